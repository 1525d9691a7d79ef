/*
 * Shows one paper question. setTarget stores the question, its answer model and its position, and
 * onCreateView then inflates the layout, finds the views and fills them. Filling picks a question
 * view by the question's type code, adds it to the container, and builds the section title and the
 * position line from the same data. The total count is a static field that only the index-0 call
 * writes, so every instance shares the value the first question stored. setTarget must run before
 * the view is created, because the early returns otherwise leave the page without a question view.
 */
package com.hb.paper.ui.paper;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.BaseFragment;
import com.hb.paper.util.FormaterUtil;

/**
 * 试卷题型
 */
public class PaperQuestionFragment extends BaseFragment {
    private RelativeLayout mLayoutContainer;
    private RelativeLayout mLayoutTitle;
    private TextView mNo;
    private TextView mBigTitle;
    private boolean mIsExam;
    private boolean isDisplayAnalyze;
    private QuestionModel questionModel;
    private QuizModel quizModel;
    /**
     * Shared by every instance and written only when setTarget gets index 0, so it stays 0 until
     * that call happens.
     */
    private static int totalCount;
    private int index;
    /**
     * Looked up with the section index plus one, so bigIndex 0 shows mNumStr[1]; bigIndex must
     * stay within 0 to 12 for the lookup to succeed.
     */
    private String[] mNumStr = {"零","一","二","三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二",
            "十三"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
        View rootView = inflater.inflate(R.layout.fg_paperquestion, null);
        findControl(rootView);
        initControl();
        return rootView;
    }
    private void initControl() {
        setValue();
    }
    private void setValue() {
        // Both models come from setTarget; without them no text is set and no question view is
        // added.
        if(quizModel == null){
            return;
        }
        if(questionModel == null){
            return;
        }

        if (!mIsExam) {
            switch (quizModel.getAnswersResultState()) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
            }
        }
        // judge() runs here as an argument, so building the title is also what adds the question
        // view; the title takes the section numeral, the type label, the question count and the
        // formatted score.
        mBigTitle.setText(getString(R.string.paper_big_title_one, mNumStr[questionModel.getBigIndex()+1],judge(), questionModel.getCount(),
                FormaterUtil.getProgressText(questionModel.getScore())));
        // Position is one-based: index 2 with a total of 20 passes 3 and "20" to the exam_no
        // template, and the result is parsed as HTML.
        mNo.setText(Html.fromHtml(getString(R.string.exam_no, index + 1, totalCount + "")));
    }
    /**
     * Returns the type label and, as a side effect, creates the matching question view, hands it
     * the question and both mode flags, and attaches it; an unknown type code adds nothing and
     * yields an empty label.
     */
    private String judge(){
        String type ="";
        if(questionModel == null){
            return "";
        }
        switch (questionModel.getType()){
            case 1:
                type ="判断";
                QuestionTrueFalseView questionTrueFalseView = new QuestionTrueFalseView(getActivity());
                questionTrueFalseView.setQuestionContentItemModel(questionModel, mIsExam,isDisplayAnalyze);
                addQuestionView(questionTrueFalseView);
                break;
            case 2:
                type ="单选";
                QuestionSingleChoiceView questionSingleChoiceView = new QuestionSingleChoiceView(getActivity());
                questionSingleChoiceView.setQuestionContentItemModel(questionModel, mIsExam,isDisplayAnalyze);
                addQuestionView(questionSingleChoiceView);

                break;
            case 3:
                type ="多选";
                QuestionMultipleChoiceView questionMultipleChoiceView = new QuestionMultipleChoiceView(getActivity());
                questionMultipleChoiceView.setQuestionContentItemModel(questionModel, mIsExam, isDisplayAnalyze);
                addQuestionView(questionMultipleChoiceView);

                break;
            case 4:
                type ="填空";
                QuestionFillBlankView questionFillBlankView = new QuestionFillBlankView(getActivity());
                questionFillBlankView.setQuestionContentItemModel(questionModel, mIsExam, isDisplayAnalyze);
                addQuestionView(questionFillBlankView);

                break;
            case 5:
                type ="简答题";
                QuestionSubjectiveView questionSubjectiveView = new QuestionSubjectiveView(getActivity());
                questionSubjectiveView.setQuestionContentItemModel(questionModel, mIsExam,isDisplayAnalyze);
                addQuestionView(questionSubjectiveView);

                break;
            case 6:
                type ="综合";
                QuestionParentChildView questionParentChildView = new QuestionParentChildView(getActivity());
                questionParentChildView.setQuestionContentItemModel(questionModel, mIsExam,isDisplayAnalyze);
                addQuestionView(questionParentChildView);

                break;
        }
        return type;
    }
    @Override
    protected void onNetworkResult(int requestCode, Object response) {
    }

    @Override
    public void onSelectedFragment(boolean visible) {
    }
    private void findControl(View rootView) {
        mLayoutContainer = (RelativeLayout) rootView.findViewById(R.id.layout_container);
        mLayoutTitle = (RelativeLayout) rootView.findViewById(R.id.layout_exam_summary);
        mNo = (TextView) rootView.findViewById(R.id.tv_NO);
        mBigTitle = (TextView) rootView.findViewById(R.id.tv_examsummary);
    }

    /**
     * 添加题目View
     * @param view
     */
    private void addQuestionView(View view) {

        // Fills the container below the view_line_v3 divider, which must be a child of the
        // container for the rule to take effect.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.view_line_v3);
        view.setLayoutParams(params);
        mLayoutContainer.addView(view);
    }
    /**
     * index is the zero-based position of this question in the paper.
     */
    public void setTarget(QuestionModel questionModel, boolean isExam, boolean isDisplayAnalyze, int index) {
        this.questionModel = questionModel;
        if (null != this.questionModel) {
            quizModel = this.questionModel.getAnswerQuestionDtos();
            // Only the first question updates the shared total, so it must be set up before later
            // positions are displayed.
            if (index == 0 && questionModel != null) {
                totalCount = this.questionModel.getTotalCount();
            }
        }
        this.mIsExam = isExam;
        this.isDisplayAnalyze = isDisplayAnalyze;
        this.index = index;
    }
}

/*
 * Renders a fill-in-the-blank question as its numbered title followed by one text box per blank,
 * with the blank count taken from the answer model rather than from the title. Each box is
 * prefilled from the saved answer at its position and tagged with that position. In exam mode
 * every edit rebuilds the whole answer list from all boxes in order, stores it on the model with
 * an answered flag, and posts an answer-change event. In review mode the boxes are disabled and an
 * answer widget is added below them.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.widget.QuestionTextView;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * 填空题
 */
public class QuestionFillBlankView  extends RelativeLayout implements QuestionApi{

    private QuestionTextView mTvQuestion;

    private ArrayList<View> mOptionViewList = new ArrayList<View>();

    /**
     * Taken from the model's fill count; decides how many boxes setOptionView creates.
     */
    private int mBlankSize = 0;

    private LinearLayout mLayoutOption;

    private Context mContext;

    private QuizModel mTarget;

    private boolean mIsExam;
    private QuestionModel questionModel;

    public QuestionFillBlankView(Context context) {
        super(context);
        initView(context);
    }

    public QuestionFillBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionFillBlankView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;

        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        mLayoutInflater.inflate(R.layout.quiz_fillblank, QuestionFillBlankView.this);
        mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
        mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
    }

    public void setQuestionContentItemModel(QuestionModel model, boolean isExam, boolean isDisplayAnalyze) {

        mTarget = model.getAnswerQuestionDtos();
        mIsExam = isExam;
        this.questionModel = model;
        mBlankSize = mTarget.getFillNum();

        String mQuestionTitle = model.getSeqNum() + mTarget.getTopic();

        mTvQuestion.setText(mQuestionTitle);
        setOptionView(mBlankSize); // 根据空数量填充答案

        // A question that already has an answer keeps its answered-history flag set.
        if (mTarget.isAnswered()) {
            mTarget.setAnwerHistory(true);
        }

        if (!mIsExam) {
            mLayoutOption.addView(AnswerWidget.getPaperAnswerView(
                    mContext, mTarget, 14, model.getAnswerQuestionDtos().getDescription(), isDisplayAnalyze));
        }
    }

    @Override
    public QuizModel getAnswer() {
        return mTarget;
    }

    /**
     * Working list that each exam-mode edit clears, refills from the boxes and hands to the model
     * as the answer list.
     */
    private List<String> userAnswer = new ArrayList<String>();

    /**
     * 设置选项视图
     */
    private void setOptionView(int counts) {

        mOptionViewList.clear();

        // The first child of the option layout is kept and only the boxes after it are removed, so
        // rebinding does not stack boxes.
        if (mLayoutOption.getChildCount() > 1) { // 若控件已经产生过子控件，先清空
            int count = mLayoutOption.getChildCount() - 1;
            mLayoutOption.removeViews(1, count);
        }

        for (int i = 0; i < counts; i++) {

            userAnswer.add("");

            View item = getOptionView(i);
            mLayoutOption.addView(item);
            mOptionViewList.add(item);

        }
    }

    private View getOptionView(final int index) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.quiz_fillblank_edittext_item, null);
        EditText etAnswer = (EditText) view.findViewById(R.id.et_answer);
        TextView tvSequence = (TextView) view.findViewById(R.id.tv_sequence);

        // Prefills the box only when a saved answer exists at this position, so a shorter list
        // leaves later boxes empty.
        if(mTarget.getAnswersResult().size() > 0){
            for (int i = 0; i < mTarget.getAnswersResult().size(); i++) {
                if (index == i) {
                    etAnswer.setText(mTarget.getAnswersResult().get(index));
                }
            }
        }

        tvSequence.setText(String.valueOf(index + 1) + ".");
        // The watcher reads this position tag to find the box's saved answer.
        view.setTag(index);
        etAnswer.setTag(index);
        if (mIsExam) {

        } else {
            // Review mode: the box shows the saved answer but cannot be edited.
            etAnswer.setEnabled(false);
        }

        etAnswer.addTextChangedListener(new MyTextWatcher(etAnswer));

        return view;
    }

    class MyTextWatcher implements TextWatcher {
        private EditText editText;

        public MyTextWatcher() {
        }

        public MyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String editTextContent = editText.getText().toString();
            // Changes made while the box lacks focus are not treated as typing: a non-empty saved
            // answer that differs resets the box, and an empty or missing one leaves the text
            // alone.
            if (!editText.isFocused()) {
                int index = (Integer) editText.getTag();
                String s1 = "";
                if(mTarget.getAnswersResult().size() > index){
                    s1 = mTarget.getAnswersResult().get(index);
                }
                if (s1 == null || "".equals(s1)) {

                } else if (s1.equals(editTextContent)) {

                } else {
                    editText.setText(s1);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Reads every box, not only the edited one, so the list order always matches the box
            // order.
            if (mIsExam) {
                userAnswer.clear();
                for (int i = 0; i < mOptionViewList.size(); i++) {
                    View item = mOptionViewList.get(i);
                    EditText etAnswer = (EditText) item.findViewById(R.id.et_answer);
                    userAnswer.add(i, etAnswer.getText().toString());

                }
                mTarget.setAnswersResult(userAnswer);

                // No boxes, or a single empty box, counts as unanswered; two or more boxes count
                // as answered even when all are empty.
                if (userAnswer.size() == 0) {
                    mTarget.setAnwerHistory(false);
                } else if (userAnswer.size() == 1) {
                    if (userAnswer.get(0).equals("")) {
                        mTarget.setAnwerHistory(false);
                    } else {
                        mTarget.setAnwerHistory(true);
                    }

                } else {
                    mTarget.setAnwerHistory(true);
                }

                //发送通知页面
                EventBus.getDefault().post(questionModel, ".QUESTION_ANSWER_CHANGE");
            }
        }

    }
}

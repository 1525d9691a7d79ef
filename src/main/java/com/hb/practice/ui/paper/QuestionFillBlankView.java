/*
 * Fill-blank question shown as one EditText row per blank under the topic.
 * setQuestionContentItemModel takes the blank count from the quiz model and shows the sequence
 * number followed by the topic. It then rebuilds the rows, prefilled from the saved answers.
 * Outside exam mode, the fields are disabled and the analysis widget is appended. Each field has a
 * MyTextWatcher. In exam mode, every edit rereads all fields in row order, stores them as the
 * answer list, marks the question answered and posts the change event.
 */
package com.hb.practice.ui.paper;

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

import com.hb.practice.R;
import com.hb.practice.net.model.exam.QuestionModel;
import com.hb.practice.net.model.exam.QuizModel;
import com.hb.practice.ui.widget.QuestionTextView;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * 作答/解析答案页面---填空题类型的View
 */
public class QuestionFillBlankView extends RelativeLayout implements QuestionApi {
    private Context mContext;
    /** 题目结构的数据对象 */
    private QuizModel mTarget;
    /** 填空数量 */
    private int mBlankSize = 0;
    /** 待作答的View列表 */
    private ArrayList<View> mOptionViewList = new ArrayList<View>();

    /** 填空题大布局，包括填空题与答案，以及解析 */
    private LinearLayout mLayoutOption;
    /** 题目 */
    private QuestionTextView mTvQuestion;

    private boolean mIsExam;
    private QuestionModel questionModel;
    /**
     * Refilled by the watchers from all rows and then handed to setAnswersResult.
     */
    private List<String> userAnswer = new ArrayList<String>();

    public QuestionFillBlankView(Context context) {
        super(context);
        initView(context);
    }

    public QuestionFillBlankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public QuestionFillBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.practice_quiz_fillblank, this);

        mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
        mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);

    }

    @Override
    public void setQuestionContentItemModel(QuestionModel target, boolean isExam, boolean isDisplayAnalyze) {
        mTarget = target.getAnswerQuestionDtos();
        mIsExam = isExam;
        questionModel = target;

        mBlankSize = mTarget.getFillNum();

        // The sequence number is joined directly before the topic, e.g. 3 and "Topic" give
        // "3Topic".
        String title = target.getSeqNum() + mTarget.getTopic();
        mTvQuestion.setText(title);

        setOptionView(mBlankSize);

        // A quiz that already has an answer is marked as having answer history.
        if (mTarget.isAnswered()) {
            mTarget.setAnwerHistory(true);
        }

        if (!mIsExam) {// 选项解析,添加了AnswerWidget
            mLayoutOption.addView(AnswerWidget.getPaperAnswerView(mContext, mTarget,
                    14, target.getAnswerQuestionDtos().getDescription(),
                    isDisplayAnalyze));
        }

    }

    @Override
    public QuizModel getAnswer() {
        return mTarget;
    }

    private void setOptionView(int size) {
        mOptionViewList.clear();

        // Keeps the first child of mLayoutOption and removes any earlier rows before adding new
        // ones.
        if (mLayoutOption.getChildCount() > 1) {
            mLayoutOption.removeViews(1, mLayoutOption.getChildCount() - 1);
        }

        for (int i = 0; i < size; i++) {
            userAnswer.add("");
            View optionView = getOptionView(i);

            mLayoutOption.addView(optionView);
            mOptionViewList.add(optionView);
        }
    }

    private View getOptionView(int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.practice_quiz_fillblank_edittext_item, null);
        EditText mEtAnswer = (EditText) view.findViewById(R.id.et_answer);
        TextView mTextView = (TextView) view.findViewById(R.id.tv_sequence);

        // Prefills this row only when a saved answer exists at the same index. E.g. 2 saved
        // answers and 3 blanks leave row 3 empty.
        if (mTarget.getAnswersResult().size() > 0) {
            for (int j = 0; j < mTarget.getAnswersResult().size(); j++) {
                if (position == j) {
                    mEtAnswer.setText(mTarget.getAnswersResult().get(position));
                }
            }
        }

        mTextView.setText(String.valueOf(position + 1) + ".");

        // The tag carries the blank index, which MyTextWatcher reads back.
        view.setTag(position);
        mEtAnswer.setTag(position);

        if (!mIsExam) {
            mEtAnswer.setEnabled(false);
        }

        // Attached after the prefill setText, so the prefill itself does not trigger a save.
        MyTextWatcher myTextWatcher = new MyTextWatcher(mEtAnswer);
        mEtAnswer.addTextChangedListener(myTextWatcher);

        return view;
    }

    class MyTextWatcher implements TextWatcher {

        private EditText editText;

        public MyTextWatcher() {

        }

        public MyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        /**
         * When the field lacks focus and its text differs from a non-empty saved answer, the text
         * is reset to the saved answer. Edits in the focused field pass through unchanged.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = editText.getText().toString();
            if (!editText.isFocused()) {
                int highlightPosition = (Integer) editText.getTag();
                String highlightText = "";
                if (mTarget.getAnswersResult().size() > highlightPosition) {
                    highlightText = mTarget.getAnswersResult().get(highlightPosition);
                }

                if (highlightText == null || "".equals(highlightText)) {
                    return;
                }
                if (!highlightText.equals(content)) {
                    editText.setText(highlightText);
                }

            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (mIsExam) {

                userAnswer.clear();
                // Index i of the list matches row i and therefore blank i, because mOptionViewList
                // keeps insertion order.
                for (int i = 0; i < mOptionViewList.size(); i++) {

                    View view = mOptionViewList.get(i);
                    EditText et = (EditText) view.findViewById(R.id.et_answer);

                    userAnswer.add(i, et.getText().toString());

                }

                mTarget.setAnswersResult(userAnswer);

                mTarget.setAnwerHistory(true);
                EventBus.getDefault().post(questionModel, ".PRACTISE_QUESTION_ANSWER_CHANGE");
            }

        }
    }
}

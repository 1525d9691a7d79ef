/*
 * Shows a subjective, free-text question: the header shows the sequence number joined to the quiz
 * topic, one multi-line EditText takes the answer, and outside exam mode an answer widget is added
 * below it. setQuestionContentItemModel has to run first, because getOptionView reads mIsExam and
 * the quiz's stored results. In exam mode every edit goes through MyTextWatcher to
 * saveAnswerResult. That stores the text as the quiz's only answer and posts an answer-change
 * event carrying the question model on the EventBus. In review mode the field shows the saved
 * answer and is disabled.
 */
package com.hb.practice.ui.paper;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hb.practice.R;
import com.hb.practice.net.model.exam.QuestionModel;
import com.hb.practice.net.model.exam.QuizModel;
import com.hb.practice.ui.widget.QuestionTextView;

import java.util.ArrayList;

import org.android.eventbus.eventbus.EventBus;

public class QuestionSubjectiveView extends RelativeLayout implements QuestionApi {

    private LinearLayout mLayoutOption;
    private QuestionTextView mTvQuestion;
    private boolean mIsExam;

    private Context mContext;
    private QuizModel mTarget;
    private boolean isDisplayAnswer;
    private QuestionModel questionModel;

    /**
     * Holds the answer fields built by setOptionView, in creation order; it is cleared at the
     * start of each setOptionView call.
     */
    private ArrayList<EditText> mOptionViewList = new ArrayList<EditText>();
    /**
     * One-entry list that saveAnswerResult refills with the latest text on every edit; the same
     * instance is passed to the quiz each time.
     */
    private ArrayList<String> list = new ArrayList<String>();
    private int optionView;
    /**
     * Number of answer fields setQuestionContentItemModel builds: one.
     */
    private final static int COUNT = 1;

    public QuestionSubjectiveView(Context context) {
        super(context);
        initView(context);
    }

    public QuestionSubjectiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public QuestionSubjectiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.practice_quiz_fillblank, this);
        mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
        mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
    }

    @Override
    public void setQuestionContentItemModel(QuestionModel itemModel, boolean isExam, boolean isDisplayAnswer) {
        questionModel = itemModel;
        this.isDisplayAnswer = isDisplayAnswer;
        this.mIsExam = isExam;
        // mTarget must be set before setOptionView runs, since getOptionView reads its answer
        // results while building the field.
        mTarget = itemModel.getAnswerQuestionDtos();

        String questionStr = itemModel.getSeqNum() + mTarget.getTopic();
        mTvQuestion.setText(questionStr);

        setOptionView(COUNT);
        // An already-answered quiz is flagged in its history, so a check on isAnwerHistory, such
        // as SubmitAnswerController.isCompleteExam, counts it as done.
        if (mTarget.isAnswered()) {
            mTarget.setAnwerHistory(true);
        }
        if (!isExam) {
            // Review mode only: appends the answer view built from the quiz and its description
            // under the input field.
            mLayoutOption.addView(AnswerWidget.getPaperAnswerView(mContext, mTarget, 15, mTarget.getDescription(), isDisplayAnswer));
        }

    }

    public void setOptionView(int i) {
        mOptionViewList.clear();

        for (int idx = 0; idx < i; ++idx) {
            View optionView = getOptionView(idx);
            mOptionViewList.add((EditText) optionView);
            mLayoutOption.addView(optionView);
        }
    }

    private View getOptionView(int idx) {
        EditText tvOption = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.practice_quiz_subjective_edittext_item, null);
        tvOption.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvOption.setMinLines(10);
        tvOption.setHint("请作答...");
        tvOption.setHintTextColor(Color.parseColor("#808080"));
        // Prefills the field from the stored answer at this index; a null entry or the literal
        // string "null" shows as empty text.
        if ((mTarget.getAnswersResult()).size() > 0 || idx < mTarget.getAnswersResult().size()) {
            String answer = mTarget.getAnswersResult().get(idx);
            tvOption.setText(answer == null || "null".equals(answer) ? "" : answer);
        }

        if (mIsExam) {
            // Only exam mode wires input back to the model, so review mode never changes the
            // stored answer.
            tvOption.addTextChangedListener(new MyTextWatcher(tvOption));
        } else {
            // Each stored entry overwrites the text in turn, so the last one wins; for results
            // ["a", "b"] the field shows "b" and is then disabled, so it is read-only.
            for (int i = 0; i < mTarget.getAnswersResult().size(); i++) {
                String str = mTarget.getAnswersResult().get(i);
                if (str == null | "null".equals(str)) {
                    tvOption.setText("");
                } else {
                    tvOption.setText(str);
                }
            }
            tvOption.setEnabled(false);
        }
        return tvOption;
    }

    private void setSelectItem(String temp) {
        saveAnswerResult(temp);
    }

    /**
     * Replaces the list's contents with just temp, flags the quiz as answered, stores the list as
     * its result and posts the change event; this happens once per text change.
     */
    private void saveAnswerResult(String temp) {
        if (list != null) {
            list.clear();
        }
        list.add(temp);

        mTarget.setAnwerHistory(true);
        mTarget.setAnswersResult(list);

        EventBus.getDefault().post(questionModel, ".PRACTISE_QUESTION_ANSWER_CHANGE");
    }


    // 监听输入框的变化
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
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The whole current text is saved after every change, so the stored answer always
            // matches the field.
            setSelectItem(s.toString());
        }
    }

    @Override
    public QuizModel getAnswer() {
        return null;
    }

}

/*
 * Renders a single-choice question: its question text, one lettered option row per OptionModel,
 * and in preview mode an answer panel below. setQuestionContentItemModel must run first. It reads
 * the QuizModel and its stored answers and builds the rows, ticking any whose option id is among
 * those answers. In exam mode each row is clickable: a click ticks that row and unticks all
 * others, replaces the QuizModel's answer list with a one-item list holding the clicked option's
 * id, and posts the QuestionModel on the EventBus. Unlike the multiple-choice view, this view
 * leaves the OptionModels' user flags untouched.
 */
package com.hb.practice.ui.paper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hb.practice.R;
import com.hb.practice.net.model.exam.OptionModel;
import com.hb.practice.net.model.exam.QuestionModel;
import com.hb.practice.net.model.exam.QuizModel;
import com.hb.practice.ui.widget.QuestionTextView;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * 单选题
 *
 */
public class QuestionSingleChoiceView extends RelativeLayout implements View.OnClickListener, QuestionApi {

    private Context mContext;
    private Resources mResources;
    private float mDensity;
    private LinearLayout mLayoutOption;
    private QuestionTextView mTvQuestion;
    private List<OptionModel> mOptionData;
    private boolean mIsExam;
    /**
     * Shared with the caller through getAnswer; saveAnswerResult writes the chosen id into it.
     */
    private QuizModel mTarget;
    private QuestionModel questionModel;
    /**
     * Index i is the row for mOptionData index i, which setSelectItem relies on.
     */
    private ArrayList<QuestionTextView> mOptionViewList = new ArrayList<QuestionTextView>();

    private Drawable mDrawableSelect;
    private Drawable mDrawableNormal;
    private boolean isDisplayAnswer;
    private List<String> answersResult;// 用户的答案
    private List<String> correctAnswers;// 正确答案
    /**
     * Holds the list last given to the QuizModel; null until the first click.
     */
    private List<String> list;// 用户的答案

    public QuestionSingleChoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public QuestionSingleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionSingleChoiceView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mResources = mContext.getResources();
        mDensity = mResources.getDisplayMetrics().density;
        LayoutInflater.from(mContext).inflate(R.layout.practice_quiz_singlechoice, this);
        mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
        mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
    }

    @Override
    public void setQuestionContentItemModel(QuestionModel questionModel, boolean isExam, boolean isDisplayCorrectAnswer) {
        this.questionModel = questionModel;
        this.mTarget = questionModel.getAnswerQuestionDtos();
        // Read before setOptionView because getOptionView ticks rows from it; mIsExam and
        // isDisplayAnswer are also set before the rows are built.
        answersResult = mTarget.getAnswersResult();
        correctAnswers = mTarget.getCorrectAnswer();
        String topic = questionModel.getSeqNum() + mTarget.getTopic();
        mTvQuestion.setText(topic);

        this.mIsExam = isExam;
        this.isDisplayAnswer = isDisplayCorrectAnswer;
        setOptionView(mTarget.getConfigurationItems());
        // Marks an already answered question as having answer history.
        if (this.mTarget.isAnswered()) {
            this.mTarget.setAnwerHistory(true);
        }
        // Preview mode appends the answer panel after the rows, so it sits under them.
        if (!mIsExam) {
            // 12：单选题
            mLayoutOption.addView(AnswerWidget.getPaperAnswerView(mContext, mTarget,
                    12, mTarget.getDescription(),
                    isDisplayCorrectAnswer));
        }
    }

    @Override
    public QuizModel getAnswer() {
        return mTarget;
    }

    /*** 设置选项 */
    public void setOptionView(List<OptionModel> data) {
        this.mOptionData = data;
        // Clearing keeps row indices equal to option indices for the rows built next.
        mOptionViewList.clear();
        int count = mOptionData.size();
        for (int i = 0; i < count; i++) {
            OptionModel option = mOptionData.get(i);
            View view = getOptionView(option, i);
            mOptionViewList.add((QuestionTextView) view);
            mLayoutOption.addView(view);
        }
    }

    private View getOptionView(OptionModel option, int index) {
        QuestionTextView tv = (QuestionTextView) LayoutInflater.from(getContext())
                .inflate(R.layout.practice_quiz_option_item, null);
        // 65 is the character code of 'A': index 0 gives A, index 1 gives B.
        String page = String.valueOf((char) (65 + index));
        initDrawable(index);
        tv.setText(page + "、" + option.getContent());
        // Only exam rows get a listener, so preview rows cannot be changed.
        if (mIsExam) {
            tv.setOnClickListener(this);
        }
        tv.setTag(index);
        // Every row starts unchecked; the marking call below may swap in the checked icon.
        tv.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal, null, null, null);
        if (mIsExam) {
            // 考试
            drawableSelect(index, tv, answersResult);
        } else {
            // 预览：标记用户答案
            drawableCorrectSelect(index, tv, answersResult);
        }

        return tv;
    }

    /**
     * 预览时标记答案选项
     */
    private void drawableCorrectSelect(int index, QuestionTextView tv, List<String> correctAnswer) {
        // In preview the caller passes the user's answers. For each id the inner loop keeps the
        // index of the last option with that id and ticks this row if it matches. For a single
        // answer [c] over options a, b, c, only row 2 is ticked.
        if (correctAnswer != null && correctAnswer.size() > 0) {
            List<OptionModel> list = mTarget.getConfigurationItems();
            int currentOptionIndex = -1;
            for (int i = 0; i < correctAnswer.size(); i++) {
                String answerStr = correctAnswer.get(i);
                for (int j = 0; j < list.size(); j++) {
                    OptionModel op = list.get(j);
                    boolean optionStr = op.getOptionId().equals(answerStr);
                    if (optionStr) {
                        currentOptionIndex = j;
                    }
                }

                if (currentOptionIndex == index) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(mDrawableSelect, null, null, null);
                }
            }

        }
    }

    /**
     * 显示用户选择的答案
     */
    private void drawableSelect(int index, QuestionTextView tv, List<String> correctAnswer) {
        // Used when building exam rows, with the stored user answers; null or empty answers leave
        // all rows unchecked.
        if (correctAnswer != null && correctAnswer.size() > 0) {
            List<OptionModel> list = mTarget.getConfigurationItems();
            int currentOptionIndex = -1;
            for (int i = 0; i < correctAnswer.size(); i++) {
                String answerStr = correctAnswer.get(i);
                for (int j = 0; j < list.size(); j++) {
                    OptionModel op = list.get(j);
                    boolean optionStr = op.getOptionId().equals(answerStr);
                    if (optionStr) {
                        currentOptionIndex = j;
                    }
                }

                if (currentOptionIndex == index) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(mDrawableSelect, null, null, null);
                }
            }

        }
    }

    /**
     * Reloads both check icons on every call; the index argument does not change which drawables
     * are loaded.
     */
    private void initDrawable(int index) {
        mDrawableSelect = mContext.getResources().getDrawable(R.drawable.practice_ic_checked);
        mDrawableNormal = mContext.getResources().getDrawable(R.drawable.practice_ic_check_normal);

    }

    // 以下方法在onClick中调用
    private void setSelectItem(int position) {
        OptionModel model = mOptionData.get(position);
        initDrawable(position);
        // Rewrites the icon on every row, so only the clicked row ends up ticked and any earlier
        // choice is cleared. mOptionViewList must hold one row per option for get(i) to succeed.
        for (int i = 0; i < mOptionData.size(); i++) {
            QuestionTextView view = mOptionViewList.get(i);
            initDrawable(i);
            if (position == i) {
                view.setCompoundDrawablesWithIntrinsicBounds(mDrawableSelect, null, null, null);
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal, null, null, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the option index set in getOptionView.
        int index = (Integer) v.getTag();
        setSelectItem(index);
        // Icons are updated before the answer is saved and the event is posted.
        saveAnswerResult(index);
    }

    private void saveAnswerResult(int index) {

        // Empties the list object handed to the QuizModel on the previous click before a fresh one
        // is made.
        if (list != null) {
            list.clear();
        }
        list = new ArrayList<String>();
        // The answer is the option id at the clicked index in the QuizModel's current items; for
        // example, clicking row 1 stores the id of the second option.
        list.add(mTarget.getConfigurationItems().get(index).getOptionId());
        mTarget.setAnswersResult(list);
        // Any click counts as answered; this view offers no way to clear a single-choice answer.
        mTarget.setAnwerHistory(true);
        // Subscribers to this tag receive the whole QuestionModel after every click.
        EventBus.getDefault().post(questionModel, ".PRACTISE_QUESTION_ANSWER_CHANGE");
    }
}

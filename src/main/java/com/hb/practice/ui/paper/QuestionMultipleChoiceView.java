/*
 * Renders a multiple-choice question as its question text followed by one lettered option row per
 * OptionModel, and in exam mode lets the user tick any number of rows. setQuestionContentItemModel
 * must run first. It takes the QuizModel out of the QuestionModel, reads the stored answer ids and
 * builds the rows, ticking those whose option id is already among the answers. A click reads the
 * row's tag as its index, flips that OptionModel's user flag and adds or removes its option id in
 * the QuizModel's answer list. saveAnswerResult then writes the list back and posts the
 * QuestionModel on the EventBus. Outside exam mode the rows are not clickable, and an answer panel
 * is appended below them.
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
 * 多选
 *
 */
public class QuestionMultipleChoiceView extends RelativeLayout implements View.OnClickListener, QuestionApi {

    private Context mContext;

    private Resources mResources;

    private float mDensity;

    private LinearLayout mLayoutOption;

    private QuestionTextView mTvQuestion;

    private List<OptionModel> mOptionData;

    /** 是否是考试 */
    private boolean mIsExam;

    /**
     * The QuizModel being answered; getAnswer returns it, and every selection change writes into
     * it. model holds the same reference.
     */
    private QuizModel mTarget;

    private QuizModel model;

    private QuestionModel questionModel;

    /**
     * Row views in option order, so the tag index from onClick maps both to mOptionData and to its
     * row here.
     */
    private ArrayList<QuestionTextView> mOptionViewList = new ArrayList<QuestionTextView>();

    private Drawable mDrawableSelect;
    private Drawable mDrawableNormal;

    private int selectItem;

    private List<String> answersResult;// 用户答案

    private List<String> correctAnswers;// 正确答案

    /**
     * Working answer list; setSelectItem points it at the QuizModel's own answer list before each
     * change.
     */
    private List<String> list = new ArrayList<String>();

    public QuestionMultipleChoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public QuestionMultipleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionMultipleChoiceView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        mResources = this.mContext.getResources();
        mDensity = mResources.getDisplayMetrics().density;
        // Same layout as the single-choice view; layout_quiz is the LinearLayout that receives the
        // option rows and the answer panel.
        LayoutInflater.from(mContext).inflate(R.layout.practice_quiz_singlechoice, this);
        mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
        mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
    }

    @Override
    public void onClick(View v) {
        // The tag is the option index set in getOptionView; only rows built in exam mode get this
        // listener.
        setSelectItem((Integer) v.getTag());
    }

    /**
     * Reloads both check icons on every call; the index argument does not change which drawables
     * are loaded.
     */
    private void initDrawable(int index) {
        mDrawableSelect = mContext.getResources().getDrawable(R.drawable.practice_ic_checked);
        mDrawableNormal = mContext.getResources().getDrawable(R.drawable.practice_ic_check_normal);

    }

    @Override
    public void setQuestionContentItemModel(QuestionModel questionModel, boolean isExam, boolean isDisplayCorrectAnswer) {
        this.questionModel = questionModel;
        this.model = questionModel.getAnswerQuestionDtos();
        this.mTarget = model;
        this.mIsExam = isExam;
        // Answers are read before setOptionView because getOptionView ticks rows from this list.
        // mIsExam is likewise set first, since it decides clickability and which marking method
        // runs.
        this.answersResult = mTarget.getAnswersResult();
        this.correctAnswers = mTarget.getCorrectAnswer();
        String topic = questionModel.getSeqNum() + model.getTopic();
        mTvQuestion.setText(topic);
        setOptionView(mTarget.getConfigurationItems());
        // Marks an already answered question as having answer history.
        if (mTarget.isAnswered()) {
            mTarget.setAnwerHistory(true);
        }

        // The answer panel is added after the option rows, so it appears below them in the
        // LinearLayout.
        if (!isExam) {
            // 13：多选题
            mLayoutOption.addView(AnswerWidget.getPaperAnswerView(mContext, mTarget,
                    13, mTarget.getDescription(),
                    isDisplayCorrectAnswer));
        }
    }

    @Override
    public QuizModel getAnswer() {
        return mTarget;
    }

    /*** 设置选项 */
    private void setOptionView(List<OptionModel> data) {
        this.mOptionData = data;
        // Clearing keeps list indices equal to option indices for the rows built below.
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
        QuestionTextView tv = (QuestionTextView) LayoutInflater.from(getContext()).inflate(R.layout.practice_quiz_option_item, null);
        // 65 is the character code of 'A', so index 0 is labelled A and index 3 is labelled D.
        String page = String.valueOf((char) (65 + index));
        initDrawable(index);
        tv.setText(page + "、" + option.getContent());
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
        // For each id in the given list, the inner loop records the index of the last option with
        // that id, and the row is ticked if that index is this row's. Example: ids [b, d] over
        // options a, b, c, d tick rows 1 and 3. In preview the caller passes the user's answers.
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
     * 设置已选选项
     */
    private void drawableSelect(int index, QuestionTextView tv, List<String> answersResult) {
        // Same matching as drawableCorrectSelect, applied to the stored user answers when building
        // exam rows; null or empty answers leave every row unchecked.
        if (answersResult != null && answersResult.size() > 0) {
            List<OptionModel> list = mTarget.getConfigurationItems();
            int currentOptionIndex = -1;
            for (int i = 0; i < answersResult.size(); i++) {
                String answerStr = answersResult.get(i);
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

    public void setSelectItem(int position) {
        // Edits the QuizModel's current answer list directly, so the add or remove below changes
        // it before saveAnswerResult sets it again.
        list = mTarget.getAnswersResult();
        OptionModel model = mOptionData.get(position);
        QuestionTextView questionTextView = mOptionViewList.get(position);
        initDrawable(position);
        // Checked state comes from OptionModel's user flag, not from the answer list; this branch
        // keeps the flag and list membership in step.
        if (!model.isUser()) {
            model.setUser(true);

            String optionId = model.getOptionId();
            // The indexOf guard stops the same option id being added twice.
            if (list.indexOf(optionId) < 0) {// 如果结果中不包含当前点击的答案ID
                list.add(optionId);
            }
            questionTextView.setCompoundDrawablesWithIntrinsicBounds(mDrawableSelect, null, null, null);

        } else {
            // Removes one occurrence; if the id is absent the list is left as is.
            int mIndex = list.indexOf(model.getOptionId());
            if (mIndex >= 0) {
                list.remove(mIndex);
            }
            model.setUser(false);
            questionTextView.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal, null, null, null);
        }
        saveAnswerResult();
    }

    public int getSelectItem() {
        return selectItem;
    }

    private void saveAnswerResult() {

        // Removing the last tick leaves an empty list and clears the answered flag; any selection
        // sets it.
        if (list.size() == 0) {
            mTarget.setAnwerHistory(false);

        } else {
            mTarget.setAnwerHistory(true);
        }

        mTarget.setAnswersResult(list);
        // Subscribers to this tag receive the whole QuestionModel, not just the changed option.
        EventBus.getDefault().post(questionModel, ".PRACTISE_QUESTION_ANSWER_CHANGE");

    }

}

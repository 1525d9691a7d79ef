/*
 * Shows a true/false question as two rows, 对 at index 0 and 错 at index 1, under the question
 * header. setQuestionContentItemModel loads the quiz, caches its stored and correct answers and
 * builds both rows. A stored "true" or "false" marks row 0 or row 1 with the selected icon. In
 * exam mode, tapping a row repaints both icons through setSelectItem. saveAnswerResult then stores
 * the choice as "true" or "false" and posts an answer-change event carrying the question model on
 * the EventBus. Outside exam mode the rows take no clicks and an answer widget is added below
 * them.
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

public class QuestionTrueFalseView extends RelativeLayout implements View.OnClickListener, QuestionApi {
    private LinearLayout mLayoutOption;
    private QuestionTextView mTvQuestion;
    private boolean mIsExam;
    private float mDensity;

    private Context mContext;
    private Resources mResources;
    private QuizModel mTarget;
    private boolean isDisplayAnswer;
    private QuestionModel questionModel;

    /**
     * Rows in index order, so setSelectItem can reach a row by the index stored in its tag.
     */
    private ArrayList<QuestionTextView> mOptionViewList = new ArrayList<QuestionTextView>();
    private List<OptionModel> mOptionData;
    private ArrayList<String> list;
    private List<String> correctAnswers;
    private List<String> answersResult;

    private Drawable mDrawableSelect;
    private Drawable mDrawableNormal;

    /**
     * Row labels by index; index 0 matches the stored answer "true" and index 1 matches "false".
     */
    private String[] content = {"对", "错"};

    public QuestionTrueFalseView(Context context) {
        super(context);
        initView(context);
    }

    public QuestionTrueFalseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public QuestionTrueFalseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void onClick(View view) {
        // getOptionView stores each row's index as its tag, so pos is 0 or 1.
        int pos = (Integer) view.getTag();
        setSelectItem(pos);
        saveAnswerResult(pos);
    }

    private void initView(Context context) {
        mContext = context;
        mResources = mContext.getResources();
        mDensity = mResources.getDisplayMetrics().density;

        LayoutInflater.from(context).inflate(R.layout.practice_quiz_singlechoice, this);
        mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
        mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);

    }

    @Override
    public void setQuestionContentItemModel(QuestionModel itemModel, boolean isExam, boolean isDisplayAnswer) {
        questionModel = itemModel;
        mTarget = itemModel.getAnswerQuestionDtos();

        this.mIsExam = isExam;
        this.isDisplayAnswer = isDisplayAnswer;

        // Cached before setOptionView because drawableSelect reads answersResult while the rows
        // are being built.
        answersResult = mTarget.getAnswersResult();
        correctAnswers = mTarget.getCorrectAnswer();

        String questionStr = itemModel.getSeqNum() + mTarget.getTopic();
        mTvQuestion.setText(questionStr);

        setOptionView();
        if (mTarget.isAnswered()) {
            mTarget.setAnwerHistory(true);
        }
        if (!isExam) {
            // Review mode only: appends the answer view built from the quiz and its description
            // below the two rows.
            mLayoutOption.addView(AnswerWidget.getPaperAnswerView(mContext, mTarget, 11, mTarget.getDescription(), isDisplayAnswer));
        }
    }

    @Override
    public QuizModel getAnswer() {
        return mTarget;
    }

    public void setOptionView() {
        int count = 2;
        mOptionViewList.clear();
        for (int idx = 0; idx < count; ++idx) {
            View optionView = getOptionView(idx);
            mOptionViewList.add((QuestionTextView) optionView);
            mLayoutOption.addView(optionView);
        }

    }

    private View getOptionView(int idx) {
        QuestionTextView tvOption = (QuestionTextView) LayoutInflater.from(getContext()).inflate(R.layout.practice_quiz_option_item, null);
        initDrawable(idx);
        tvOption.setText(content[idx]);
        // Rows accept taps only in exam mode, so review mode cannot change the saved choice.
        if (mIsExam) {
            tvOption.setOnClickListener(this);
        }
        tvOption.setTag(idx);
        // Every row starts with the unselected icon; drawableSelect may then swap it for the
        // selected one.
        tvOption.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal, null, null, null);

        if (mIsExam) {
            drawableSelect(idx, tvOption, answersResult);
        } else {
            drawableSelect(idx, tvOption, answersResult);
        }

        return tvOption;
    }

    /**
     * Maps each stored string to a row index ("true" to 0, "false" to 1, anything else to -1,
     * which matches no row). A match with idx flags the quiz as answered and gives the row the
     * selected icon. For example, result ["false"] selects row 1 and leaves row 0 alone. A null or
     * empty result leaves the row unselected.
     */
    private void drawableSelect(int idx, QuestionTextView tvOption, List<String> result) {
        if (result == null || result.size() <= 0) {
            return;
        }
        for (int i = 0; i < result.size(); i++) {
            String str = result.get(i);
            int index = -1;
            if (str.equals("false")) {
                index = 1;
            } else if (str.equals("true")) {
                index = 0;
            }
            if (index == idx) {
                mTarget.setAnwerHistory(true);
                tvOption.setCompoundDrawablesWithIntrinsicBounds(mDrawableSelect, null, null, null);
            }
        }
    }

    /**
     * Reloads both icons from resources; getOptionView and setSelectItem call it before setting a
     * row's icon.
     */
    private void initDrawable(int idx) {
        mDrawableSelect = mContext.getResources().getDrawable(R.drawable.practice_ic_selected);
        mDrawableNormal = mContext.getResources().getDrawable(R.drawable.practice_ic_check_normal);
    }

    /**
     * Works like a radio group: the tapped row gets the selected icon and the other row gets the
     * normal icon, so for i = 1 row 0 shows normal and row 1 shows selected.
     */
    private void setSelectItem(int i) {
        initDrawable(i);
        for (int idx = 0; idx < 2; ++idx) {
            QuestionTextView tvOption = mOptionViewList.get(idx);
            initDrawable(idx);
            if (i == idx) {
                tvOption.setCompoundDrawablesWithIntrinsicBounds(mDrawableSelect, null, null, null);
            } else {
                tvOption.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal, null, null, null);
            }
        }

    }

    /**
     * Index 0 is saved as "true" and any other index as "false", in a new single-entry list. The
     * quiz is then flagged as answered and the change event is posted.
     */
    private void saveAnswerResult(int i) {
        if (list != null) {
            list.clear();
        }
        list = new ArrayList<String>();
        boolean state = false;
        if (i == 0) {
            state = true;
        } else {
            state = false;
        }
        list.add(String.valueOf(state));

        mTarget.setAnwerHistory(true);
        mTarget.setAnswersResult(list);

        EventBus.getDefault().post(questionModel, ".PRACTISE_QUESTION_ANSWER_CHANGE");
    }
}

/*
 * Shows a multiple-choice question as a title plus one inflated row per option, each with a check
 * icon, and lets the user toggle any number of options in exam mode. setQuestionContentItemModel
 * must run first: it stores the quiz model and reads its answer lists, then builds the rows
 * through setOptionView and getOptionView, and in non-exam mode appends an answer widget below
 * them. A click goes through onClick to setSelectItem, which flips the option's user flag, edits
 * the quiz's list of chosen option ids, redraws that row's icon and calls saveAnswerResult to post
 * a change event carrying the question model.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.OptionModel;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.widget.QuestionTextView;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class QuestionMultipleChoiceView extends RelativeLayout implements
        View.OnClickListener, QuestionApi {

    private Context mContext;
    private Resources mResources;
    private float mDensity;

    private QuestionTextView mTvQuestion;
    private LinearLayout mLayoutOption;

    /**
     * Set together with model from the same QuizModel in setQuestionContentItemModel, so both
     * fields name one object.
     */
    private QuizModel mTarget;// 当前题的内容
    private QuestionModel questionModel;
    private QuizModel model;

    private List<OptionModel> mOptionData; // 配置项数据
    /**
     * Index-aligned with mOptionData, so the index stored in a row's tag finds both its data and
     * its view.
     */
    private ArrayList<View> mOptionViewList = new ArrayList<View>();// 配置项视图

    private List<String> answersResult;
    private List<String> correctAnswers;
    /**
     * Replaced in setSelectItem by the quiz's own answer list, so additions and removals go
     * straight into that list.
     */
    private List<String> list = new ArrayList<String>();
    private Drawable mDrawableSelect;
    private Drawable mDrawableNormal;

    private int selectItem;// 选择的选项
    private boolean mIsExam;

    public QuestionMultipleChoiceView(Context context) {
        super(context);
        initView(context);
    }

    public QuestionMultipleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionMultipleChoiceView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mResources = mContext.getResources();
        mDensity = mResources.getDisplayMetrics().density;

        LayoutInflater.from(context).inflate(R.layout.quiz_singlechoice, this);
        mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
        mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);

    }

    @Override
    public void onClick(View v) {
        // getOptionView tags both the row and its text view with the option index, so a click on
        // either gives the same position.
        Integer position = (Integer) v.getTag();
        setSelectItem(position);
    }

    /**
     * Reloads the checked and unchecked drawables into the shared fields that the icon-drawing
     * methods read.
     */
    private void initDrawable(int position) {
        mDrawableSelect = mContext.getResources().getDrawable(
                R.drawable.ic_checked);
        mDrawableNormal = mContext.getResources().getDrawable(
                R.drawable.ic_check_normal);
    }

    @Override
    public void setQuestionContentItemModel(QuestionModel item, boolean isExam,
            boolean isDisplayAnswer) {
        questionModel = item;
        model = item.getAnswerQuestionDtos();
        mTarget = model;
        mIsExam = isExam;
        // Read before setOptionView because getOptionView draws each initial icon from
        // answersResult.
        answersResult = mTarget.getAnswersResult();
        correctAnswers = mTarget.getCorrectAnswer();

        // The sequence number is joined directly to the topic, e.g. 3 and "Pick all" give "3Pick
        // all".
        String title = item.getSeqNum() + model.getTopic();
        mTvQuestion.setText(title);
        setOptionView(mTarget.getConfigurationItems());
        if (mTarget.isAnswered()) {
            mTarget.setAnwerHistory(true);
        }
        // Review mode only; the 13 matches the multiple-choice subtype that
        // QuestionParentChildView switches on.
        if (!isExam) {
            mLayoutOption.addView(AnswerWidget.getPaperAnswerView(mContext,
                    mTarget, 13,
                    mTarget.getDescription(), isDisplayAnswer));
        }
    }

    @Override
    public QuizModel getAnswer() {
        return mTarget;
    }

    /**
     * 配置项目
     */
    private void setOptionView(List<OptionModel> items) {
        mOptionData = items;
        // Resets the view list so its indexes start again at 0 and line up with the new option
        // data.
        mOptionViewList.clear();
        int size = mOptionData.size();
        for (int i = 0; i < size; i++) {
            View optionView = getOptionView(mOptionData.get(i), i);
            mOptionViewList.add(optionView);
            mLayoutOption.addView(optionView);
        }
    }

    private View getOptionView(OptionModel model, int i) {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.quiz_option_view_item, null);
        QuestionTextView textView = (QuestionTextView) view
                .findViewById(R.id.tv_option_content);

        ImageView img = (ImageView) view.findViewById(R.id.iv_option_icon);
        // 65 is 'A', so option 0 is labelled "A", option 2 "C".
        String seqNum = String.valueOf((char) (65 + i));
        this.initDrawable(i);

        textView.setText(seqNum + "、" + model.getContent());
        // Listeners are attached only in exam mode, so rows shown for review cannot be toggled.
        if (mIsExam) {
            view.setOnClickListener(this);
            textView.setOnClickListener(this);
        }
        view.setTag(i);
        textView.setTag(i);

        if (mIsExam) {
            drawableSelect(i, img, answersResult);
        } else {
            drawableCorrectSelect(i, img, answersResult);
        }
        return view;
    }

    /**
     * Checks the user's answers against option i: each mismatch sets the unchecked icon and a
     * match sets the checked icon and stops, so the icon ends checked only if option i's id is in
     * the list. Example: answers ["b"], options a,b gives i=0 unchecked, i=1 checked. Any
     * exception is printed and the icon keeps what it had.
     */
    private void drawableCorrectSelect(int i, ImageView img,
            List<String> isRightAnswers) {
        if (isRightAnswers != null && isRightAnswers.size() > 0) {
            List<OptionModel> model = mTarget.getConfigurationItems();
            try {
                String id = model.get(i).getOptionId();
                for (int j = 0; j < isRightAnswers.size(); j++) {
                    if (id.equals(isRightAnswers.get(j))) {
                        img.setImageDrawable(mDrawableSelect);
                        break;
                    } else {
                        img.setImageDrawable(mDrawableNormal);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            img.setImageDrawable(mDrawableNormal);
        }
    }

    /**
     * For each answer id, finds the last option index with that id; if it equals i the icon is
     * checked and the loop stops, otherwise unchecked. position is not reset per answer. Example:
     * answers ["a","c"], options a,b,c, i=2: first pass position 0, unchecked; second pass
     * position 2, checked.
     */
    private void drawableSelect(int i, ImageView img, List<String> isRightAnswers) {
        if (isRightAnswers != null && isRightAnswers.size() > 0) {
            List<OptionModel> model = mTarget.getConfigurationItems();
            int position = -1;
            for (int j = 0; j < isRightAnswers.size(); j++) {
                String s = isRightAnswers.get(j);
                for (int x = 0; x < model.size(); x++) {
                    if (model.get(x).getOptionId().equals(s)) {
                        position = x;
                    }
                }
                if (position == i) {
                    img.setImageDrawable(mDrawableSelect);
                    break;
                } else {
                    img.setImageDrawable(mDrawableNormal);
                }
            }
        } else {
            img.setImageDrawable(mDrawableNormal);
        }
    }

    public void setSelectItem(int position) {
        list = mTarget.getAnswersResult();
        OptionModel model = mOptionData.get(position);
        View option = mOptionViewList.get(position);
        if (option == null) {
            return;
        }
        ImageView img = (ImageView) option.findViewById(R.id.iv_option_icon);

        this.initDrawable(position);

        // isUser holds the option's current state, so each click toggles it.
        if (model.isUser()) {

            // Removes by index, so only the first copy of the id is taken out.
            int num = list.indexOf(model.getOptionId());
            if (num >= 0) {
                list.remove(num);
            }
            model.setUser(false);
            img.setImageDrawable(mDrawableNormal);
        } else {
            model.setUser(true);
            String modelId = model.getOptionId();
            // Prevents the same id from being added twice.
            if (list.indexOf(modelId) < 0) {
                list.add(modelId);
            }

            img.setImageDrawable(mDrawableSelect);
        }
        saveAnswerResult();
    }

    public int getSelectItem() {
        return selectItem;
    }

    /**
     * 保存答案
     */
    private void saveAnswerResult() {

        // An empty list means nothing is chosen, so the answered flag is cleared.
        if (list.size() == 0) {
            mTarget.setAnwerHistory(false);
        } else {
            mTarget.setAnwerHistory(true);
        }
        mTarget.setAnswersResult(list);
        // Subscribers to this tag receive the question model, not the quiz model.
        EventBus.getDefault()
                .post(questionModel, ".QUESTION_ANSWER_CHANGE");
    }

}

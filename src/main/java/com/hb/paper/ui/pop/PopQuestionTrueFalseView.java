/*
 * Shows a true/false question as two option rows without letter labels, where a tap marks one row
 * and clears the other. setQuestionContentItemModel fills mTarget and builds the rows from the
 * first two items. onClick repaints the icons, stores a one-element answer list with the tapped
 * option's id on mTarget, and posts the QuestionModel on the EventBus.
 */
package com.hb.paper.ui.pop;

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

/**
 * 判断题
 * 
 */
public class PopQuestionTrueFalseView extends RelativeLayout implements View.OnClickListener, PopQuestionApi {

	private QuestionTextView mTvQuestion;
	private LinearLayout mLayoutOption;
	private Context mContext;
	private QuizModel mTarget;
	private List<OptionModel> mOptionData;
	private ArrayList<View> mOptionViewList = new ArrayList<View>();
	
	private Resources mResources;
	private float mDensity;
	private QuestionModel questionModel;
	private Drawable mDrawableSelect;
	private Drawable mDrawableNormal;
	/**
	 * This holds the previous answer list and is replaced with a new one-element list on each tap.
	 */
	private ArrayList<String> list;


	public PopQuestionTrueFalseView(Context context) {
		super(context);
		initView(context);
	}

	public PopQuestionTrueFalseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PopQuestionTrueFalseView(Context context, AttributeSet attrs,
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
		int pos = (Integer) v.getTag();
		setSelectItem(pos);
		// The order matches the single-choice view: icons first, then the stored answer and the
		// event.
		saveAnswerResult(pos);
	}

	@Override
	public void setQuestionContentItemModel(QuestionModel questionModel) {
		this.questionModel = questionModel;
		mTarget = questionModel.getAnswerQuestionDtos();
		String context = mTarget.getTopic();
		mTvQuestion.setText(context);
		setOptionView(mTarget.getItems());
	}

	@Override
	public QuizModel getAnswer() {
		return mTarget;
	}

	public void setOptionView(List<OptionModel> options) {
		mOptionData = options;
		mOptionViewList.clear();
		// The count is fixed at two rows, so the option list must hold at least two items or
		// get(1) throws IndexOutOfBoundsException; any extra items are not shown.
		int _len = 2;
		for (int i = 0; i < _len; i++) {
			View optionView = getOptionView(mOptionData.get(i), i);
			mOptionViewList.add(optionView);
			mLayoutOption.addView(optionView);
		}

	}

	private View getOptionView(OptionModel data, int index) {
		View optionView = LayoutInflater.from(getContext()).inflate(R.layout.quiz_option_view_item, null);
		QuestionTextView tvContent = (QuestionTextView) optionView.findViewById(R.id.tv_option_content);
		ImageView ivIcon = (ImageView) optionView.findViewById(R.id.iv_option_icon);
		initDrawable(index);
		// The option text is shown as is, with no letter prefix.
		tvContent.setText(data.getContent());
		optionView.setOnClickListener(this);
		tvContent.setOnClickListener(this);
		// The tag index is read back in onClick, and the row and text view share it so either tap
		// selects the same option.
		optionView.setTag(index);
		tvContent.setTag(index);
		ivIcon.setImageDrawable(mDrawableNormal);
		return optionView;
	}

	private void initDrawable(int pos) {
		// The selected icon is specific to this view, while the unselected icon is the same one
		// the single-choice view uses.
		mDrawableSelect = mContext.getResources().getDrawable(R.drawable.exam_truefalse_ic_selected);
		mDrawableNormal = mContext.getResources().getDrawable(R.drawable.ic_check_normal);
	}

	private void setSelectItem(int position) {
		OptionModel selectData = mOptionData.get(position);
		initDrawable(position);
		// The loop runs over the built rows, so at most two; with position 0 the first row is
		// checked and the second unchecked.
		for (int i = 0; i < mOptionViewList.size(); i++) {
			View selectView = mOptionViewList.get(i);
			if (selectView == null) {
				return;
			}
			ImageView ivIcon = (ImageView) selectView.findViewById(R.id.iv_option_icon);
			this.initDrawable(i);
			if (position == i) {
				ivIcon.setImageDrawable(mDrawableSelect);
			} else {
				ivIcon.setImageDrawable(mDrawableNormal);
			}
		}
	}
	
	private void saveAnswerResult(int position) {
		// The old list, possibly still referenced by mTarget, is emptied before it is replaced, so
		// only one id is ever stored.
		if (list != null) {
			list.clear();
		}
		list = new ArrayList<String>();
		list.add(mTarget.getItems().get(position).getOptionId());
		mTarget.setAnswersResult(list);
		// Listeners get the QuestionModel under the same tag the other question views use.
		EventBus.getDefault().post(questionModel, ".POP_QUESTION_ANSWER_CHANGE");
	}

}

/*
 * Shows a multiple-choice question: it inflates the shared quiz layout, builds one tappable row
 * per option, and lets each row toggle on and off independently. setQuestionContentItemModel must
 * run before any click, because it fills mTarget, mOptionData and mOptionViewList, which
 * setSelectItem reads by index. A toggle flips the option's user flag and adds or removes its
 * option id in the answer list. It then stores the list on mTarget and posts the QuestionModel on
 * the EventBus.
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
 * 多选题
 * 
 */
public class PopQuestionMultipleChoiceView extends RelativeLayout implements View.OnClickListener, PopQuestionApi {

	private QuestionTextView mTvQuestion;
	private LinearLayout mLayoutOption;
	private Context mContext;

	private QuizModel model;
	/**
	 * Once a question is set, model and mTarget point at the same QuizModel, and getAnswer returns
	 * it with the ids selected so far.
	 */
	private QuizModel mTarget;
	private List<OptionModel> mOptionData;
	/**
	 * Row views are kept in the same order as mOptionData, so a click's tag index picks both the
	 * option and its icon.
	 */
	private ArrayList<View> mOptionViewList = new ArrayList<View>();

	
	private Resources mResources;
	private float mDensity;
	private QuestionModel questionModel;
	private Drawable mDrawableSelect;
	private Drawable mDrawableNormal;
	private int selectItem;
	private List<String> list = new ArrayList<String>();

	public PopQuestionMultipleChoiceView(Context context) {
		super(context);
		initView(context);
	}

	public PopQuestionMultipleChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PopQuestionMultipleChoiceView(Context context, AttributeSet attrs,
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
		// The tag is the option index set in getOptionView, and the row and its text view both
		// carry it, so tapping either one toggles the same option.
		int pos = (Integer) v.getTag();
		setSelectItem(pos);
	}

	private void initDrawable(int pos) {
		mDrawableSelect = mContext.getResources().getDrawable(R.drawable.ic_multiple_checked);
		mDrawableNormal = mContext.getResources().getDrawable(R.drawable.ic_multiple_normal);
	}

	@Override
	public void setQuestionContentItemModel(QuestionModel questionModel) {
		this.questionModel = questionModel;
		model = questionModel.getAnswerQuestionDtos();
		mTarget = model;
		String context = mTarget.getTopic();
		mTvQuestion.setText(context);
		setOptionView(mTarget.getItems());
	}

	@Override
	public QuizModel getAnswer() {
		return mTarget;
	}

	private void setOptionView(List<OptionModel> options) {
		mOptionData = options;
		// The list is reset, but views already in mLayoutOption are not removed, so this expects
		// one call per view instance.
		mOptionViewList.clear();
		int _len = mOptionData.size();
		for (int i = 0; i < _len; i++) {
			View optionView = getOptionView(mOptionData.get(i), i);
			mOptionViewList.add(optionView);
			mLayoutOption.addView(optionView);
		}
	}

	private View getOptionView(OptionModel data, int index) {
		// The row is inflated with a null root, so the item layout's own layout_ parameters are
		// not applied and addView gives it the LinearLayout defaults.
		View optionView = LayoutInflater.from(getContext()).inflate(R.layout.quiz_option_view_item, null);
		QuestionTextView tvContent = (QuestionTextView) optionView.findViewById(R.id.tv_option_content);
		ImageView ivIcon = (ImageView) optionView.findViewById(R.id.iv_option_icon);
		// The letter label comes from the index: 0 gives 'A' and 2 gives 'C', which is shown as
		// "C、" before the option text.
		char c = (char) (65 + index);
		String choose = String.valueOf(c);
		initDrawable(index);
		tvContent.setText(choose + "、" + data.getContent());
		optionView.setOnClickListener(this);
		tvContent.setOnClickListener(this);
		optionView.setTag(index);
		tvContent.setTag(index);
		// Every row starts with the unchecked icon.
		ivIcon.setImageDrawable(mDrawableNormal);
		return optionView;
	}

	public void setSelectItem(int position) {
		// The answer list from mTarget is edited here and written back in saveAnswerResult, so
		// mTarget holds the edited list whether or not the getter hands out its own copy.
		list = mTarget.getAnswersResult();
		OptionModel selectData = mOptionData.get(position);
		View selectView = mOptionViewList.get(position);
		if (selectView == null) {
			return;
		}
		ImageView ivIcon = (ImageView) selectView.findViewById(R.id.iv_option_icon);
		this.initDrawable(position);
		// The option's isUser flag is the toggle state: true means it was selected, so this tap
		// deselects it.
		if (selectData.isUser()) {
			// The id is removed only if present, and a missing id is not an error.
			int m=list.indexOf(selectData.getOptionId());
			if(m>=0){
				list.remove(m);
			}
			selectData.setUser(false);
			ivIcon.setImageDrawable(mDrawableNormal);
		} else {
			selectData.setUser(true);
			String string=selectData.getOptionId();
			// The id is added only once, so selections never duplicate it; tapping A, C, then A
			// gives [idA], then [idA, idC], then [idC].
			int h=list.indexOf(string);
			if(h<0){
				list.add(string);
			}
			ivIcon.setImageDrawable(mDrawableSelect);
		}
		saveAnswerResult();
	}

	public int getSelectItem() {
		return selectItem;
	}
	
	private void saveAnswerResult() {
		mTarget.setAnswersResult(list);
		// Listeners on this tag receive the whole QuestionModel after every toggle.
		EventBus.getDefault().post(questionModel, ".POP_QUESTION_ANSWER_CHANGE");
	}

}

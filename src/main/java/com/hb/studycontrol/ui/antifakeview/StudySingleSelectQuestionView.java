/*
 * Shows a single-choice question: initControl fills the type label and question text from the
 * model and adds one QuestionRadioButton per option, lettered from A. Each button's id is its
 * option's index, and the group listener keeps the options' selected flags in step with the
 * checked button. isRight reports whether a selected option is also marked correct in the model.
 * initControl needs a model, resets every option to unselected and can be called again to rebuild.
 */
package com.hb.studycontrol.ui.antifakeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.hb.common.android.view.widget.QuestionTextView;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.homework.HomeWorkContentOptionModel;

import java.util.List;

/**
 * 单选题
 * 
 */

public class StudySingleSelectQuestionView extends StudyBaseHomeWorkQuestion {

	private QuestionTextView tvSingleQuestionTitle;
	private QuestionTextView tvSingleQuestionContent;
	private RadioGroup rgSingleQuestionItems;

	public StudySingleSelectQuestionView(Context context) {
		super(context);
		initView(context);
	}

	public StudySingleSelectQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.study_single_select_question, this);
		findControl(view);
	}

	public void findControl(View v) {
		this.tvSingleQuestionTitle = (QuestionTextView) v
				.findViewById(R.id.tv_single_question_title);
		this.tvSingleQuestionContent = (QuestionTextView) v
				.findViewById(R.id.tv_single_question_content);
		this.rgSingleQuestionItems = (RadioGroup) v
				.findViewById(R.id.rg_single_question_items);
	}

	@Override
	public void initControl() {
		// Removes the buttons of an earlier call so a rebuild does not duplicate options.
		if (this.rgSingleQuestionItems.getChildCount() != 0) {
			this.rgSingleQuestionItems.removeAllViews();
			this.rgSingleQuestionItems.clearCheck();
		}
		if (this.mHomeWorkContentModel == null) {
			return;
		}
		// 显示作业类型
		this.tvSingleQuestionTitle.setText(getQuestionTypeName(this.mHomeWorkContentModel.getWorkType()));
		// 设置作业内容
		this.tvSingleQuestionContent.setText(this.mHomeWorkContentModel.getQtTitle());
		List<HomeWorkContentOptionModel> optionModelList = this.mHomeWorkContentModel.getOptionsJson();
		for (int i = 0; i < optionModelList.size(); i++) {
			HomeWorkContentOptionModel option = optionModelList.get(i);
			// 根据题目选项列表大小创建Radio按钮并加入到Group中
			QuestionRadioButton rb = new QuestionRadioButton(this.mContext);
			RadioGroup.LayoutParams params = getRadioButtonParams(rb);
			rb.setLayoutParams(params);
			// The id is the option's index, which the listener uses to map checkedId back to an
			// option.
			rb.setId(i);
			// 设置Radio按钮的内容
			rb.setText("(" + (char) (65 + i) + ")" + option.getOptionsName());
			rb.setTextColor(this.mContext.getResources().getColor(R.color.yahei));
			this.rgSingleQuestionItems.addView(rb, RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			// 设置题目选项的值默认为false
			this.mHomeWorkContentModel.getOptionsJson().get(i).setSelected(false);
		}
		this.rgSingleQuestionItems.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (StudySingleSelectQuestionView.this.mHomeWorkContentModel == null) {
							return;
						}
						List<HomeWorkContentOptionModel> optionModelList = StudySingleSelectQuestionView.this.mHomeWorkContentModel.getOptionsJson();
						// Marks only the checked index as selected and clears the rest; a
						// checkedId of -1 from clearing the group leaves all unselected.
						for (int i = 0; i < optionModelList.size(); i++) {
							if (checkedId == i) {
								StudySingleSelectQuestionView.this.mHomeWorkContentModel.getOptionsJson().get(i).setSelected(true);
							} else {
								StudySingleSelectQuestionView.this.mHomeWorkContentModel.getOptionsJson().get(i).setSelected(false);
							}
						}
					}
				});
	}

	@Override
	public boolean isRight() {
		if (this.mHomeWorkContentModel != null) {
			List<HomeWorkContentOptionModel> optionModelList = this.mHomeWorkContentModel.getOptionsJson();
			// Returns true as soon as one option is both selected and correct; since the listener
			// allows one selection, this means the chosen option is correct. With options A, B, C
			// and B correct, choosing B (id 1) gives true, while choosing C or nothing gives
			// false.
			for (int i = 0; i < optionModelList.size(); i++) {
				if (this.mHomeWorkContentModel.getOptionsJson().get(i).isSelected()
						&& this.mHomeWorkContentModel.getOptionsJson().get(i).isCorrect()) {
					return true;
				}
			}
		}
		return false;
	}
}

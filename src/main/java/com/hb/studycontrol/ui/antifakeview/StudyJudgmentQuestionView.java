/*
 * Shows a true/false question: the inflated layout gives a type label, the question text and a
 * radio group, which initControl fills from the model with two QuestionRadioButtons. Choosing one
 * writes 0 for true or 1 for false into the model's answer field, which initControl first resets
 * to -1. isRight compares that stored code with the model's correct flag. initControl does nothing
 * without a model and can be called again to rebuild the choices for a new one.
 */
package com.hb.studycontrol.ui.antifakeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.hb.common.android.util.Log;
import com.hb.common.android.view.widget.QuestionTextView;
import com.hb.studycontrol.R;

/**
 * 判断题
 * 
 */

public class StudyJudgmentQuestionView extends StudyBaseHomeWorkQuestion implements
		View.OnClickListener {

	private View view;
	private QuestionTextView tvJudgmentQuestionTitle;
	private QuestionTextView tvJudgmentQuestionContent;		// 判断题题目详情
	private RadioGroup rgJudgmentQuestionItems;

	public StudyJudgmentQuestionView(Context context) {
		super(context);
		initView(context);
	}

	public StudyJudgmentQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		this.view = inflater.inflate(R.layout.study_judgment_question, this);
		findControl(this.view);
	}

	public void findControl(View v) {
		this.tvJudgmentQuestionTitle = (QuestionTextView) v
				.findViewById(R.id.tv_judgment_question_title);
		this.tvJudgmentQuestionContent = (QuestionTextView) v
				.findViewById(R.id.tv_judgment_question_content);
		this.rgJudgmentQuestionItems = (RadioGroup) v
				.findViewById(R.id.rg_judgment_question_items);
	}

	@Override
	public void initControl() {
		// Removing earlier buttons lets initControl run again without duplicating the two choices.
		if (this.rgJudgmentQuestionItems.getChildCount() != 0) {
			this.rgJudgmentQuestionItems.removeAllViews();
			this.rgJudgmentQuestionItems.clearCheck();
		}
		if (this.mHomeWorkContentModel == null) {
			return;
		}
		// -1 means not answered; it matches neither 0 nor 1, so isRight stays false until a choice
		// is made.
		this.mHomeWorkContentModel.setAnswerContentBool(-1);
		// 显示作业类型
		this.tvJudgmentQuestionTitle.setText(getQuestionTypeName(this.mHomeWorkContentModel.getWorkType()));
		// 设置作业内容
		this.tvJudgmentQuestionContent.setText(this.mHomeWorkContentModel.getQtTitle());
		QuestionRadioButton rb = new QuestionRadioButton(this.mContext);
		RadioGroup.LayoutParams params = getRadioButtonParams(rb);
		rb.setLayoutParams(params);
		// The ids double as answer codes: 0 is the true option and 1 the false one, which the
		// listener and isRight rely on.
		rb.setId(0);
		// Passing a String routes the label through QuestionRadioButton's HTML-aware setText.
		rb.setText(this.mContext.getResources().getString(R.string.question_true));
		rb.setTextColor(this.mContext.getResources().getColor(R.color.yahei));
		this.rgJudgmentQuestionItems.addView(rb,
				RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		QuestionRadioButton rb2 = new QuestionRadioButton(this.mContext);
		RadioGroup.LayoutParams params2 = getRadioButtonParams(rb2);
		rb2.setLayoutParams(params2);
		rb2.setId(1);
		rb2.setText(this.mContext.getResources().getString(R.string.question_false));
		rb2.setTextColor(this.mContext.getResources().getColor(R.color.yahei));
		this.rgJudgmentQuestionItems.addView(rb2,
				RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		this.rgJudgmentQuestionItems
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (StudyJudgmentQuestionView.this.mHomeWorkContentModel == null) {
							return;
						}
						// Any other id, such as -1 when the check is cleared, leaves the stored
						// answer as it was.
						if (checkedId == 0) {
							StudyJudgmentQuestionView.this.mHomeWorkContentModel.setAnswerContentBool(0);
						} else if (checkedId == 1) {
							StudyJudgmentQuestionView.this.mHomeWorkContentModel.setAnswerContentBool(1);
						}
					}
				});
	}

	@Override
	public boolean isRight() {
		if (this.mHomeWorkContentModel != null) {
			// Turns the correct flag into the expected code: true expects 0, false expects 1. For
			// example, flag false and the false option chosen (1) returns true, while no choice
			// (-1) always returns false.
			int answer = this.mHomeWorkContentModel.isCorrect() ? 0 : 1;
			Log.d("StudyJudgmentQuestionView", "isCorrect():" + answer);
			if (this.mHomeWorkContentModel.getAnswerContentBool() == answer) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
	}
}

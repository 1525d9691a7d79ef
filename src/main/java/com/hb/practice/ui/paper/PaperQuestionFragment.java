/*
 * Shows a single question inside a container. setTarget stores the question model and two mode
 * flags. onCreateView then inflates the layout and finds the container, and initControl and
 * setValue call judge. judge builds a question view class chosen by the numeric question type,
 * hands it the model and flags, and adds it below a divider. setTarget must run before the view is
 * created, because the stored fields are read only during onCreateView. Network results and
 * selection callbacks are ignored.
 */
package com.hb.practice.ui.paper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hb.practice.R;
import com.hb.practice.net.model.exam.QuestionModel;
import com.hb.practice.net.model.exam.QuizModel;
import com.hb.practice.ui.BaseFragment;

public class PaperQuestionFragment extends BaseFragment {

	private QuestionModel questionModel;// question data
	/**
	 * Passed to the question view unchanged; in the shown fill-blank views, true allows answering
	 * and false disables editing and adds the analysis widget.
	 */
	private boolean mIsExam;// 已作答还是练习状态（是否可以编辑
	/**
	 * Forwarded as the third argument; the question views pass it on to AnswerWidget.
	 */
	private boolean isDisplayAnalyze;
	private QuizModel quizModel;
	private RelativeLayout mLayoutContainer;// 容器

	@Override
	protected void onNetworkResult(int actionResultType, Object result) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.practice_fg_paperquestion, null);
		// Must run before initControl, because judge adds its view to mLayoutContainer.
		findControl(view);
		initControl();
		return view;
	}

	private void initControl() {
		setValue();
	}

	private void setValue() {
		judge();
	}

	/**
	 * adds the question view matching the question type and returns the type name
	 */
	private String judge() {
		// With no model, nothing is added and the container stays empty.
		if (this.questionModel == null)
			return "";

		String name = "";
		// Types 1 to 6 each get their own view class; any other value adds nothing and yields an
		// empty name. E.g. type 4 builds a QuestionFillBlankView, which reads its blank count from
		// the model's quiz data.
		switch (this.questionModel.getType()) {
		case 1: {
			name = "判断";
			QuestionTrueFalseView questionView = new QuestionTrueFalseView(
					getActivity());
			questionView.setQuestionContentItemModel(
					this.questionModel, this.mIsExam, isDisplayAnalyze);// 已作答还是练习可以编辑状态
			// Each case passes the same three arguments before adding the view, so they are
			// present before the view is laid out.
			addQuestionView(questionView);
			break;
		}
		case 2: {
			name = "单选";
			QuestionSingleChoiceView questionView = new QuestionSingleChoiceView(
					getActivity());
			questionView.setQuestionContentItemModel(
					this.questionModel, this.mIsExam, isDisplayAnalyze);// 已作答还是练习可以编辑状态
			addQuestionView(questionView);
			break;
		}
		case 3: {
			name = "多选";
			QuestionMultipleChoiceView questionView = new QuestionMultipleChoiceView(
					getActivity());
			questionView.setQuestionContentItemModel(
					this.questionModel, this.mIsExam, isDisplayAnalyze);// 已作答还是练习可以编辑状态
			addQuestionView(questionView);
			break;
		}
		case 4: {
			name = "填空";
			QuestionFillBlankView questionView = new QuestionFillBlankView(
					getActivity());
			questionView.setQuestionContentItemModel(
					this.questionModel, this.mIsExam, isDisplayAnalyze);// 已作答还是练习可以编辑状态
			addQuestionView(questionView);
			break;
		}
		case 5: {
			name = "简答题";
			QuestionSubjectiveView questionView = new QuestionSubjectiveView(
					getActivity());
			questionView.setQuestionContentItemModel(
					this.questionModel, this.mIsExam, isDisplayAnalyze);// 已作答还是练习可以编辑状态
			addQuestionView(questionView);
			break;
		}
		case 6: {
			name = "综合";
			QuestionParentChildView questionView = new QuestionParentChildView(
					getActivity());
			questionView.setQuestionContentItemModel(
					this.questionModel, this.mIsExam, isDisplayAnalyze);
			addQuestionView(questionView);
			break;
		}
		}
		return name;
	}

	/**
	 * find control
	 */
	private void findControl(View view) {
		mLayoutContainer = (RelativeLayout) view
				.findViewById(R.id.layout_container);// 容器
	}

	/**
	 * @param view
	 */
	private void addQuestionView(View view) {
		// Fills the container and is placed BELOW view_line_v3. That rule only takes effect if
		// view_line_v3 is a sibling inside the container layout.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The view's top sits under the reference control.
		layoutParams.addRule(RelativeLayout.BELOW, R.id.view_line_v3);// view
																		// 的顶部在参考控件的下方
		view.setLayoutParams(layoutParams);
		mLayoutContainer.addView(view);
	
	}

	/**
	 * set value
	 * 
	 * @param questionModel
	 * @param isExam
	 * @param isDisplayAnalyze
	 */
	public void setTarget(QuestionModel questionModel, boolean isExam,
			boolean isDisplayAnalyze) {
		// Only stores values and redraws nothing; a call after onCreateView has no effect until
		// the view is created again.
		this.questionModel = questionModel;
		// A null model leaves quizModel as it was.
		if (this.questionModel != null)
			this.quizModel = this.questionModel.getAnswerQuestionDtos();
		this.mIsExam = isExam;
		this.isDisplayAnalyze = isDisplayAnalyze;
	}

	@Override
	public void onSelectedFragment(boolean selected) {
	}

}

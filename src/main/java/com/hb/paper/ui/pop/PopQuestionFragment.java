/*
 * Renders the single question handed in through setTarget as one pager page. setTarget has to be
 * called before the view is created, because onCreateView builds the content straight away. The
 * question type selects a true/false, single-choice or multiple-choice view, which is placed in
 * the container under the divider.
 */
package com.hb.paper.ui.pop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.BaseFragment;

public class PopQuestionFragment extends BaseFragment {

	private RelativeLayout mLayoutContainer;
	private RelativeLayout mLayoutTitle;
	private View mViewLine;
	/**
	 * When this is null at view creation, setValue returns null and the page stays empty.
	 */
	private QuestionModel questionModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_paperquestion, null);
		findControl(view);
		initControl();
		return view;
	}

	private void findControl(View view) {
		mLayoutContainer = (RelativeLayout) view.findViewById(R.id.layout_container);
		mLayoutTitle = (RelativeLayout) view.findViewById(R.id.layout_exam_summary);
		mViewLine = (View) view.findViewById(R.id.view_line_v3);
		// The summary header and divider are hidden, but the divider's id still anchors the
		// question view in addQuestionView.
		mLayoutTitle.setVisibility(View.GONE);
		mViewLine.setVisibility(View.GONE);
	}

	private void initControl() {
		setValue();
	}

	/**
	 * A missing quiz object is replaced by an empty QuizModel before the switch. Types 1, 2 and 3
	 * each add their own view and return a title. Any other type adds nothing and returns null.
	 */
	private String setValue() {
		QuestionModel model = this.questionModel;
		QuizModel quizModel = null;
		if (model != null) {
			quizModel = model.getAnswerQuestionDtos();
			if (quizModel == null) {
				quizModel = new QuizModel();
			}
		} else {
			return null;
		}
		String title = null;
		switch (quizModel.getQuestionType()) {
		case 1:// 判断
			title ="判断";
			PopQuestionTrueFalseView questionTrueFalseView = new PopQuestionTrueFalseView(getActivity());
			questionTrueFalseView.setQuestionContentItemModel(this.questionModel);
			addQuestionView(questionTrueFalseView);
			break;
		case 2:// 单选
			title = "单选";
			PopQuestionSingleChoiceView questionSingleChoiceView = new PopQuestionSingleChoiceView(getActivity());
			questionSingleChoiceView.setQuestionContentItemModel(this.questionModel);
			addQuestionView(questionSingleChoiceView);
			break;
		case 3:// 多选
			title ="多选";
			PopQuestionMultipleChoiceView questionMultipleChoiceView = new PopQuestionMultipleChoiceView(getActivity());
			questionMultipleChoiceView.setQuestionContentItemModel(this.questionModel);
			addQuestionView(questionMultipleChoiceView);
			break;
		default:
			break;
		}
		return title;
	}

	/**
	 * Fills the container below the divider with the question view.
	 */
	private void addQuestionView(View view) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, R.id.view_line_v3);
		view.setLayoutParams(lp);
		mLayoutContainer.addView(view);
	}

	public void setTarget(QuestionModel model) {
		this.questionModel = model;
	}

	@Override
	protected void onNetworkResult(int requestCode, Object obj) {
	}

	@Override
	public void onSelectedFragment(boolean isSelected) {
	}
}

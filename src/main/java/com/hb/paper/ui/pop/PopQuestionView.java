/*
 * Hosts one question inside the fg_paperquestion layout, with its summary header and divider
 * hidden. setTarget stores the QuestionModel, and setValue picks the true/false, single-choice or
 * multiple-choice view by question type. It passes that view the same model and adds it to the
 * container. Answers flow back through the child views' EventBus posts, not through this class.
 */
package com.hb.paper.ui.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;

/**
 * 试题View
 * 
 */
public class PopQuestionView extends RelativeLayout {

	private RelativeLayout mLayoutContainer;
	private Context mContext;
	private View mViewLine;
	private RelativeLayout mLayoutTitle;
	private QuestionModel questionModel;

	public PopQuestionView(Context context) {
		super(context);
		initView(context);
	}

	public PopQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PopQuestionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.fg_paperquestion, this);
		findControl();
	}

	private void findControl() {
		mLayoutContainer = (RelativeLayout) findViewById(R.id.layout_container);
		mLayoutTitle = (RelativeLayout) findViewById(R.id.layout_exam_summary);
		mViewLine = findViewById(R.id.view_line_v3);
		// The header and divider are hidden so only the question body shows.
		mLayoutTitle.setVisibility(GONE);
		mViewLine.setVisibility(GONE);
	}
	
	/*
	 * 1-判断2-单选3-多选
	 */
	private String setValue() {
		String questionType = null;
		QuizModel quizModel = null;
		// A null model yields null and adds no child. A model without a QuizModel is switched on a
		// new empty QuizModel instead, which adds a view only if its type is 1, 2 or 3.
		if (questionModel != null) {
			quizModel = questionModel.getAnswerQuestionDtos();
			if (quizModel == null) {
				quizModel = new QuizModel();
			}
		}
		if (quizModel == null) {
			return questionType;
		}
		switch (quizModel.getQuestionType()) {
		case 1:
			questionType = "判断";
			PopQuestionTrueFalseView popQuestionTrue = new PopQuestionTrueFalseView(mContext);
			popQuestionTrue.setQuestionContentItemModel(questionModel);
			addQuestionView(popQuestionTrue);
			break;
		case 2:
			questionType = "单选";
			PopQuestionSingleChoiceView popQuestionSingle = new PopQuestionSingleChoiceView(mContext);
			popQuestionSingle.setQuestionContentItemModel(questionModel);
			addQuestionView(popQuestionSingle);
			break;
		case 3:
			questionType = "多选";
			PopQuestionMultipleChoiceView popQuestionMultiple = new PopQuestionMultipleChoiceView(mContext);
			popQuestionMultiple.setQuestionContentItemModel(questionModel);
			addQuestionView(popQuestionMultiple);
			break;
		default:
			break;
		}
		// Returns the type label, or null for an unknown type, in which case nothing is added.
		return questionType;
	}

	private void addQuestionView(View view) {
		// The child fills the container below the view_line_v3 divider.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, R.id.view_line_v3);
		view.setLayoutParams(lp);
		mLayoutContainer.addView(view);
	}

	public void setTarget(QuestionModel target) {
		questionModel = target;
		// Each call adds another child, and earlier question views stay in the container.
		setValue();
	}

}

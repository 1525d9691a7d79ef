/*
 * Shows a parent-child question: the shared stem at the top and, below it, one child question view
 * chosen by the item's subtype. The child view gets the same item and flags, while getAnswer here
 * returns the quiz model taken from the item. After setup a delayed task caps the stem height at a
 * fraction of this view's height, and a drag handle lets the user resize the stem within limits.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.hb.paper.PaperEngine;
import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.widget.QuestionTextView;

public class QuestionParentChildView extends RelativeLayout implements QuestionApi{

	// 可点击拖动把手
	private View mBtnHandle;
	private QuestionTextView mTvQuestion;
	private RelativeLayout mLayoutChildContainer;

	private GestureDetector mGestureDetector;

	private QuizModel mTarget;

	/**
	 * Passed on unchanged to whichever child view is built.
	 */
	private boolean mIsExam;//不显示答案

	// 默认的页面问题内容占的页面比例
	private float mDefaultHeightScale = 0.4f;

	private QuestionModel questionModel;

	public QuestionParentChildView(Context context) {
		super(context);
		initView(context);
	}

	public QuestionParentChildView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public QuestionParentChildView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.quiz_parentchild, this);
		mLayoutChildContainer = (RelativeLayout) findViewById(R.id.layout_parent_child);
		mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
		mBtnHandle = findViewById(R.id.btn_handle);
		mBtnHandle.setOnTouchListener(new HandlOnTouchListener());
	}

	
	@Override
	public void setQuestionContentItemModel(QuestionModel item, boolean isExam ,boolean isDisplayAnswer) {
		// Child views are built with the engine's context rather than this view's context.
		Context context = PaperEngine.getInstance().getContext();
		questionModel = item;
		mTarget = item.getAnswerQuestionDtos();
		
		String title = mTarget.getRelationExamMotifTopic();
		mTvQuestion.setText(title);
		mTvQuestion.setText(item.getAnswerQuestionDtos().getRelationExamMotifTopic());
		mIsExam = isExam;
		// Subtypes 11 to 15 map to true/false, single-choice, multiple-choice, fill-blank and
		// subjective views; any other value adds no child.
		switch (item.getSubType()) {
		case 11:// 判断
			QuestionTrueFalseView trueFalseView = new QuestionTrueFalseView(
					context);
			trueFalseView.setQuestionContentItemModel(item, mIsExam,isDisplayAnswer);
			addQuestionView(trueFalseView);
			break;
		case 12: // 单选
			QuestionSingleChoiceView singleChoiceView = new QuestionSingleChoiceView(
					context);
			singleChoiceView.setQuestionContentItemModel(item, mIsExam,isDisplayAnswer);
			addQuestionView(singleChoiceView);
			break;
		case 13: // 多选
			QuestionMultipleChoiceView multipleChoiceView = new QuestionMultipleChoiceView(
					context);
			multipleChoiceView.setQuestionContentItemModel(item,
					mIsExam, isDisplayAnswer);
			addQuestionView(multipleChoiceView);
			break;
		case 14:
			QuestionFillBlankView fillBlankView = new QuestionFillBlankView(
					context);
			fillBlankView.setQuestionContentItemModel(item, mIsExam,isDisplayAnswer);
			addQuestionView(fillBlankView);
			break;
		case 15:
			QuestionSubjectiveView SubjectiveView = new QuestionSubjectiveView(
					context);
			SubjectiveView.setQuestionContentItemModel(item, mIsExam,isDisplayAnswer);
			addQuestionView(SubjectiveView);
			break;
		default:
			break;
		}
		
		// Delayed 200 ms so this view and the stem have been measured. Example: height 1000 and
		// scale 0.4 give a cap of 400; a stem measured at 550 becomes 400, one at 300 stays 300.
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				int maxHeight = (int) (QuestionParentChildView.this.getHeight() * mDefaultHeightScale);
				int currentHeight = mTvQuestion.getMeasuredHeight();
				int lastHeight = currentHeight > maxHeight ? maxHeight : currentHeight;
				LayoutParams params = (LayoutParams) mTvQuestion
						.getLayoutParams();
				params.height = lastHeight;
				mTvQuestion.setLayoutParams(params);
				
			}
		}, 200);
	}

	@Override
	public QuizModel getAnswer() {
		return mTarget;
	}

	// 添加可以独立作题的问题（除去父子问题和材料问题）
	private void addQuestionView(View view) {
		// The child fills the container, with bottom padding from paper_paddingbottom.
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		view.setPadding(0, 0, 0,
				(int) getResources().getDimension(R.dimen.paper_paddingbottom));

		mLayoutChildContainer.addView(view);
	}

	/**
	 * Resizes the stem by vertical drag on the handle; sizes are cached lazily on the first move,
	 * where zero means not yet read.
	 */
	private class HandlOnTouchListener implements OnTouchListener {

		private float mLastX;
		private float mLastY;
		/** 父窗口的高度 **/
		private int parentHeight;
		/** 把手的高度 **/
		private int handlHeight;
		/** 底部的高度 **/
		private int paddingbottom;
		/** 子问题内的内容的顶部填充 **/
		private int tvQuestionPaddintTop;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// DOWN records the raw touch point; MOVE adds the vertical change since the last event
			// to the stem height.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = event.getRawX();
				mLastY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float eventX = event.getRawX();
				float deltaX = eventX - mLastX;
				float eventY = event.getRawY();
				float deltaY = eventY - mLastY;
				LayoutParams params = (LayoutParams) mTvQuestion
						.getLayoutParams();
				int currentHeight = mTvQuestion.getHeight();

				if (parentHeight == 0) {
					parentHeight = getHeight();
				}

				if (handlHeight == 0) {
					handlHeight = mBtnHandle.getHeight();
				}

				// Reserves four times the paper bottom padding below the handle.
				if (paddingbottom == 0) {
					paddingbottom = (int) getResources().getDimension(
							R.dimen.paper_paddingbottom) * 4;
				}

				if (tvQuestionPaddintTop == 0) {
					tvQuestionPaddintTop = 15;
				}

				int visionHeight = (int) (currentHeight + deltaY);

				// Clamps the height. Example: handle 60 and top padding 15 give a minimum of 75;
				// parent 1000, handle 60 and reserve 80 give a maximum of 860; height 300 dragged
				// by +50 becomes 350.
				visionHeight = visionHeight < handlHeight + tvQuestionPaddintTop ? handlHeight
						+ tvQuestionPaddintTop : visionHeight;
				visionHeight = visionHeight > parentHeight - handlHeight
						- paddingbottom ? parentHeight - handlHeight
						- paddingbottom : visionHeight;
				// Resets the reference point so the next move applies only its own change.
				mLastX = event.getRawX();
				mLastY = event.getRawY();

				params.height = visionHeight;
				mTvQuestion.setLayoutParams(params);
				break;
			}
			// Consumes every event so the handle receives the whole gesture.
			return true;
		}
	}
}

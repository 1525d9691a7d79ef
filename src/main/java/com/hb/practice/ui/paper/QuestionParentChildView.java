/*
 * Shows a composite question: the shared stem text at the top, a draggable handle to resize it,
 * and below it one child question view chosen by the QuestionModel's sub-type.
 * setQuestionContentItemModel builds that child and hands it the same QuestionModel and flags. 200
 * ms later it caps the stem height at a fraction of this view's height. The touch listener on the
 * handle then grows or shrinks the stem as the finger moves, between fixed minimum and maximum
 * heights. Answering happens inside the child view; getAnswer returns the QuizModel taken from the
 * QuestionModel.
 */
package com.hb.practice.ui.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.hb.practice.PracticeEngine;
import com.hb.practice.R;
import com.hb.practice.net.model.exam.QuestionModel;
import com.hb.practice.net.model.exam.QuizModel;
import com.hb.practice.ui.widget.QuestionTextView;

/**
 * 综合题
 *
 */
public class QuestionParentChildView extends RelativeLayout implements QuestionApi {

    private RelativeLayout mLayoutChildContainer;

    private QuestionTextView mTvQuestion;

    private boolean mIsExam;

    private QuizModel mTarget;

    private QuestionModel questionModel;

    /** 文字描述在视图中占高度的比例 */
    private float mDefaultHeightScale = 0.4f;

    private GestureDetector mGestureDetector;

    /** 操作文字区域大小的手柄 */
    private View mBtnHandle;

    public QuestionParentChildView(Context context) {
        super(context);
        initView(context);
    }

    public QuestionParentChildView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public QuestionParentChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.practice_quiz_parentchild, this);
        mLayoutChildContainer = (RelativeLayout) findViewById(R.id.layout_parent_child);
        mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
        mBtnHandle = findViewById(R.id.btn_handle);
        // Dragging this handle resizes the stem text area.
        HandlOnTouchListener handlOnTouchListener = new HandlOnTouchListener();
        mBtnHandle.setOnTouchListener(handlOnTouchListener);
    }

    @Override
    public void setQuestionContentItemModel(QuestionModel parent, boolean isExam, boolean isDisplayCorrectAnswer) {
        // Child views are built with the engine's context rather than this view's.
        Context context = PracticeEngine.getInstance().getContext();
        this.questionModel = parent;
        mTarget = parent.getAnswerQuestionDtos();
        String topic = mTarget.getRelationExamMotifTopic();
        mTvQuestion.setText(topic);

        mTvQuestion.setText(parent.getAnswerQuestionDtos().getRelationExamMotifTopic());
        this.mIsExam = isExam;
        // Sub-types 11 to 15 each get their own child view; any other value adds no child, leaving
        // only the stem.
        switch (parent.getSubType()) {
            case 11: // 判断题
                QuestionTrueFalseView qtfv = new QuestionTrueFalseView(context);
                qtfv.setQuestionContentItemModel(parent, mIsExam, isDisplayCorrectAnswer);
                addQuestionView(qtfv);
                break;
            case 12: // 单选题
                QuestionSingleChoiceView qscv = new QuestionSingleChoiceView(context);
                qscv.setQuestionContentItemModel(parent, mIsExam, isDisplayCorrectAnswer);
                addQuestionView(qscv);
                break;
            case 13: // 多选题
                QuestionMultipleChoiceView qmcv = new QuestionMultipleChoiceView(context);
                qmcv.setQuestionContentItemModel(parent, mIsExam, isDisplayCorrectAnswer);
                addQuestionView(qmcv);
                break;
            case 14: // 填空题
                QuestionFillBlankView qfv = new QuestionFillBlankView(context);
                qfv.setQuestionContentItemModel(parent, mIsExam, isDisplayCorrectAnswer);
                addQuestionView(qfv);
                break;
            case 15: // 主观题
                QuestionSubjectiveView sv = new QuestionSubjectiveView(context);
                sv.setQuestionContentItemModel(parent, mIsExam, isDisplayCorrectAnswer);
                addQuestionView(sv);
                break;
        }

        // 延迟获取高度占比
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after the delay so that this view and the stem have been measured. Example:
                // a view height of 1000 gives a cap of 400, so a stem measuring 250 keeps 250 and
                // one measuring 600 is cut to 400.
                int defaultHeight = (int) (getHeight() * mDefaultHeightScale);
                int tvQuestionHeight = mTvQuestion.getMeasuredHeight();
                int relativeH = 0;
                if (tvQuestionHeight <= defaultHeight) {
                    relativeH = tvQuestionHeight;
                } else {
                    relativeH = defaultHeight;
                }
                LayoutParams lp = (LayoutParams) mTvQuestion.getLayoutParams();
                lp.height = relativeH;
                mTvQuestion.setLayoutParams(lp);
            }
        }, 200);
    }

    @Override
    public QuizModel getAnswer() {
        return mTarget;
    }

    private void addQuestionView(View view) {
        // The child fills the container, with paper_paddingbottom of padding under its content.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        view.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.paper_paddingbottom));
        mLayoutChildContainer.addView(view);
    }

    /**
     * Resizes the stem while the handle is dragged vertically. The four size fields start at 0,
     * are read on the first move and are then kept for the life of the listener.
     */
    private class HandlOnTouchListener implements OnTouchListener {
        private float mLastX;
        private float mLastY;
        private int parentHeight;
        private int handlHeight;
        private int paddingbottom;
        private int tvQuestionPaddintTop;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float currentX = event.getRawX();
                    float currentY = event.getRawY();

                    // mLastY is updated after each move, so moveY is the change since the previous
                    // event, not since the finger went down.
                    float moveY = currentY - mLastY;
                    LayoutParams lp = (LayoutParams) mTvQuestion.getLayoutParams();
                    int tvHight = mTvQuestion.getHeight();
                    if (parentHeight == 0) {
                        parentHeight = getHeight();
                    }
                    if (handlHeight == 0) {
                        handlHeight = mBtnHandle.getHeight();
                    }
                    if (paddingbottom == 0) {
                        paddingbottom = (int) (getResources().getDimension(R.dimen.paper_paddingbottom));
                        // Four times the bottom padding is reserved beneath the handle.
                        paddingbottom *= 4;
                    }
                    if (tvQuestionPaddintTop == 0) {
                        // A fixed 15 pixels, added to the handle height to give the stem's minimum
                        // height.
                        tvQuestionPaddintTop = 15;
                    }

                    // Example: parent 1200, handle 60, padding dimension 20 (so 80 reserved). That
                    // gives max = 1200 - 60 - 80 = 1060 and min = 60 + 15 = 75. A 300-high stem
                    // dragged down 50 becomes 350; dragged up 400 it becomes 75.
                    int morTMP = (int) (tvHight + moveY);
                    if (morTMP < handlHeight + tvQuestionPaddintTop) {
                        // 限制mTvQuestion的高度最小为handl的高度+上边距
                        morTMP = handlHeight + tvQuestionPaddintTop;
                    }
                    // 限制最大高度不超出父布局
                    if (morTMP > (parentHeight - handlHeight - paddingbottom)) {
                        morTMP = parentHeight - handlHeight - paddingbottom;
                    }
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                    lp.height = morTMP;

                    mTvQuestion.setLayoutParams(lp);
                    break;

                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;

            }
            // Returning true for every action, including ACTION_DOWN, is what lets the handle keep
            // receiving the move events.
            return true;
        }

    }

}

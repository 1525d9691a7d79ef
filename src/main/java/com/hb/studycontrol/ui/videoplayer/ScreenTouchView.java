/*
 * Touch surface that reports each gesture to one listener as down, moves locked to one axis, and
 * up. The axis is chosen once per gesture after the finger passes the system touch slop, and moves
 * before that are not reported. A gesture that never crossed the slop and ends with ACTION_UP
 * counts as a click.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 播放窗口手势：按下、滑动（水平-1 / 垂直1）、抬起；未滑动的抬起为点击
 */
public class ScreenTouchView extends View {

	private OnTouchEventListener mTouchLs;
	private boolean mIsDowning;
	private int mScrollDirection;
	private float mDownX;
	private float mDownY;

	public ScreenTouchView(Context context) {
		super(context);
	}

	public ScreenTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mIsDowning = true;
			mScrollDirection = 0;
			mDownX = event.getX();
			mDownY = event.getY();
			if (mTouchLs != null) {
				mTouchLs.onDown();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - mDownX;
			float dy = event.getY() - mDownY;
			// The larger of dx and dy decides, with a tie going vertical; the direction then stays
			// fixed until the next ACTION_DOWN.
			if (mScrollDirection == 0 && Math.max(Math.abs(dx), Math.abs(dy)) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				mScrollDirection = Math.abs(dx) > Math.abs(dy) ? -1 : 1;
			}
			if (mScrollDirection != 0 && mTouchLs != null) {
				// The last two arguments are the down point as a fraction of the view's width and
				// height, or 0 while the view has no size.
				mTouchLs.onMove(mScrollDirection, mDownX, mDownY, event.getX(), event.getY(),
						getWidth() == 0 ? 0 : mDownX / getWidth(), getHeight() == 0 ? 0 : mDownY / getHeight());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsDowning = false;
			if (mTouchLs != null) {
				mTouchLs.onUp();
			}
			if (mScrollDirection == 0 && event.getAction() == MotionEvent.ACTION_UP) {
				performClick();
			}
			break;
		}
		return true;
	}

	public boolean isDowning() {
		return mIsDowning;
	}

	public void setOnTouchEventListener(OnTouchEventListener l) {
		mTouchLs = l;
	}

	public interface OnTouchEventListener {
		void onDown();

		/**
		 * @param scrollDirection -1: 水平滑动, 1: 垂直滑动
		 * @param screenX 按下点在视图宽度上的比例
		 * @param screenY 按下点在视图高度上的比例
		 */
		void onMove(int scrollDirection, float downX, float downY, float moveX, float moveY, float screenX, float screenY);

		void onUp();
	}
}

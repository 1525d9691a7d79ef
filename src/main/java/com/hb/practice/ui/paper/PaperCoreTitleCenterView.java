/*
 * Shows a countdown clock in the centre of a title bar and reports the time left. startTime
 * records the start instant and the total seconds, then calls setContent. setContent renders
 * hours:minutes:seconds between leftText and rightText and notifies the listener. MyRunnable
 * reposts itself on mHandler every 500 ms while time remains, so the loop stops by itself at zero
 * or when stopTime removes the pending callback. Remaining time is recomputed from the wall clock
 * on each tick, so a late tick still shows the true value.
 */
package com.hb.practice.ui.paper;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.practice.R;
import com.hb.practice.ui.QuizCustomTitleBar;

public class PaperCoreTitleCenterView extends RelativeLayout implements
        View.OnClickListener {

	private TextView mTvClock;

	/**
	 * Created in initView with the constructing thread's Looper; both the delayed width update and
	 * the countdown ticks run on it.
	 */
	private Handler mHandler;
	private MyRunnable mRunnable;
	private String leftText;
	private String rightText;
	private OnTimeChangeListner mTimeLs;
	/**
	 * Countdown length in seconds, set by startTime; getLeftTime subtracts the elapsed whole
	 * seconds from it.
	 */
	private int mTotalSecond = 0;// 总时间

	/**
	 * The 100 ms delay lets the bar and its side views be measured first. The new width is the bar
	 * width minus twice the wider side view, e.g. 1080 - 2*240 = 600, leaving equal room on both
	 * sides. The view must already have layout params.
	 */
	public void setLimitWith(final QuizCustomTitleBar titleBar) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				int with = Math.max(titleBar.getLeftView().getMeasuredWidth(),
						titleBar.getRightView().getMeasuredWidth());
				with = titleBar.getMeasuredWidth() - with * 2;
				getLayoutParams().width = with;
				setLayoutParams(getLayoutParams());
			}
		}, 100);
	}

	public void setText(CharSequence str) {
		mTvClock.setText(str);
	}

	/**
	 * Wall-clock milliseconds captured by startTime; the base for both elapsed and remaining time.
	 */
	private long mStartTime;

	public interface OnTimeChangeListner {
		public void onChanged(int total, int leftTime);
	}

	public void setOnTimeChangeListner(OnTimeChangeListner ls) {
		mTimeLs = ls;
	}

	public void startTime(int secondTotal) {
		mTotalSecond = secondTotal;
		this.mStartTime = System.currentTimeMillis();

		// The first tick comes after 500 ms, but setContent below draws the starting value at
		// once.
		this.mHandler.postDelayed(this.mRunnable, 500);
		setContent();
	}

	/**
	 * Only the pending tick is dropped; the clock keeps showing its last value.
	 */
	public void stopTime() {
		try {
			this.mHandler.removeCallbacks(this.mRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setLeftText(String leftText) {
		this.leftText = leftText;
	}

	public void setRightText(String rightText) {
		this.rightText = rightText;
	}

	public int getElapsedTime() {
		long currentTime = System.currentTimeMillis();
		// Truncates to whole seconds, e.g. 2999 ms gives 2.
		int time = (int) ((currentTime - this.mStartTime) / 1000);
		return time;
	}

	/**
	 * @return remaining seconds, never below 0
	 */
	public int getLeftTime() {
		long currentTime = System.currentTimeMillis();
		// E.g. total 600 and 61500 ms elapsed gives 600 - 61 = 539.
		int time = (int) (this.mTotalSecond - ((currentTime - this.mStartTime) / 1000));
		return time < 0 ? 0 : time;
	}

	public PaperCoreTitleCenterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public PaperCoreTitleCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PaperCoreTitleCenterView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The handler and runnable are created before inflation. tv_clock is then looked up inside the
	 * layout that has just been attached to this view.
	 */
	private void initView(Context context) {
		mRunnable = new MyRunnable();
		mHandler = new Handler();
		LayoutInflater.from(context).inflate(
				R.layout.practice_papercore_titlecenter, this);
		mTvClock = (TextView) this.findViewById(R.id.tv_clock);
	}

	@Override
	public void onClick(View v) {
	}

	private class MyRunnable implements Runnable {

		@Override
		public void run() {

			// Once setContent reports zero, the loop is not rescheduled, so 0:0:0 is drawn and
			// reported once.
			if (setContent()) {
				PaperCoreTitleCenterView.this.mHandler.postDelayed(
						PaperCoreTitleCenterView.this.mRunnable, 500);
			}
		}

	}

	/**
	 * E.g. 3725 s gives h=1, rest=125, m=2, sec=5, shown as "1:2:5" between the texts; fields are
	 * not zero-padded. Returns false when no time is left.
	 */
	private boolean setContent() {
		int leftTime = getLeftTime();
		int h = leftTime / 3600;
		int rest = leftTime - h * 3600;
		int m = rest / 60;
		int sec = rest - m * 60;
		String str = String.format("%s %d:%d:%d %s", leftText, h, m, sec,
				rightText);
		mTvClock.setText(str);

		if (mTimeLs != null) {
			// Called on every render, including the first one made by startTime.
			mTimeLs.onChanged(mTotalSecond, leftTime);
		}

		return leftTime != 0;
	}

}

/*
 * Draws a countdown clock as "leftText HH:MM:SS rightText" for the paper title bar. startTime
 * stores the total and the start instant, then MyRunnable calls setContent every 500 ms on the
 * view's Handler until no time is left. The remaining time is recomputed from the wall clock at
 * each refresh, so late or skipped ticks do not shift the countdown. A registered listener gets
 * the total and remaining seconds on every refresh, and stopTime removes any pending tick.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.paper.R;
import com.hb.paper.ui.QuizCustomTitleBar;

public class PaperCoreTitleCenterView extends RelativeLayout implements View.OnClickListener {
    private TextView mTvClock;
    private ImageView mImgClock;
    // 一共有多少时间
    private int mTotalSecond = 0;
    // 开始时间
    private long mStartTime;
    private MyRunnable mRunnable;
    private Handler mHandler;
    private String leftText, rightText;
    private OnTimeChangeListner mTimeLs;

    public PaperCoreTitleCenterView(Context context) {
        super(context);
        initView(context);
    }

    public PaperCoreTitleCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PaperCoreTitleCenterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mRunnable = new MyRunnable();
        mHandler = new Handler();
        LayoutInflater.from(context).inflate(R.layout.papercore_time_titlecenter, this);
        mTvClock = (TextView) findViewById(R.id.tv_clock);
        mImgClock = (ImageView) findViewById(R.id.img_clock);
    }

    /**
     * Waits 100 ms so the bar's children have been measured. It then subtracts twice the wider
     * side view from the bar width so the centre stays centred; for example, a 1080 bar with sides
     * of 150 and 200 gives 1080 - 400 = 680.
     */
    public void setLimitWith(final QuizCustomTitleBar titleBar) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int leftW = titleBar.getLeftView().getMeasuredWidth();
                int rightW = titleBar.getRightView().getMeasuredWidth();
                int maxW = Math.max(leftW, rightW);
                int finalW = titleBar.getMeasuredWidth() - maxW * 2;
                getLayoutParams().width = finalW;
                setLayoutParams(getLayoutParams());
            }
        }, 100);
    }

    public void setText(CharSequence str) {
        mTvClock.setText(str);
    }

    public void setTextColor(int color) {
        mTvClock.setTextColor(color);
    }

    public void setImageVisibility(Boolean visible) {
        if (visible) {
            mImgClock.setVisibility(View.VISIBLE);
        } else {
            mImgClock.setVisibility(View.GONE);
        }
    }

    public void setOnTimeChangeListner(OnTimeChangeListner mTimeLs) {
        this.mTimeLs = mTimeLs;
    }

    public interface OnTimeChangeListner {
        void onChanged(int total, int left);
    }

    /**
     * Reposts itself only while setContent reports time left, so the loop ends on its own at zero.
     */
    private class MyRunnable implements Runnable {

        @Override
        public void run() {
            if (setContent()) {
                mHandler.postDelayed(mRunnable, 500);
            }
        }
    }

    /**
     * Draws the first value right away, and the first repeat tick follows after 500 ms.
     */
    public void startTime(int total) {
        mTotalSecond = total;
        mStartTime = System.currentTimeMillis();
        mHandler.postDelayed(mRunnable, 500);
        setContent();
    }

    public void stopTime() {
        try {
            mHandler.removeCallbacks(mRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLeftText(String str) {
        leftText = str;
    }

    public void setRightText(String str) {
        rightText = str;
    }

    /**
     * Whole seconds since startTime; the integer division drops the milliseconds.
     */
    public int getElapsedTime() {
        long now = System.currentTimeMillis();
        long used = now - mStartTime;
        return (int) (used / 1000);
    }

    /**
     * Clamped at zero; for example, a 60 s total with 75000 ms used gives 60 - 75 = -15, which
     * becomes 0.
     */
    public int getLeftTime() {
        long now = System.currentTimeMillis();
        long used = now - mStartTime;
        int left = (int) (mTotalSecond - used / 1000);
        left = left < 0 ? 0 : left;
        return left;
    }

    /**
     * Example: 3725 s left gives 1 hour, with 125 s remaining, then 2 minutes and 5 seconds, so
     * the clock reads "01:02:05".
     */
    private boolean setContent() {
        int leftTime = getLeftTime();
        int hour = leftTime / 3600;
        int left = leftTime - hour * 3600;
        int mintue = left / 60;
        left -= mintue * 60;
        String hourStr = format(hour);
        String mintueStr = format(mintue);
        String leftStr = format(left);
        String text = String.format("%s %s:%s:%s %s", leftText, hourStr, mintueStr, leftStr, rightText);
        mTvClock.setText(text);
        if (mTimeLs != null) {
            mTimeLs.onChanged(mTotalSecond, leftTime);
        }
        // A false result stops MyRunnable from rescheduling.
        return leftTime == 0 ? false : true;
    }

    /**
     * Pads values 0 to 9 to two digits; larger values, such as hours above 99, are kept as they
     * are.
     */
    private String format(int left) {
        String hourStr = String.format("%d", left);
        if (hourStr.length() <= 1) {
            hourStr = "0" + hourStr;
        }
        return hourStr;
    }

    @Override
    public void onClick(View v) {

    }

}

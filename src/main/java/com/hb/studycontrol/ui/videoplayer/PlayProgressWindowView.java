/*
 * Popup for seeking by horizontal drag. resetDatumValue records the courseware length and starting
 * position; setOffset maps the drag onto the larger screen dimension, so crossing it spans the
 * whole length, and shows the target with a forward or reverse icon. After the gesture,
 * isChangedProgress and getProgress tell the caller whether and where to seek.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.widget.WindowView;
import com.hb.studycontrol.util.FormaterUtil;
import com.hb.studycontrol.util.ScreenPixelsUtil;

/**
 * 播放进度调节：左右滑动，一屏宽为整个课件时长
 */
public class PlayProgressWindowView extends WindowView {

	private ImageView mImgDirection;
	private TextView mTvProgress;
	private int mLength;//课件时长(秒)
	private int mDatumPosition;//基础位置(秒)
	private int mProgress;

	public PlayProgressWindowView(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.player_volume, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		addView(view, layoutParams);
		mImgDirection = (ImageView) findViewById(R.id.img_volume);
		mTvProgress = (TextView) findViewById(R.id.tv_volume);
	}

	@Override
	public void showWindowView(View scrollParent) {
		showOver(scrollParent);
	}

	/**
	 * 重置课件时长与当前位置
	 */
	public void resetDatumValue(int length, int position) {
		mLength = length;
		mDatumPosition = position;
		mProgress = position;
	}

	public void setOffset(float offset) {
		int[] screenPixels = ScreenPixelsUtil.getScreenPixels(getContext());
		int maxPixel = Math.max(screenPixels[0], screenPixels[1]);
		if (maxPixel == 0) {
			return;
		}
		// Clamped to 0..mLength. Example: length 600, start 100, offset 270 on a 1080-pixel side
		// gives 100 + 270*600/1080 = 250.
		mProgress = Math.max(0, Math.min(mLength, (int) (mDatumPosition + offset * mLength / maxPixel)));
		mImgDirection.setImageResource(offset >= 0 ? R.drawable.player_fastforward : R.drawable.player_fastreverse);
		mTvProgress.setText(String.format("%s/%s", FormaterUtil.formatSecond(mProgress), FormaterUtil.formatSecond(mLength)));
	}

	/** 是否拖动改变了进度 */
	public boolean isChangedProgress() {
		// False when the drag ended at the starting position or setOffset has not been called
		// since resetDatumValue.
		return mProgress != mDatumPosition;
	}

	public int getProgress() {
		return mProgress;
	}
}

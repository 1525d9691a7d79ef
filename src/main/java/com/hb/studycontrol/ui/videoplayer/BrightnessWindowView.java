/*
 * Popup that sets the hosting activity's window brightness from a drag distance. resetDatumValue
 * captures a starting brightness; each setOffset adds the offset scaled to the smaller screen
 * dimension, applies it to the window and shows it as a percentage.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.widget.WindowView;
import com.hb.studycontrol.util.ScreenPixelsUtil;

/**
 * 亮度调节：上下滑动改变当前窗口亮度
 */
public class BrightnessWindowView extends WindowView {

	private TextView mTvBrightness;
	private float mDatumBrightness;//基础亮度(0-1)

	public BrightnessWindowView(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.player_brightness, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		addView(view, layoutParams);
		((ImageView) findViewById(R.id.img_volume)).setImageResource(R.drawable.ic_brightness);
		mTvBrightness = (TextView) findViewById(R.id.tv_volume);
		resetDatumValue();
	}

	@Override
	public void showWindowView(View scrollParent) {
		showOver(scrollParent);
	}

	/**
	 * 重置基础亮度为当前窗口亮度
	 */
	public void resetDatumValue() {
		// A negative window value means no override is set, so it falls back to the system setting
		// (0 to 255, 128 when absent) scaled to 0-1; a non-activity context takes the same path.
		mDatumBrightness = -1;
		if (getContext() instanceof Activity) {
			mDatumBrightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
		}
		if (mDatumBrightness < 0) {
			mDatumBrightness = Settings.System.getInt(getContext().getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
		}
	}

	public void setOffset(float offset) {
		int[] screenPixels = ScreenPixelsUtil.getScreenPixels(getContext());
		int maxPixel = Math.min(screenPixels[0], screenPixels[1]);
		if (maxPixel == 0) {
			return;
		}
		// Dragging the full smaller screen side moves brightness by 1.0, clamped to 0.01-1.
		// Example: datum 0.5 and offset 270 on a 1080-pixel side give 0.75, shown as 75%.
		float brightness = Math.max(0.01f, Math.min(1f, mDatumBrightness + offset / maxPixel));
		if (getContext() instanceof Activity) {
			WindowManager.LayoutParams attrs = ((Activity) getContext()).getWindow().getAttributes();
			attrs.screenBrightness = brightness;
			((Activity) getContext()).getWindow().setAttributes(attrs);
		}
		mTvBrightness.setText(String.format("%d%%", (int) (brightness * 100)));
	}
}

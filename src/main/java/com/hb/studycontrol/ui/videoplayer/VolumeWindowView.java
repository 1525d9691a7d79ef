/*
 * Shows a centred volume icon and percentage in an overlay window, and sets the music stream
 * volume from a drag distance. The new volume is the base in mDatumVolume plus the offset scaled
 * against the shorter screen side, so a gesture moves the volume relative to where it began.
 * resetDatumVolume rebases it.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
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
 * 音量调节
 */
public class VolumeWindowView extends WindowView {

	private ImageView mImgVolume;
	private TextView mTvVolume;
	private AudioManager mAudioManager = null;
	private int mMaxVolume;//音量最大值
    /**
     * -1 means no base volume has been captured yet.
     */
    private int mDatumVolume = -1;//基础音量
	
	// ===========================================================
	// Constructors
	// ===========================================================

	public VolumeWindowView(Context context) {
		super(context);
		init(context);
	}

	public VolumeWindowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VolumeWindowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.player_volume, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, so the inflated content is centred.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		view.setLayoutParams(layoutParams);
		addView(view);

		mImgVolume = (ImageView) findViewById(R.id.img_volume);
		mTvVolume = (TextView) findViewById(R.id.tv_volume);

		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Offset 0 captures the current volume as the base and writes it back unchanged. It also
		// fills in the icon and percentage for the first show.
		setOffset(0);
	}

	@Override
	public void showWindowView(View scrollParent) {
		// A full-screen overlay that takes no touches or focus, so gestures still reach the views
		// underneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 0,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		// With a parent, the window is sized to it and offset by the left and top of its visible
		// rectangle. It is then shown as a toast-type window.
		if (scrollParent != null) {
			Rect r = new Rect();
			scrollParent.getLocalVisibleRect(r);
			params.x = r.left;
			params.y = r.top;
			params.width = scrollParent.getMeasuredWidth();
			params.height = scrollParent.getMeasuredHeight();
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
		}
		addView(params);

	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	/**
	 * 重置基础音量
	 */
	public void resetDatumVolume() {
		mDatumVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	/**
	 * 获得基础音量
	 */
    private int getDatumVolume() {
    	if (mDatumVolume == -1) {
    		resetDatumVolume();
		}
		return mDatumVolume;
	}
	
	public void setOffset(float offset){
		int[] screenPixels = ScreenPixelsUtil.getScreenPixels(getContext());
		// Uses the shorter screen side, so one drag across it spans the full volume range in
		// either orientation.
		int maxPixel = screenPixels[1];
		if (screenPixels[0] < screenPixels[1]) {
			maxPixel = screenPixels[0];
		}

		// Avoids dividing by zero when the screen size is unknown.
		if (maxPixel == 0) {
			return;
		}

		// For example, max 15, shorter side 1080 and offset 540 give 7.5 steps.
		float currentVolume = offset * mMaxVolume / maxPixel;

		// 改变 当前系统媒体的Volume
		int setVolume = (int) (getDatumVolume() + currentVolume);
		if (setVolume < 0) {
				setVolume = 0;
		} else if (setVolume > mMaxVolume) {
				setVolume = mMaxVolume;
		}
		
		// Flags 0 means no system volume panel or sound.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolume, 0);
		
		if(setVolume == 0){
			mImgVolume.setImageResource(R.drawable.ic_volume_mute);
		}else {
			mImgVolume.setImageResource(R.drawable.ic_volume);
		}
		
		// Integer percent of the maximum, for example 12 of 15 shows 80%.
		String volume = String.format("%d%%", setVolume * 100 / mMaxVolume);
		mTvVolume.setText(volume);
	}
}

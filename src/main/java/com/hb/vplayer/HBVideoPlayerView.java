/*
 * Base player view that implements PlayerViewInterface with no-op playback methods returning zero
 * or false, which the player classes built through VideoPlayerManager replace. It stores the video
 * URL and id, the HBVideoPlayerListener and a wake lock that each constructor acquires and
 * releaseWakeLock gives up.
 */
package com.hb.vplayer;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class HBVideoPlayerView extends LinearLayout implements
		PlayerViewInterface {
	protected final int UI_EVENT_UPDATE_PROGRESS = 1;
	protected final int UI_EVENT_STATECHANGED = 2;
	protected final int UI_EVENT_ERROR = 3;

	protected HBVideoPlayerListener mHbVideoLs;
	protected PowerManager.WakeLock mWakeLock;
	protected String mUrl;
	protected String mVid;
	protected String mVsid;

	public HBVideoPlayerView(Context context) {
		super(context);
		init();
	}

	public HBVideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Both constructors run this, so the CPU wake lock and the keep-screen-on flag take effect
		// as soon as the view is created.
		acquireWakeLock();
	}

	public String getVideoUrl() {
		// Getters never return null: an unset value is replaced by an empty string.
		if (mUrl == null)
			mUrl = "";
		return mUrl;
	}

	public String getVideoId() {
		if (mVid == null)
			mVid = "";
		return mVid;
	}

	public void setVideoUrl(String url) {
		// Null or empty input is ignored, keeping the previous value.
		if (url == null || "".equals(url))
			return;
		mUrl = url;
	}

	public void setVideoId(String vid) {
		if (vid == null || "".equals(vid))
			return;
		mVid = vid;
	}

	protected void acquireWakeLock() {
		Context context = getContext();
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			// A partial wake lock keeps the CPU running while the screen may turn off;
			// ON_AFTER_RELEASE resets the user-activity timer on release. The tag is the runtime
			// class name.
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
					| PowerManager.ON_AFTER_RELEASE, this
					.getClass().getName());
		}
		if (mWakeLock != null) {
			// Wake locks are reference counted by default, so each acquire needs its own release.
			mWakeLock.acquire();
		}
		// The keep-screen-on window flag is set only when the view's context is an Activity, and
		// releaseWakeLock does not clear it.
		if (context instanceof Activity) {
			((Activity) context).getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	protected void releaseWakeLock() {
		if (mWakeLock != null) {
			mWakeLock.release();
			// Dropping the reference makes the next acquireWakeLock create a new lock.
			mWakeLock = null;
		}
	}

	public void setOnHBVideoListener(HBVideoPlayerListener o) {
		mHbVideoLs = o;
	}

	@Override
	public void initialize() {
	}

	@Override
	public void setVideoUrl(String videoUrl, String videoID, String videoSecurity) {
	}

	@Override
	public boolean recoverRelease() {
		return false;
	}

	@Override
	public void release() {
	}

	@Override
	public int getDuration() {
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		return 0;
	}

	@Override
	public void seek(int msec) {
	}

	@Override
	public void play() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void startPoint(int msec) {
	}

	@Override
	public boolean isPlaying() {
		return false;
	}
}

/*
 * Wraps a P2PS streaming player inside an HBVideoPlayerView so the rest of the app can load, play,
 * seek and observe it through the common player API. setVideoUrl hands the player a file plus a
 * JSON options string, and setOnHBVideoListener bridges the player's callbacks. State changes,
 * errors and a 200 ms progress tick all reach the listener through MyHandler. Positions and
 * durations are exposed after dividing the player's values by 1000 and rounding, and seeks
 * multiply by 1000 on the way back. release and recoverRelease save and restore the URL, the
 * playing flag and the position in the "VideoPlayer" shared preferences.
 */
package com.hb.vplayer.li800;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.hb.vplayer.HBVideoPlayerListener;
import com.hb.vplayer.HBVideoPlayerView;
import com.hb.vplayer.PlayerStates;

import org.json.JSONObject;

import welbetor.Interfaces;
import welbetor.P2PSMediaPlayer;
import welbetor.P2PSPlayer;

public class HBVideoPlayerView_800li extends HBVideoPlayerView {
	private P2PSPlayer mPlayerView;
	/**
	 * Created in a field initializer, so it binds to the looper of the thread that constructs the
	 * view; listener notices sent through it run there.
	 */
	private MyHandler mHandler = new MyHandler();
	/**
	 * Streamers from the last three-argument setVideoUrl call, reused by the one-argument
	 * overload.
	 */
	private String mStreamers = "";
	/**
	 * Position requested by the latest seek, replayed in onPrepared so a seek issued before the
	 * file is ready still takes effect; setVideoUrl resets it to 0.
	 */
	private int mPreMSec = 0;

	public HBVideoPlayerView_800li(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HBVideoPlayerView_800li(Context context) {
		super(context);
		init();
	}

	private void init() {
		Context context = getContext();

		mPlayerView = new P2PSPlayer(context);
		mPlayerView.showController(false);
		mPlayerView.enableStatusText(false);//去掉等待提示
		mPlayerView.handleKey = false;

		// -1 is MATCH_PARENT for both width and height, so the player fills this view.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		mPlayerView.setLayoutParams(params);

		this.addView(mPlayerView);
	}

	public void showDefaultCacheInfo(boolean b) {
	}

	@Override
	public void initialize() {
	}

	@Override
	public void destroy() {
		stopUpdateProgress();
		stop();
		mPlayerView.release();
	}

	@Override
	public void release() {
		Context context = getContext();
		// Mode 0 is private mode; recoverRelease reads the same file and keys.
		SharedPreferences settings = context.getSharedPreferences("VideoPlayer", 0);
		SharedPreferences.Editor editor = settings.edit();
		// Clearing first drops anything left from an earlier release before the new snapshot is
		// written.
		editor.clear();

		String url = getVideoUrl();
		// Read before the pause below, so the saved flag reflects whether playback was running at
		// release time.
		boolean isPlay = isPlaying();
		int position = getCurrentPosition();// 转换成秒

		editor.putString("url", url);
		editor.putBoolean("isPlay", isPlay);
		editor.putInt("playPosition", position);
		editor.commit();

		// 暂停播放
		mPlayerView.pause();

		releaseWakeLock();
		stopUpdateProgress();
	}

	@Override
	public boolean recoverRelease() {
		Context context = getContext();
		SharedPreferences settings = context.getSharedPreferences("VideoPlayer", 0);

		String url = settings.getString("url", "");
		boolean isPlay = settings.getBoolean("isPlay", false);
		int position = settings.getInt("playPosition", 0);

		// setVideoUrl resets mPreMSec, so the seek must come after it for the value to be replayed
		// once the player is prepared. With the default "" URL, setVideoUrl returns early and only
		// the seek is posted.
		setVideoUrl(url);
		if (position >= 0) {
			seek(position);
		}

		if (!"".equals(url)) {
			// Only a saved, non-empty URL that was playing resumes and returns true; play itself
			// starts the progress loop.
			if (isPlay) {
				play();
				return true;
			}
		}

		acquireWakeLock();
		startUpdateProgress();
		return false;
	}

	@Override
	public String getVideoUrl() {
		if (null == mUrl) {
			mUrl = "";
		}
		return mUrl;
	}

	@Override
	public void setVideoUrl(String url) {
		setVideoUrl(url, mStreamers, "");
	}

	@Override
	public void setVideoUrl(String url, String streamers, String vsid) {
		// Null or empty URLs are ignored and leave the current file, streamers and mPreMSec
		// untouched.
		if (url == null || "".equals(url)) {
			return;
		}

		if (streamers == null) {
			streamers = "";
		}
		mStreamers = streamers;
		this.mUrl = url;
		mPreMSec = 0;
		Log.e("resUrl>>>", "800li>>>" + this.mUrl);

		// Stopping and clearing before addFile keeps the previous file from staying in the player.
		mPlayerView.stop();
		mPlayerView.clear();
		mPlayerView.setupPlayPolicy(false);

		String videoCodecs = "";
		try {
			// A failure here is swallowed and the options go out with an empty codec list rather
			// than aborting the load.
			videoCodecs = P2PSMediaPlayer.getSupportedVideoCodecList(true);
		} catch (Throwable e) {
			// 获取失败时使用空的编码列表
		}

		JSONObject object = new JSONObject();
		try {
			object.put("buffer_length", 30 * 1000);
			object.put("referer", "http://800li.net");
			object.put("video_codecs", videoCodecs);
			if (vsid != null && !vsid.equals("")) {
				object.put("vsid", vsid);
				this.mVsid = vsid;
				Log.d("p2ps_demo", "Play: " + vsid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The extra object is stored as a JSON string inside the options, not as a nested object.
		JSONObject extra = new JSONObject();
		try {
			extra.put("urls", mUrl);
			extra.put("streamers", streamers);
			object.put("extra", extra.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		mPlayerView.addFile(mUrl, streamers, object.toString(), 0, -1, -1, 0);
	}

	@Override
	public void play() {
		mPlayerView.resume();
		noticeStateChanged(PlayerStates.PLAY);

		startUpdateProgress();
	}

	@Override
	public void pause() {
		if (mPlayerView.playing()) {
			mPlayerView.pause();
		}

		noticeStateChanged(PlayerStates.PAUSE);
		// Ends the progress loop after its next tick without removing the pending message; play
		// restarts it.
		mHandler.setEnd(true);
	}

	@Override
	public void stop() {
		if (mPlayerView.playing()) {
			mPlayerView.stop();
		}

		mHandler.setEnd(true);
	}

	@Override
	public void seek(final int msec) {
		mPreMSec = msec;
		try {
			// The seek runs 10 ms later on this view's queue, so SEEKING is reported and the
			// player seek issued after the caller returns. The value is multiplied by 1000, e.g.
			// seek(12) asks the player for 12000, the same scale getCurrentPosition divides by.
			this.postDelayed(new Runnable() {

				@Override
				public void run() {
					noticeStateChanged(PlayerStates.SEEKING);// 改变状态
					mPlayerView.seek(msec * 1000);
				}
			}, 10);// 延迟10毫秒
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isPlaying() {
		return mPlayerView.playing();
	}

	@Override
	public int getDuration() {
		// Rounds to the nearest whole unit: a player duration of 90499 gives 90.999 and truncates
		// to 90, while 90500 gives 91.
		int duration = (int) (mPlayerView.duration() / 1000f + 0.5f);
		return duration;
	}

	@Override
	public int getCurrentPosition() {
		int currentPosition = (int) (mPlayerView.currentPosition() / 1000f + 0.5f);
		int totalDU = this.getDuration();
		// Clamps to the rounded duration so reported progress never passes the end, where rounding
		// could otherwise put the position above the duration.
		if (totalDU < currentPosition) {
			currentPosition = totalDU;
		}
		return currentPosition;
	}

	@Override
	public void setOnHBVideoListener(HBVideoPlayerListener listener) {
		this.mHbVideoLs = listener;

		// Player events reach mHbVideoLs only after this is called; until then none of these
		// player listeners is set.
		mPlayerView.setOnPreparedListener(new Interfaces.OnPreparedListener() {

			@Override
			public void onPrepared() {
				// 准备完成后跳转到之前记录的位置
				if (mPreMSec != 0) {
					seek(mPreMSec);
				}

				if (isPlaying()) {
					noticeStateChanged(PlayerStates.PLAY);
				}
			}
		});

		mPlayerView.setOnCompletionListener(new Interfaces.OnCompletionListener() {

			@Override
			public void onCompletion() {
				noticeStateChanged(PlayerStates.END);
			}
		});

		mPlayerView.setOnPlayError(new Interfaces.OnErrorListener() {

			@Override
			public void onError(Exception e, String status) {
				// Every player error is reported with codes 0 and 0; the exception and status
				// string are only logged.
				noticeError(0, 0);
				if (e != null) {
					e.printStackTrace();
				}
			}
		});
		mPlayerView.setOnBufferingUpdateListener(new Interfaces.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(int percent) {

				Log.d("", "percent>>" + percent + "");
				// Buffer updates call the listener directly instead of going through mHandler like
				// state and error changes.
				noticeBufferChanged(percent);
			}
		});

		mPlayerView.setOnSeekCompleteListener(new Interfaces.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete() {
				Log.w("", "onSeekComplete() " + isPlaying());

				noticeStateChanged(PlayerStates.SEEKED);
				if (isPlaying()) {
					noticeStateChanged(PlayerStates.PLAY);
				}
			}
		});
	}

	/**
	 * Message codes: 1 is the progress tick, 2 a state change carried in obj, 3 an error carried
	 * in arg1 and arg2.
	 */
	private void noticeStateChanged(PlayerStates arg1) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = arg1;
		mHandler.sendMessage(msg);
	}

	private void noticeError(int arg1, int arg2) {
		Message msg = new Message();
		msg.what = 3;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		mHandler.sendMessage(msg);
	}

	private void noticeBufferChanged(int percent) {
		if (mHbVideoLs != null) {
			mHbVideoLs.onPlayingBufferCache(percent);
		}
	}

	private void startUpdateProgress() {
		// Removing pending ticks first keeps only one progress loop running when this is called
		// repeatedly.
		stopUpdateProgress();
		mHandler.setEnd(false);
		mHandler.sendEmptyMessage(1);
	}

	private void stopUpdateProgress() {
		mHandler.setEnd(true);
		mHandler.removeMessages(1);
	}

	/**
	 * Runs the progress loop and forwards queued state and error notices to mHbVideoLs, dropping
	 * them when no listener is set.
	 */
	private class MyHandler extends Handler {
		private boolean mIsEnd = false;

		public void setEnd(boolean isEnd) {
			mIsEnd = isEnd;
		}

		/**
		 * Also reports the end when the hosting Activity is finishing, so the tick loop stops
		 * without an explicit stop call.
		 */
		public boolean isEnd() {
			if (!mIsEnd) {
				Context context = getContext();
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					return true;
				}
			}

			return mIsEnd;
		}

		@Override
		public void handleMessage(Message msg) {
			if (mPlayerView == null) {
				return;
			}

			switch (msg.what) {
			case 1:
				// Positions are read on every tick even without a listener; the next tick is
				// scheduled 200 ms later unless isEnd says to stop.
				int currentPosition = getCurrentPosition();
				int duration = getDuration();
				if (mHbVideoLs != null) {
					mHbVideoLs.onPlayProgressUpdate(HBVideoPlayerView_800li.this, duration, currentPosition);
				}
				if (!isEnd()) {
					sendEmptyMessageDelayed(1, 200);// 刷新进度
				}
				break;

			case 2:
				PlayerStates arg1 = (PlayerStates) msg.obj;
				if (mHbVideoLs != null) {
					mHbVideoLs.onStateChanged(HBVideoPlayerView_800li.this, arg1);
				}
				break;
			case 3:
				if (mHbVideoLs != null) {
					mHbVideoLs.onError(HBVideoPlayerView_800li.this, msg.arg1, msg.arg2);
				}
				break;
			}
		}
	}
}

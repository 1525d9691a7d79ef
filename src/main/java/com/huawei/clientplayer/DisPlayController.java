/*
 * Runs the subtitle and finger-print overlays for one DmpClient and sends periodic SQM play-status
 * reports. From construction a single-thread scheduled executor ticks every 100 ms. While running
 * is true (set by createWindow, cleared by release), each tick updates the SQM counters when SQM
 * is initialised, and every tenth tick posts MSG_LOOP to a main-looper handler. That handler
 * refreshes the finger print and then clears or updates subtitles from the current playing time.
 * Windows are built from a player View only for the overlays enabled at that moment. startTimer is
 * called only from the constructor, so once release stops the timer, this instance never ticks
 * again.
 */
package com.huawei.clientplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.huawei.PEPlayerInterface.PESubtitle;
import com.huawei.dmpbase.DmpLog;
import com.huawei.playerinterface.DmpFactory;
import com.huawei.playerinterface.PlayerLogic;
import com.huawei.playerinterface.fingerprint.FingerPrintPara;
import com.huawei.playerinterface.fingerprint.HAFingerPrint;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.popupwindow.HAMessageStyle;
import com.huawei.playerinterface.popupwindow.SubtitleTextview;
import com.huawei.sqm.SQMManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DisPlayController {
	private static final String TAG = "DisPlayController";
	/**
	 * What code the timer posts to handler to trigger one overlay refresh on the main thread.
	 */
	private static final int MSG_LOOP = 4587001;
	/**
	 * Tick period of the executor; with MSG_LOOP sent every tenth tick, the overlays refresh about
	 * once per second.
	 */
	private static final int DISPLAY_INTERVAL = 100; // ms
	/**
	 * Threshold for sqmElapsed; once the summed PlayerLogic.getPlayerSysTick values reach it, a
	 * report is sent and the cycle counters reset.
	 */
	private static final int mSQMParaCycle = 1000;
	/**
	 * These four values are pushed to the client by applyDebugFingerPrint when the player version
	 * is a debug or prerelease build.
	 */
	private static int FINGER_PRINT_ENABLE_IN_DEBUG_VERSION = 1;
	private static int FINGER_PRINT_DURATION_IN_DEBUG_VERSION = 5;
	private static int FINGER_PRINT_INTERVAL_IN_DEBUG_VERSION = 0;
	private static String DEBUG_VERSION_FINGER_PRINT_CONTENT = "This version is only for debugging!";
	private DmpClient client = null;
	private HAMessageStyle messageStyle;
	private SubtitleTextview subtitleView;
	private FingerPrintPara fingerPrintPara;
	private HAFingerPrint fingerPrint = null;
	private boolean fingerPrintEnabled = false;
	private boolean subtitleEnabled = false;
	/**
	 * While true, each MSG_LOOP clears the subtitle window instead of updating it.
	 */
	private boolean subtitleHidden = false;
	private boolean running = false;
	/**
	 * Holds the subtitle flag saved by closeSubtitle so that showSubtitle can restore it.
	 */
	private boolean lastSubtitleEnabled = false;
	private int sqmElapsed = 0;
	private int sqmPlayingTicks = 0;
	private int sqmTotalTicks = 0;
	private ScheduledExecutorService timer = null;
	/**
	 * Read and written only by the timer thread.
	 */
	int tickCount = 0;
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread because the overlay views may only be touched there.
			if (msg.what == MSG_LOOP) {
				if (fingerPrintEnabled && fingerPrint != null) {
					fingerPrint.update();
				}
				if (subtitleEnabled) {
					if (subtitleHidden) {
						hideSubtitle();
					} else {
						updateSubtitle();
					}
				}
				DmpLog.iLogcat(TAG, "Loop 1");
			}
		}
	};

	public DisPlayController(DmpClient client) {
		this.client = client;
		// Debug finger-print properties are applied before the timer starts.
		applyDebugFingerPrint();
		startTimer();
	}

	private void applyDebugFingerPrint() {
		if (isDebugVersion()) {
			fingerPrintEnabled = true;
			client.setProperties(HASetParam.FINGER_PRINT, FINGER_PRINT_ENABLE_IN_DEBUG_VERSION);
			client.setProperties(HASetParam.FINGER_PRINT_DURATION, FINGER_PRINT_DURATION_IN_DEBUG_VERSION);
			client.setProperties(HASetParam.FINGER_PRINT_INTERVAL, FINGER_PRINT_INTERVAL_IN_DEBUG_VERSION);
			client.setProperties(HASetParam.FINGER_PRINT_CONTENT, DEBUG_VERSION_FINGER_PRINT_CONTENT);
		}
	}
	
	/*
	 * judge the version is debug or not
	 */
	private boolean isDebugVersion() {
		String version = DmpFactory.getHAPlayerVersion();
		// Any version string containing "debug" or "prerelease" counts as a debug build.
		return (version.contains("debug") || version.contains("prerelease"));
	}

	public void setSubtitleHidden(boolean hidden) {
		subtitleHidden = hidden;
	}
	
	public void setWindowEnabled(WindowType type, boolean enabled) {
		switch (type) {
		case FINGER_PRINT:
			fingerPrintEnabled = enabled;
			break;
		case SUBTITLE:
			subtitleEnabled = enabled;
			// The saved copy is updated too, so a later closeSubtitle and showSubtitle pair
			// returns to this value.
			lastSubtitleEnabled = enabled;
			break;
		default:
			break;
		}
	}

	// a blacked out screen shows neither subtitles nor the finger print
	public void setBlackSwitch(boolean black) {
		// Subtitles are cleared on the next MSG_LOOP through subtitleHidden, while the finger
		// print is hidden or shown at once.
		subtitleHidden = black;
		if (fingerPrint != null) {
			if (black) {
				fingerPrint.hide();
			} else {
				fingerPrint.show();
			}
		}
	}

	public void setFingerPrintParam(HASetParam key, Object value) {
		// A local copy is used so the null check and the call see the same window even if it is
		// replaced meanwhile.
		HAFingerPrint fingerPrint = this.fingerPrint;
		if (fingerPrint != null) {
			fingerPrint.setParam(key, value);
		}
	}

	protected void createSubtitleWindow(View playerView) {

		// Any previous subtitle window is destroyed before a new one is attached to the view.
		if (subtitleView != null) {
			subtitleView.destroy();
			subtitleView = null;
		}
		subtitleView = new SubtitleTextview(playerView.getContext(), playerView);
		// This also shows the finger print if one exists, not just the new subtitle window.
		resumeWindows();
	}

	protected void createFingerPrintWindow(View playerView) {
		// The old finger-print window is hidden and dropped before a new one is built.
		if (fingerPrint != null) {
			fingerPrint.hide();
			fingerPrint = null;
		}
		// The style and parameters are created once and reused by every later finger-print window.
		if (messageStyle == null) {
			messageStyle = new HAMessageStyle(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		if (fingerPrintPara == null) {
			fingerPrintPara = new FingerPrintPara();
		}
		fingerPrint = new HAFingerPrint(playerView.getContext(), playerView, messageStyle, fingerPrintPara);
		fingerPrint.start();
	}

	public void resumeWindows() {
		if (fingerPrint != null) {
			fingerPrint.show();
		}
		if (subtitleView != null) {
			subtitleView.enable();
		}
	}

	public void pauseWindows() {
		if (fingerPrint != null) {
			fingerPrint.hide();
		}
		if (subtitleView != null) {
			subtitleView.disable();
		}
	}

	public void setSubtitlePosition(int scale) {
		if (subtitleView != null) {
			subtitleView.resetWithMode(scale);
		}
	}

	public void release() {
		DmpLog.i(TAG, "release");
		// Cleared first so any tick that runs before shutdown does no work.
		running = false;
		stopTimer();
		// Drops loop messages already queued so no refresh runs after release.
		handler.removeMessages(MSG_LOOP);
		if (subtitleView != null) {
			subtitleView.destroy();
		}
	}

	public void createWindow(View playerView) {
		if (playerView == null) {
			DmpLog.e(TAG, "createWindow failed .because view is null");
			return;
		}
		// getWidth and getHeight return 0 for a view that has not been laid out yet.
		int width = playerView.getWidth();
		int height = playerView.getHeight();

		HAMessageStyle messageStyle = new HAMessageStyle(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (width < height) {
			messageStyle.setAlignment(9);
		} else {
			messageStyle.setAlignment(15);
		}
		DmpLog.i(TAG, "createWindowwidth:" + width + "height" + height);
		// Enables the timer's SQM and overlay work from this point on.
		running = true;
		// Only overlays enabled at this moment are created, so enable them through
		// setWindowEnabled before calling this method.
		if (fingerPrintEnabled) {
			createFingerPrintWindow(playerView);
		}
		if (subtitleEnabled) {
			createSubtitleWindow(playerView);
		}
	}

	public void showSubtitle() {
		if (subtitleView != null) {
			// Restores the flag saved by closeSubtitle, and only when a subtitle window exists.
			subtitleEnabled = lastSubtitleEnabled;
			DmpLog.i(TAG, "showSubtile needShowSubtitle: " + subtitleEnabled + ",lastneedShowSubtitle:"
					+ lastSubtitleEnabled);
		}
	}

	public void closeSubtitle() {
		if (subtitleView != null) {
			// The current flag is saved before it is cleared, so showSubtitle can restore it.
			lastSubtitleEnabled = subtitleEnabled;
			subtitleEnabled = false;
			DmpLog.i(TAG, "colseSubtile needShowSubtitle: " + subtitleEnabled + ",lastneedShowSubtitle:"
					+ lastSubtitleEnabled);
			subtitleView.clearSubtitles();
		}
	}

	public void onPlayerSubtitle(Parcelable[] extra) {
		if (subtitleView != null && subtitleEnabled) {
			// Every Parcelable must be a PESubtitle, or the cast throws ClassCastException.
			PESubtitle[] subtitle = new PESubtitle[extra.length];
			for (int i = 0; i < extra.length; i++) {
				subtitle[i] = (PESubtitle) extra[i];
			}

			if (subtitle.length > 0) {
				// A positive start flag on the first entry resets the window before the batch is
				// added.
				if (subtitle[0].getStartFlag() > 0) {
					subtitleView.release();
				}
			} else {
				DmpLog.i(TAG, "onPEPlayerSubtitle: 0 ");
			}

			for (PESubtitle tempsub : subtitle) {
				// Entries whose start flag is exactly 1 are not added as subtitles.
				if (!(tempsub.getStartFlag() == 1)) {
					subtitleView.addSubtitle(tempsub);
				}
			}
		} else {
			DmpLog.i(TAG, "onPEPlayerSubtitle: subtitlewindow is null ");
		}
	}

	public void startWindows() {
		if (fingerPrint != null && fingerPrintEnabled) {
			fingerPrint.onParentViewChange();
		}
		if (subtitleView != null && subtitleEnabled) {
			subtitleView.onParentViewChange();
		}
	}

	public void pauseSubtitle() {
		if (subtitleView != null && subtitleEnabled) {
			subtitleView.showSubtitleAfterParentViewChange();
		}
	}

	protected void hideSubtitle() {
		DmpLog.d(TAG, "hideSubtitle!");

		if (subtitleView != null && client != null) {

			subtitleView.clearMessage();

		}
	}

	protected void updateSubtitle() {
		DmpLog.d(TAG, "updateSubtitle!");

		if (subtitleView != null && client != null) {
			long time = 0;
			Integer pos = null;
			// The refresh is skipped when PLAY_TYPE cannot be read.
			Integer mode = (Integer) client.getProperties(HAGetParam.PLAY_TYPE);
			if (mode == null) {
				DmpLog.e(TAG, "get PLAY_TYPE failed ,got param object is null");
				return;
			}
			pos = (Integer) client.getProperties(HAGetParam.GET_PLAYING_TIME);
			// If the playing time is unavailable, the window is updated at timestamp 0.
			time = pos != null ? pos.longValue() : time;
			subtitleView.updateByTimestamp(time);

		}
	}

	protected void updateSqmParams() {
		DmpLog.dLogcat(TAG, "updateSQMPara ");

		// Each call adds the player tick to both the cycle counter and the running total.
		sqmElapsed += PlayerLogic.getPlayerSysTick();
		sqmTotalTicks += PlayerLogic.getPlayerSysTick();

		Integer status = (Integer) client.getProperties(HAGetParam.PRESENT_STATE);

		if (status != null) {
			// state 3: playing
			if (3 == status.intValue() && client.isPlayStatus()) {
				sqmPlayingTicks += PlayerLogic.getPlayerSysTick();
			}

			// For example, if each call adds 100, the tenth call brings sqmElapsed to 1000 and a
			// report is made.
			if (sqmElapsed >= mSQMParaCycle) {
				Integer bitrate = (Integer) client.getProperties(HAGetParam.PLAY_BITRATE);

				DmpLog.dLogcat(TAG, "use index bitrate:" + bitrate);

				// The real-time bitrate is used when the index bitrate is missing or 0.
				if (bitrate == null || bitrate.intValue() == 0) {
					bitrate = (Integer) client.getProperties(HAGetParam.REAL_TIME_BITRATE);
					DmpLog.dLogcat(TAG, "use real time bitrate:" + bitrate);
				}
				// No report is sent unless the bitrate is positive; the paused flag is 1 for state
				// 4 and 0 otherwise.
				if (bitrate != null && bitrate.intValue() > 0) {
					// state 4: paused
					SQMManager.notifyPlayStatus(bitrate, (4 == status.intValue() ? 1 : 0),
							sqmPlayingTicks);
				}

				// Both cycle counters reset at the end of each cycle, whether or not a report was
				// sent.
				sqmElapsed = 0;
				sqmPlayingTicks = 0;
			}

		}
	}

	private void stopTimer() {
		if (timer != null) {
			DmpLog.i(TAG, "stop displayController time tick");
			// shutdown lets a tick that is already running finish and stops all later runs.
			timer.shutdown();
			timer = null;
		}
	}

	private void startTimer() {
		if (timer == null) {
			DmpLog.iLogcat(TAG, "startTimer ");
			// Ticks run on a background thread, so all view work is handed to handler.
			timer = Executors.newSingleThreadScheduledExecutor();
			timer.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					if (running) {
						if (SQMManager.isSQMInitedOK()) {
							updateSqmParams();
						}
						tickCount++;
						// Every tenth 100 ms tick (about one second) posts one overlay refresh.
						if (tickCount >= 10) {
							tickCount = 0;
							handler.sendEmptyMessage(MSG_LOOP);
						}

					}

				}
			}, DISPLAY_INTERVAL, DISPLAY_INTERVAL, TimeUnit.MILLISECONDS);
		}
	}

}

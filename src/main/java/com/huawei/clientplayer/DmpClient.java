/*
 * Wraps one player instance that runs behind ClientBinder, identified by the playerId obtained in
 * the constructor, and exposes it through the DmpPlayer interface. Each playback call forwards to
 * binder.getRemotePlayer() with that id; any exception is logged and swallowed, and a default
 * value is returned. Alongside forwarding, it drives a DisPlayController for overlay windows
 * (subtitle, fingerprint), a one-key pop window attached to the current display view, a
 * RotateHelper whose orientation updates go back out as VR rotation, and SQMManager notifications.
 * The instance registers itself as the remote player's listener, handles some info codes locally,
 * and relays callbacks to listeners set through the setOn...Listener methods. Static methods send
 * process-wide actions through dmpExecute2 with no player id.
 */
package com.huawei.clientplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.huawei.dmpbase.DmpLog;
import com.huawei.oneKey.OneKeyPopWindow;
import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.entity.CloudLienseInitParam;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.playerinterface.entity.DrmCertReq;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.version.PlayerVersion;
import com.huawei.remoteplayer.RemoteParameter;
import com.huawei.sqm.SQMManager;
import com.huawei.vr.VRPosition;

public class DmpClient implements DmpListener,RotateHelper.RotateCallback, DmpPlayer {
	private final static String TAG = "Haplayer_DmpClient";
    /**
     * -1 means no one-key pop window is wanted; 0 or 1 is kept as the style, so resetOneKeyPop can
     * rebuild the window when the display view changes.
     */
    private int oneKeyState = -1;
    /**
     * Stays 0 if createDmpPlayer throws in the constructor, and every later remote call is then
     * sent with id 0.
     */
    private int playerId = 0;
	private ClientBinder binder = null;
	private SurfaceView surfaceView = null;
	private TextureView textureView = null;
	private SurfaceHolder surfaceHolder = null;
	private DisPlayController displayController = null;
	private Context context=null;
	/**
	 * Set by suspend and cleared by resume, stop and release; while it is true, orientation
	 * updates are not sent to the player.
	 */
	private boolean suspended=false;
	private RotateHelper rotateHelper = null;

	protected OneKeyPopWindow oneKeyPopWindow;

	/**
	 * Passes this as the listener to createDmpPlayer, so remote callbacks arrive in the on...
	 * methods below. If creation fails, displayController stays null and every window branch in
	 * this class is skipped.
	 */
	public DmpClient(Context context,int decode_me, String dmp_path) {
		binder = ClientBinder.getInstance(context);
		this.context=context;
		try {
			playerId = binder.createDmpPlayer(this,decode_me, dmp_path);
			SQMManager.notifyCreate();
			displayController=new DisPlayController(this);
			displayController.resumeWindows();
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "DmpClient new Instance:", e);
		}
		DmpLog.iLogcat(TAG, "DmpClient new Instance:" + playerId);
	}





	public static void registVeriMatrix(DRMInfo drmInfo) {
		ClientBinder binder = ClientBinder.getInstance(null);
		try {
			// Static actions use a numeric action code with dmpExecute2; here the failure is
			// logged rather than thrown.
			binder.dmpExecute2(1102, new RemoteParameter(drmInfo));
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "registVeriMatrix", e);
		}
	}

	public static void loadDmpLibrary() {
		ClientBinder binder = ClientBinder.getInstance(null);
		// No try block here, so an exception from dmpExecute2 reaches the caller.
		binder.dmpExecute2(1106, null);
	}

	public static int startDebugAgent(String cmd) {
		ClientBinder binder = ClientBinder.getInstance(null);
		String ret = binder.dmpExecute2(1103, new RemoteParameter(cmd));
		// Also uncaught: a failed call or a reply that is not a decimal integer (including null)
		// ends in an exception for the caller.
		return Integer.parseInt(ret);
	}

	public static void stopDebugAgent() {
		ClientBinder binder = ClientBinder.getInstance(null);
		binder.dmpExecute2(1104, null);
	}

	public static int getPlayerCPU() {
		ClientBinder binder = ClientBinder.getInstance(null);
		String ret = binder.dmpExecute2(1105, null);
		return Integer.parseInt(ret);
	}

	/**
	 * surfaceView wins when both are set; returns null when neither has been set.
	 */
	private View getDisplayView() {
		if (surfaceView != null) {
			return surfaceView;
		} else {
			return textureView;
		}
	}

	@Override
	public void setDisplay(SurfaceView surfaceView) {
		DmpLog.iLogcat(TAG, "setDisplay:" + surfaceView);
		this.surfaceView=surfaceView;

		// The overlay windows and the one-key pop window are rebuilt on the new view before the
		// surface is handed to the player.
		if(displayController!=null){
			displayController.createWindow(surfaceView);
			displayController.resumeWindows();
		}
		//onekey
		resetOneKeyPop(this.textureView, this.surfaceView);

		// Nothing here catches this RuntimeException, so it reaches the caller.
		if(surfaceView==null) {
			throw new RuntimeException("setDisplay  surfaceView is null!!!");
		}
		surfaceHolder = surfaceView.getHolder();
		// Sends the holder's current surface and frame rectangle, so the player renders at the
		// view's present size.
		setSurfaceSize(surfaceHolder.getSurface(), surfaceHolder.getSurfaceFrame());
	}

	@Override
	public void setTextureView(TextureView textureView,Surface temSurface) {
		DmpLog.iLogcat(TAG, "setTextureView:" + textureView);
		this.textureView = textureView;

		if (displayController != null) {
			displayController.createWindow(textureView);
			displayController.resumeWindows();
		}
		//onekey
		resetOneKeyPop(this.surfaceView, this.textureView);

		// The rectangle below is built from the view's size at call time; a 1920x1080 view gives
		// Rect(0,0,1920,1080), and a view not yet laid out gives 0x0.
		if(temSurface==null ||textureView==null) {
			throw new RuntimeException("setTextureView  textureView  or surface is null!!!");
		}
		setSurfaceSize(temSurface, new Rect(0,0,textureView.getWidth(),textureView.getHeight()));
	}


	@Override
	public void setSurfaceSize(Surface surface ,Rect rect) {
		try {
			DmpLog.iLogcat(TAG, "setSurfaceSize surface:" + surface+" rect:"+rect);
			// Failures are only logged; the caller gets no signal.
			binder.getRemotePlayer().setSurfaceSize(playerId,surface,rect);
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "setSurfaceSize", e);
		}
	}

	@Override
	public Object getProperties(HAGetParam property) {
		try {
			// Returns null when the remote side returns null or the call throws.
			RemoteParameter ret = binder.getRemotePlayer().getParameter(playerId, property.getValue());
			if (ret != null) {
				DmpLog.dLogcat(TAG, "getProperties:" + property + " value:" + ret.getValue());
				return ret.getValue();
			}
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "getProperties", e);
		}
		return null;
	}
	/**
	 * Description: setProperties <br>
	 *
	 * @param property       参数设置值，设置值描述请见{@link com.huawei.playerinterface.parameter.HASetParam}
	 * @param propertyValue 设置的属性值
	 */
	@Override
	public int setProperties(HASetParam property, Object propertyValue) {
		DmpLog.dLogcat(TAG, "setProperties:" + property + " value:" + propertyValue);
		// The same wrapped value serves the local handling below and the remote call.
		RemoteParameter value = new RemoteParameter(propertyValue);

		// Local window handling runs only while a controller exists; remote forwarding at the try
		// block runs either way unless a case returns early.
		if(displayController!=null) {
			// Every property passes through setFingerPrintParam before the switch.
			displayController.setFingerPrintParam(property, propertyValue);//fingerPrint
			switch (property) {
				case SET_SURFACE_SIZE:
					// Windows start before the size reaches the player; the subtitle window is
					// paused after forwarding, in the second switch.
					displayController.startWindows();
					break;
				case SET_SHOW_HARD_SUBTITLE://硬解字幕开关设置
					DmpLog.iLogcat(TAG, "enable subtitle when hardware");
					// equals(1) holds only for an Integer 1; a Long 1 or a String "1" disables the
					// window. The early return keeps this property from reaching the player.
					displayController.setWindowEnabled(WindowType.SUBTITLE, propertyValue.equals(1));
					return 0;
				case SWITCH_SUBTITLES_TRACK://字幕切换
					// The value is expected to be a String or null: null or empty closes the
					// subtitle window, anything else shows it, and the value is then forwarded.
					String language = (String) value.getValue();
					if (TextUtils.isEmpty(language) || language.length() == 0) {
						DmpLog.iLogcat(TAG, "close subtitle when hardware");
						displayController.closeSubtitle();
					} else {
						DmpLog.iLogcat(TAG, "show subtitle when hardware");
						displayController.showSubtitle();
					}
					break;

				case FINGER_PRINT:
					// Returns before forwarding, like SET_SHOW_HARD_SUBTITLE.
					displayController.setWindowEnabled(WindowType.FINGER_PRINT, propertyValue.equals(1));
					DmpLog.dLogcat(TAG, "set FingerPrint switch");
					return 0;
				case SET_BLACK_SWITCH:
					displayController.setBlackSwitch(propertyValue.equals(1));
					break;
				case ONE_KEY_SWITCH:
					// An Integer 0 or 1 stores the style and creates the window only if none
					// exists; an existing window is kept and updated. For example, 1 gives
					// oneKeyState=1, while 5 gives -1 and releases the window. A non-Integer value
					// returns without forwarding.
					if (propertyValue instanceof  Integer) {
						int keyState = (int)propertyValue;
						if (keyState == 0 || keyState == 1) {
							oneKeyState = keyState;//0,1
							createOneKeyPop(oneKeyState);
							if(oneKeyPopWindow != null && oneKeyPopWindow.isShowing()) {
								oneKeyPopWindow.update();
							}
						} else {
							oneKeyState = -1;
							releaseOneKeyPop();
						}
					} else {
						DmpLog.eLogcat(TAG, "value not instance of Integer");
						return 0;
					}
					break;
				case SET_VR_USE_GYROSCOPE:
					if (propertyValue instanceof Integer){
						int gvrMode = (int)propertyValue;
						// Negative modes are ignored. Each non-negative value builds a new helper
						// that reports back through onOrientionChange.
						if (gvrMode >= 0){
							rotateHelper = new RotateHelper(context,gvrMode,this);
						}
					}
					break;
				case SWITCH_VR_ROTATION:
					if (propertyValue instanceof Integer){
						View diplayArea = getDisplayView();
						int screenOrientation = (int)propertyValue;
						// The orientation is applied only when there is a display view and a
						// helper created by SET_VR_USE_GYROSCOPE.
						if (diplayArea != null && rotateHelper != null) {

							rotateHelper.setScreenOrientation(screenOrientation);
						}
					}
					break;
				default:
					break;
			}
		}
		try {
			// Reached by every property that did not return early, including ONE_KEY_SWITCH and
			// the VR values.
			binder.getRemotePlayer().setParameter(playerId,property.getValue(),value);

			if(displayController!=null){
				switch (property) {
					case SET_SURFACE_SIZE:
						displayController.pauseSubtitle();
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "setProperties", e);
		}

		// Returns 0 on every path, whether or not the remote call succeeded.
		return 0;
	}

    private void releaseOneKeyPop() {
        if(oneKeyPopWindow != null) {
            // Dismiss, then destroy, then null the field, so that createOneKeyPop builds a fresh
            // window next time.
            oneKeyPopWindow.dismiss();
            oneKeyPopWindow.destroy();
            oneKeyPopWindow = null;
        }
    }

    /**
     * Reuses an existing window whatever style is passed. Otherwise it attaches to surfaceView
     * first, then textureView, and returns null when neither is set.
     */
    public OneKeyPopWindow createOneKeyPop(int stytle) {
        DmpLog.dLogcat(TAG, "createOneKeyPop 1");
        if(oneKeyPopWindow != null) {
            return oneKeyPopWindow;
        }
        if(surfaceView != null) {
            oneKeyPopWindow = new OneKeyPopWindow(surfaceView.getContext(),surfaceView, binder, playerId, stytle);
        } else if (textureView != null) {
            oneKeyPopWindow = new OneKeyPopWindow(textureView.getContext(),textureView, binder, playerId, stytle);
        } else {
            return null;
        }
        oneKeyPopWindow.start();
        return oneKeyPopWindow;
    }

	@Override
	public void prepare() {

		try {
			DmpLog.iLogcat(TAG, "prepare:");
			// Cleared so that SQM buffering is not reported until onStartPlaying sets it again.
			hasStartedPlaying = false;
			SQMManager.notifyPrepare();
			binder.getRemotePlayer().prepare(playerId);

		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "prepare", e);
		}
	}

	@Override
	public void start( ) {
		// Set before the remote call, so it reads true even if start throws.
		playStatus = true;
		if (displayController != null) {
			displayController.resumeWindows();
		}
		try {
			DmpLog.iLogcat(TAG, "start:");
			binder.getRemotePlayer().start(playerId);
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "start", e);
		}
	}

	@Override
	public void pause() {
		playStatus = false;
		// Clearing both flags stops notifySqmBufferUpdate from reporting buffer start or finish
		// while paused.
		hasStartedPlaying = false;
		if (displayController != null) {
			displayController.pauseWindows();
		}
		try {
			DmpLog.iLogcat(TAG, "pause:");
			binder.getRemotePlayer().pause(playerId);
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "pause", e);
		}
	}

	@Override
	public void seekTo(int msec,int mode) {
		try {
			if(displayController!=null) {
				// The subtitle position moves to the target before the remote seek is issued.
				displayController.setSubtitlePosition(msec);
			}
			DmpLog.iLogcat(TAG, "seekTo:" + msec);
			hasStartedPlaying = false;
			binder.getRemotePlayer().seek(playerId, msec, mode);
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "seekTo", e);
		}
	}

	@Override
	public void suspend() {
		playStatus = false;
		// Blocks VR orientation updates until resume or stop.
		suspended=true;
		hasStartedPlaying = false;
		if(displayController!=null) {
			displayController.pauseWindows();
		}
		try {
			DmpLog.iLogcat(TAG, "suspend:");
			binder.getRemotePlayer().suspend(playerId);
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "suspend", e);
		}
	}

	@Override
	public void resume(int flag) {

		playStatus = true;
		suspended=false;
		if (displayController != null) {
			displayController.resumeWindows();
		}
		try {
			DmpLog.iLogcat(TAG, "resume:");
			binder.getRemotePlayer().resume(playerId, flag);
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "resume", e);
		}
	}

	@Override
	public void stop() {
		// playStatus is left unchanged here. The sensor listener is dropped, so
		// SET_VR_USE_GYROSCOPE must be sent again after stop to get rotation.
		suspended=false;
		if (displayController != null) {
			displayController.pauseWindows();
		}
		if (rotateHelper != null) {
			DmpLog.iLogcat(TAG, "stop unregisterListener sensor");
			rotateHelper.unregisterListener();
			rotateHelper = null;
		}
		try {
			DmpLog.iLogcat(TAG, "stop:");
			binder.getRemotePlayer().stop(playerId);
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "stop", e);
		}
	}

	/**
	 * Tears down in this order: controller, sensor, pop window, then the player held by the
	 * binder. Afterwards displayController is null, so window branches are skipped; playerId is
	 * kept.
	 */
	@Override
	public void release() {
		suspended=false;
		SQMManager.notifyRelease();
		try {
			DmpLog.iLogcat(TAG, "_release_ begin");
			if(surfaceHolder!=null){
				surfaceHolder=null;
			}
			if(displayController!=null){
				displayController.release();
				displayController=null;
			}
			if (rotateHelper != null) {
				DmpLog.iLogcat(TAG, " unregisterListener sensor");
				rotateHelper.unregisterListener();
				rotateHelper = null;
			}
			releaseOneKeyPop();
			binder.releaseDmpPlayer(playerId);
			DmpLog.iLogcat(TAG, "_release_ end");
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "_release_", e);
		}
	}

	@Override
	public int getVideoHeight() {
		try {
			DmpLog.dLogcat(TAG, "getVideoHeight:");
			RemoteParameter ret = binder.getRemotePlayer().getParameter(playerId,
					HAGetParam.MEDIA_HEIGHT.getValue());
			if (ret != null) {
				// A null payload unboxes into a NullPointerException, which the catch turns into
				// the 0 return.
				return (Integer) ret.getValue();
			}
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "getVideoHeight", e);
		}
		return 0;
	}

	@Override
	public int getVideoWidth() {
		try {
			DmpLog.dLogcat(TAG, "getVideoWidth:");
			RemoteParameter ret = binder.getRemotePlayer().getParameter(playerId,
					HAGetParam.MEDIA_WIDTH.getValue());
			if (ret != null) {
				// Same null handling as getVideoHeight: a missing payload ends in 0.
				return (Integer) ret.getValue();
			}
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "getVideoWidth", e);
		}
		return 0;
	}

	@Override
	public int getDuration() {
		try {
			RemoteParameter ret = binder.getRemotePlayer().getParameter(playerId,
					HAGetParam.MEDIA_DURATION.getValue());
			if (ret != null) {
				// A non-Integer payload throws ClassCastException, and the method returns 0.
				int dur = (Integer) ret.getValue();
				DmpLog.dLogcat(TAG, "getDuration:" + dur);
				return dur;
			}
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "getDuration", e);
		}
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		try {
			RemoteParameter ret = binder.getRemotePlayer().getParameter(playerId,
					HAGetParam.CURRENT_POSITION.getValue());
			if (ret != null) {
				// The value is returned as the player reports it; 0 means no reply or a failed
				// call.
				int dur = (Integer) ret.getValue();
				DmpLog.dLogcat(TAG, "getCurrentPosition:" + dur);
				return dur;
			}
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "getCurrentPosition", e);
		}
		return 0;
	}

	@Override
	public boolean isPlaying() {
		try {
			DmpLog.dLogcat(TAG, "isPlaying:");
			RemoteParameter ret = binder.getRemotePlayer().getParameter(playerId,
					HAGetParam.IS_PLAYING.getValue());
			if (ret != null) {
				// A null or non-Boolean payload ends in the false return through the catch.
				return (Boolean) ret.getValue();
			}
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "isPlaying", e);
		}
		return false;
	}

	/**
	 * Package-private and null until set; each callback checks for null before relaying.
	 */
	DmpPlayer.OnInfoListener onInfoListener = null;
	DmpPlayer.OnErrorListener onErrorListener = null;
	DmpPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = null;
	DmpPlayer.OnSeekListener onSeekListener = null;
	DmpPlayer.OnBufferingUpdateListener onBufferingUpdateListener = null;
	DmpPlayer.OnCompletionListener onCompletionListener = null;
	DmpPlayer.OnPreparedListener onPreparedListener = null;

	@Override
	public void setOnPreparedListener(DmpPlayer.OnPreparedListener listener) {
		this.onPreparedListener = listener;
	}

	@Override
	public void setOnCompletionListener(DmpPlayer.OnCompletionListener listener) {
		this.onCompletionListener = listener;
	}

	@Override
	public void setOnBufferingUpdateListener(DmpPlayer.OnBufferingUpdateListener listener) {
		this.onBufferingUpdateListener = listener;
	}

	@Override
	public void setOnSeekListener(DmpPlayer.OnSeekListener listener) {
		this.onSeekListener = listener;

	}

	@Override
	public void setOnVideoSizeChangedListener(DmpPlayer.OnVideoSizeChangedListener listener) {
		this.onVideoSizeChangedListener = listener;
	}

	@Override
	public void setOnErrorListener(DmpPlayer.OnErrorListener listener) {
		this.onErrorListener = listener;

	}

	@Override
	public void setOnInfoListener(DmpPlayer.OnInfoListener listener) {
		this.onInfoListener = listener;
	}

	@Override
	public int getVideoHeightByBitrate(int quality) {
		try {
			DmpLog.dLogcat(TAG, "getVideoHeightByBitrate:");
			// Unlike most getters, this returns inside the try and the catch, with 0 on failure.
			return binder.getRemotePlayer().getVideoHeightByBitrate(playerId, quality);
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "getVideoHeightByBitrate", e);
			return 0;
		}
	}

	@Override
	public int getVideoWidthByBitrate(int quality) {
		try {
			DmpLog.dLogcat(TAG, "getVideoWidthByBitrate:");
			return binder.getRemotePlayer().getVideoWidthByBitrate(playerId, quality);
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "getVideoWidthByBitrate", e);
		}
		return 0;
	}

	@Override
	public void setDataSource(String url) {
		try {
			binder.getRemotePlayer().setMediaUrl(playerId, url);
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "setDataSource", e);
		}
	}

	@Override
	public boolean onInfo(DmpPlayer idmpPlayer, int what, int extra, Object obj) {
		DmpLog.iLogcat(TAG, "onInfo what:" + what + " extra:" + extra + " obj:"+obj);
		// Codes 805, 803 and 804 are handled here and not relayed; 820 is handled and then
		// relayed; all other codes go straight to onInfoListener. Without a listener the result is
		// false.
		switch (what) {
			case 805:
				if(displayController!=null) {
					// The payload must be a Parcelable array; the controller uses it to draw
					// subtitles.
					displayController.onPlayerSubtitle((Parcelable[])obj);
				}
				break;
			case 820:
				View displayView = getDisplayView();
				if(displayView != null) {
					// Extra 1 turns the background black, 0 makes it transparent, and any other
					// value leaves it unchanged.
					if (extra == 1){
						DmpLog.dLogcat(TAG,"handleMessage black out ");
						displayView.setBackgroundColor(Color.BLACK);
					} else if(extra == 0) {
						DmpLog.dLogcat(TAG,"handleMessage black in ");
						displayView.setBackgroundColor(Color.TRANSPARENT);
					}
				}
				if (null != onInfoListener) {
					return onInfoListener.onInfo(idmpPlayer, what, extra, obj);
				}
				break;
			case 803:
				// false makes the display background black; 804 passes true and makes it
				// transparent.
				setBlackScreen(false);
				break;
			case 804:
				setBlackScreen(true);
				break;
			default:
				if (null != onInfoListener) {
					return onInfoListener.onInfo(idmpPlayer, what, extra, obj);
				}
				break;
		}
		return false;
	}

	/**
	 * true gives a transparent background, false a black one; without a display view nothing
	 * happens.
	 */
	private void setBlackScreen(boolean isEnable) {
		View displayView = getDisplayView();
		if(displayView != null) {
			if(isEnable) {
				displayView.setBackgroundColor(Color.TRANSPARENT);
			} else {
				displayView.setBackgroundColor(Color.BLACK);
			}
		}
	}

	@Override
	public boolean onError(DmpPlayer idmpPlayer, int what, int extra, Object obj) {
		DmpLog.dLogcat(TAG, "onError:" + what + " extra:" + extra);
		// SQM is notified and the subtitle is closed before the app's listener sees the error.
		SQMManager.notifyError();
		if(displayController!=null) {
			displayController.closeSubtitle();
		}
		if (null != onErrorListener) {
			return onErrorListener.onError(idmpPlayer, what, extra, obj);
		}
		return false;
	}

	@Override
	public void onVideoSizeChanged(DmpPlayer idmpPlayer, int width, int height) {
		DmpLog.dLogcat(TAG, "onVideoSizeChanged:");
		if (null != onVideoSizeChangedListener) {
			onVideoSizeChangedListener.onVideoSizeChanged(idmpPlayer, width, height);
		}

	}

	@Override
	public void onSeekComplete(DmpPlayer idmpPlayer) {
		DmpLog.dLogcat(TAG, "onSeekComplete:");
		if (null != onSeekListener) {
			onSeekListener.onSeekComplete(idmpPlayer);
		}
	}


	@Override
	public void onSeekStart(DmpPlayer idmpPlayer) {
		DmpLog.dLogcat(TAG, "onSeekStart:");
		if (null != onSeekListener) {
			onSeekListener.onSeekStart(idmpPlayer);
		}
	}

	/**
	 * Set true by start and resume, false by pause and suspend; stop and release leave it
	 * unchanged.
	 */
	boolean playStatus=false;
	public boolean isPlayStatus() {
		return playStatus;
	}

    /**
     * Set by onStartPlaying and cleared by prepare, pause, seekTo and suspend, so buffering before
     * the first frame is not reported as a stall.
     */
    private boolean hasStartedPlaying=false;

	/**
	 * Traced: percent 40 while playing after start gives notifyStartBuffer; percent 100 in that
	 * state gives notifyBufferFinish and then notifyPlay; percent 40 before onStartPlaying gives
	 * nothing; percent 100 before it gives only notifyPlay.
	 */
	public void notifySqmBufferUpdate(int percent) {
		DmpLog.dLogcat(TAG, "onSQMBufferUpdate:" + percent+"  isPlayStatus:"+playStatus);
		if(percent<100 && playStatus && hasStartedPlaying) {
			SQMManager.notifyStartBuffer();
		}else if(percent>=100){
			if(playStatus && hasStartedPlaying) {
				SQMManager.notifyBufferFinish();
			}
			SQMManager.notifyPlay();
		}
	}

	@Override
	public void onBufferingUpdate(DmpPlayer idmpPlayer, int percent) {
		DmpLog.dLogcat(TAG, "_onBufferingUpdate_:" + percent+"  isPlayStatus:"+playStatus);

		// Only relays the percent; SQM reporting goes through notifySqmBufferUpdate.
		if (null != onBufferingUpdateListener) {
			onBufferingUpdateListener.onBufferingUpdate(idmpPlayer, percent);
		}
	}

	@Override
	public void onStartPlaying(DmpPlayer idmpPlayer) {
		DmpLog.dLogcat(TAG, "onStartPlaying:");
		// The first-frame signal is relayed through the buffering listener, since onStartPlaying
		// belongs to that interface.
		hasStartedPlaying=true;
		if (null != onBufferingUpdateListener) {
			onBufferingUpdateListener.onStartPlaying(idmpPlayer);
		}
	}

	@Override
	public void onCompletion(DmpPlayer idmpPlayer) {
		DmpLog.dLogcat(TAG, "onCompletion:");
		// SQM is told and the subtitle is closed before the app's listener runs.
		SQMManager.notifyComplete();
		if(displayController!=null) {
			displayController.closeSubtitle();
		}
		if (null != onCompletionListener) {
			onCompletionListener.onCompletion(idmpPlayer);
		}
	}

	@Override
	public void onPrepared(DmpPlayer idmpPlayer) {
		DmpLog.dLogcat(TAG, "onPrepared:");
		if (null != onPreparedListener) {
			onPreparedListener.onPrepared(idmpPlayer);
		}
	}

	@Override
	public DmpPlayer getDmpPlayer() {
		DmpLog.dLogcat(TAG, "getDmpPlayer:");
		// The remote side gets this wrapper, so the callbacks it relays carry this instance.
		return this;
	}

	/**
	 * Drops any current window and, if a style of 0 or 1 is stored, builds a new one on the
	 * current view; surfaceView takes precedence over textureView inside createOneKeyPop.
	 */
	private void resetOneKeyPop(View otherView, View newView) {
		DmpLog.dLogcat(TAG, "resetOnekeyPop 1");
		if (oneKeyPopWindow != null) {
			releaseOneKeyPop();
		}
		if (oneKeyState == 0 || oneKeyState == 1 ) {
			OneKeyPopWindow oneKeyPop = createOneKeyPop(oneKeyState);
			if (oneKeyPop != null && oneKeyPop.isShowing()) {
				oneKeyPop.update();
			}
		}
	}

	@Override
	public void onOrientionChange(float[] orientations) {
		if(orientations!=null  && !suspended) {
			VRPosition  vrPosition= new VRPosition(orientations);
			// Goes through setProperties, so SET_VR_ROTATE also passes the fingerprint hook and is
			// forwarded to the player.
			setProperties(HASetParam.SET_VR_ROTATE ,vrPosition);
		}
	}

	/**
	 * 云证书模式的初始化
	 */
	public static void cloudLicenseInit(String url,String userDate) {
		// Both strings are wrapped into one parameter object and sent as a process-wide action; a
		// failure is only logged.
		ClientBinder binder = ClientBinder.getInstance(null);
		try {

			CloudLienseInitParam cloudInitParam = new CloudLienseInitParam(url, userDate);
			binder.dmpExecute2(1108, new RemoteParameter(cloudInitParam));
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "ACTION_CLOUD_LICENSE_INIT :", e);
		}
	}
    /**
     * set CaCertPath
     * @param path ca证书文件路径
     */
    public static void setCaCertPath(String path) {
        ClientBinder binder = ClientBinder.getInstance(null);
        try {
            // The path is sent as given; nothing is checked here.
            binder.dmpExecute2(1107, new RemoteParameter(path));
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "ACTION_SET_CERT_PATH :", e);
        }
    }

	/**
	 * DRM证书请求参数设置
	 */
	public static void setDrmCertReqParam(DrmCertReq req) {
		ClientBinder binder = ClientBinder.getInstance(null);
		try {
			// Failures are written with android.util.Log rather than DmpLog.
			binder.dmpExecute2(1109, new RemoteParameter(req));
		} catch (Exception e) {
			Log.e(TAG, "setDrmCertReqParam :", e);
		}
	}
	/**
	 * set setAlgPara
	 * @param value AlgPara
	 */
	public static void setAlgPara(String value) {
		ClientBinder binder = ClientBinder.getInstance(null);
		try {
			// The string is sent unchanged as a process-wide action.
			binder.dmpExecute2(1110, new RemoteParameter(value));
		} catch (Exception e) {
			DmpLog.eLogcat(TAG, "ACTION_SET_ALG_PARA :", e);
		}
	}
	public static String getDmpPlayerVersion(){
		// Read from PlayerVersion and logged; no call goes to the binder.
		String version= PlayerVersion.getVersion();
		DmpLog.iLogcat(TAG, "dmp player version is "+version);
		return version;
	}
}

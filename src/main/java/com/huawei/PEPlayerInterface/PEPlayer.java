/*
 * Wraps a native media player library behind a Java API of pePlayer_* calls, with an optional
 * second backend, NativePlayer, chosen at init time. The static isLoad flag records library
 * loading for the whole process, and each instance holds a nativeHandle from initNative that the
 * native calls take first. Callers run one of the pePlayer_Init overloads before the other calls.
 * Most methods return -2 or null when the library is not loaded, and in NativePlayer mode control
 * calls are either delegated to that object or answered with -2. Events come back through the
 * protected pe*Func methods to the listeners the caller registered.
 */
package com.huawei.PEPlayerInterface;

import android.graphics.Canvas;
import android.os.Build;
import android.view.SurfaceHolder;

import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;

public class PEPlayer {

    private static final String TAG = "PEPlayer";
    /**
     * Base library names. DmpBase.loadLibrary takes them as they are, while loadPELibrary(String)
     * adds a directory plus "lib" in front and ".so" after.
     */
    private static final String libPEPlayer = "PEPlayer";
    private static final String libCDNSelector = "CDNSelector";
    private static final String libOttCaInterface = "OttCaInterface";

    /**
     * Handle from initNative. 0 means not created or already released, and -2 from initNative
     * marks a failed init.
     */
    private long nativeHandle = 0L;
    /**
     * Shared by every instance: 0 means no load tried, 1 means loaded, -2 means a load failed.
     * Only the two loadPELibrary methods change it.
     */
    private static int isLoad = 0;

    // When set to 1, calls go to the NativePlayer instead of the native PE library.
    private NativePlayer nativePlayer = null;
    /**
     * Set to 1 only by the playermode init overload. pePlayer_SetUrl sets it back to 0 when
     * NativePlayer rejects the URL.
     */
    private int nativePlayerMode = 0;

    /**
     * Listeners are reached through the pe*Func callbacks. The three monitor listeners also switch
     * native reporting on or off when they are set.
     */
    private OnPEPlayerEventListener eventListener = null;
    private OnPEPlayerSubtitleListener subtitleListener = null;
    private OnPEPlayerHttpMonitorListener httpMonitorListener = null;
    private OnPEPlayerSegMonitorListener segMonitorListener = null;
    private OnPEPlayerBWSwitchMonitorListener bwSwitchMonitorListener = null;

    /**
     * Every setting goes through pePlayer_SetParam, which has no effect and returns -2 unless the
     * library is loaded and nativeHandle is non-zero. This method therefore only takes effect
     * after a successful init. The return codes are ignored.
     */
    public void setPEPara(int rday) {
        PlayerLog.d(TAG, "setPEPara decodeType:" + rday);

        // Audio output is chosen by API level: below 15 sends AUDIOTRACK, and 15 or above sends
        // OPENSLES.
        if (Build.VERSION.SDK_INT < 15) {
            PlayerLog.d(TAG, "setPEPara() Android sdk:" + Build.VERSION.SDK + " use AUDIOTRACK");
            pePlayer_SetParam(188318423, "AUDIOTRACK");
        } else {
            PlayerLog.d(TAG, "setPEPara() Android sdk:" + Build.VERSION.SDK + " use OPENSLES");
            pePlayer_SetParam(188318423, "OPENSLES");
        }
        // rday chooses the decoder path. Values 1 and 2 both select STAGEFRIGHT and set parameter
        // 494715799 to 1; they differ only in the value 1 or 2 given to parameter 541725389. Value
        // 0 sends OPENGLES, and any other value, for example 5, sends only SKIA.
        if (rday == 1) {
            pePlayer_SetParam(494715799, Integer.valueOf(1));

            pePlayer_SetParam(540639959, "STAGEFRIGHT");
            pePlayer_SetParam(541725389, Integer.valueOf(1));
        } else if (rday == 2) {
            PlayerLog.d(TAG, "setPEPara() Android sdk:" + Build.VERSION.SDK + " use autoDecode");

            pePlayer_SetParam(540639959, "STAGEFRIGHT");
            pePlayer_SetParam(494715799, Integer.valueOf(1));
            pePlayer_SetParam(541725389, Integer.valueOf(2));
        } else if (rday == 0) {
            pePlayer_SetParam(540639959, "OPENGLES");
        } else {
            pePlayer_SetParam(540639959, "SKIA");
        }
    }

    /**
     * Loads the libraries in the order OttCaInterface, CDNSelector, PEPlayer. It returns at once
     * only when isLoad is 1, so after an earlier failure (-2) it tries all three again.
     */
    public static void loadPELibrary() {
        if (isLoad == 1) {
            return;
        }
        try {
            PlayerLog.i(TAG, "try to load libOttCaInterface");
            DmpBase.loadLibrary(libOttCaInterface);

            PlayerLog.i(TAG, "try to load libCDNSelector");
            DmpBase.loadLibrary(libCDNSelector);

            PlayerLog.i(TAG, "try to load libPEPlayer");
            DmpBase.loadLibrary(libPEPlayer);
            // Set only after all three loads succeed. An UnsatisfiedLinkError on any of them
            // leaves isLoad at -2, even if earlier libraries did load.
            isLoad = 1;
        } catch (UnsatisfiedLinkError e) {
            isLoad = -2;
            PlayerLog.e(TAG, "load library failed!" + e);
        }
    }

    /**
     * Loads from an explicit directory instead of the default library path. For example, jarPath
     * "/data/x" or "/data/x/" both give "/data/x/libCDNSelector.so" and "/data/x/libPEPlayer.so".
     * Only these two libraries are loaded here, and the load runs whatever isLoad already holds. A
     * null jarPath returns with isLoad unchanged.
     */
    public static void loadPELibrary(String jarPath) {
        String libdir = "";

        if (jarPath == null) {
            return;
        }
        try {
            if (jarPath.endsWith("/"))
                libdir = jarPath + "lib";
            else {
                libdir = jarPath + "/lib";
            }
            PlayerLog.i(TAG, "try to load libCDNSelector");
            System.load(libdir + libCDNSelector + ".so");

            PlayerLog.i(TAG, "try to load PEPlayer");
            System.load(libdir + libPEPlayer + ".so");
            isLoad = 1;
        } catch (UnsatisfiedLinkError e) {
            isLoad = -2;
            PlayerLog.e(TAG, "load library failed!" + e);
        }
    }

    /**
     * Loads the libraries, creates the native player and stores the listeners. Returns 0 on
     * success, or -2 if loading failed or initNative returned -2. The listeners are stored only on
     * success.
     */
    public int pePlayer_Init(OnPEPlayerEventListener evlistner, OnPEPlayerSubtitleListener sublistener) {
        loadPELibrary();
        if (-2 == isLoad) {
            return -2;
        }
        this.nativeHandle = initNative();
        if (-2L == this.nativeHandle) {
            return -2;
        }
        this.eventListener = evlistner;
        this.subtitleListener = sublistener;
        return 0;
    }

    /**
     * Same flow as the first overload, except that a non-null jarPath loads from that directory
     * through loadPELibrary(String).
     */
    public int pePlayer_Init(OnPEPlayerEventListener evlistner, OnPEPlayerSubtitleListener sublistener, String jarPath) {
        if (jarPath == null)
            loadPELibrary();
        else {
            loadPELibrary(jarPath);
        }
        if (-2 == isLoad) {
            return -2;
        }
        this.nativeHandle = initNative();
        if (-2L == this.nativeHandle) {
            return -2;
        }
        this.eventListener = evlistner;
        this.subtitleListener = sublistener;
        return 0;
    }

    /**
     * With playermode 1, a NativePlayer is created and handed the event listener before the
     * library loads. NativePlayer mode therefore stays set even when this method later returns -2.
     * The PE handle is still created whenever loading succeeds.
     */
    public int pePlayer_Init(OnPEPlayerEventListener evlistener, OnPEPlayerSubtitleListener sublistener, int playermode) {
        if (1 == playermode) {
            this.nativePlayer = new NativePlayer();
            this.nativePlayer.init(evlistener);

            this.nativePlayerMode = 1;
        }

        loadPELibrary();
        if (-2 == isLoad) {
            return -2;
        }
        this.nativeHandle = initNative();
        if (-2L == this.nativeHandle) {
            return -2;
        }
        this.eventListener = evlistener;
        this.subtitleListener = sublistener;
        return 0;
    }

    /**
     * Releases NativePlayer in mode 1, then the native handle. Zeroing the handle afterwards makes
     * a second call skip releaseNative.
     */
    public void pePlayer_Release() {
        if (1 == this.nativePlayerMode) {
            if (this.nativePlayer != null) {
                this.nativePlayer.release();
            }
        }
        if (1 != isLoad || 0L == this.nativeHandle) {
            return;
        }
        releaseNative(this.nativeHandle);
        this.nativeHandle = 0L;
    }

    /**
     * Loads on demand only when no load has been tried (isLoad 0). After a failure (-2) it returns
     * "not support" without trying again.
     */
    public static String pePlayer_GetVersion() {
        if (1 == isLoad) {
            return getVersion();
        }
        if (0 == isLoad) {
            loadPELibrary();
            if (1 == isLoad) {
                return getVersion();
            }
        }
        return "not support";
    }

    public static String pePlayer_GetVersion(String jarPath) {
        if (1 == isLoad) {
            return getVersion();
        }
        if (0 == isLoad) {
            loadPELibrary(jarPath);
            if (1 == isLoad) {
                return getVersion();
            }
        }

        return "not support";
    }

    /**
     * In NativePlayer mode, a setDataSource result of 0 frees the PE handle and leaves
     * NativePlayer as the only backend. Any other result clears the mode, releases NativePlayer,
     * and continues down the PE path below with the same URL.
     */
    public int pePlayer_SetUrl(String urllist) {
        if (1 == this.nativePlayerMode) {
            if (this.nativePlayer != null) {
                if (0 == this.nativePlayer.setDataSource(urllist)) {
                    releaseNative(this.nativeHandle);
                    this.nativeHandle = 0L;
                    return 0;
                }
                // From this point, every later call uses the native PE library, because
                // nativePlayerMode is no longer 1.
                this.nativePlayerMode = 0;
                this.nativePlayer.release();
            }
        }
        if (1 != isLoad) {
            return -2;
        }
        // A null URL returns -2 without reaching native code.
        if (urllist != null) {
            return setUrlNative(this.nativeHandle, urllist);
        }
        return -2;
    }

    /**
     * Start, Play, Pause, SeekTo and Stop share one pattern. In mode 1 with a NativePlayer
     * present, that object's result is returned. Otherwise the result is -2 unless the library is
     * loaded, and then it is the native call's result.
     */
    public int pePlayer_Start() {
        if (1 == this.nativePlayerMode) {
            if (this.nativePlayer != null) {
                return this.nativePlayer.start();
            }
        }
        if (1 != isLoad) {
            return -2;
        }
        return startNative(this.nativeHandle);
    }

    public int pePlayer_Play() {
        if (1 == this.nativePlayerMode) {
            if (this.nativePlayer != null) {
                return this.nativePlayer.play();
            }
        }
        if (1 != isLoad) {
            return -2;
        }
        return playNative(this.nativeHandle);
    }

    public int pePlayer_Pause() {
        if (1 == this.nativePlayerMode) {
            if (this.nativePlayer != null) {
                return this.nativePlayer.pause();
            }
        }
        if (1 != isLoad) {
            return -2;
        }
        return pauseNative(this.nativeHandle);
    }

    public int pePlayer_SeekTo(int ms) {
        if (1 == this.nativePlayerMode) {
            if (this.nativePlayer != null) {
                return this.nativePlayer.seekTo(ms);
            }
        }
        if (1 != isLoad) {
            return -2;
        }
        return seekToNative(this.nativeHandle, ms);
    }

    /**
     * Works only on the PE backend. An exception from native code is logged and turned into -2.
     */
    public int pePlayer_Switch(int type, Object value) throws IllegalArgumentException {
        if (1 == this.nativePlayerMode) {
            return -2;
        }
        if (1 != isLoad) {
            return -2;
        }
        int ret = -2;
        try {
            ret = switchNative(this.nativeHandle, type, value);
        } catch (Exception e) {
            PlayerLog.e(TAG, e);
        }
        return ret;
    }

    public int pePlayer_Stop() {
        if (1 == this.nativePlayerMode) {
            if (this.nativePlayer != null) {
                return this.nativePlayer.stop();
            }
        }
        if (1 != isLoad) {
            return -2;
        }
        return stopNative(this.nativeHandle);
    }

    /**
     * In mode 1, id 208754334 is also forwarded to NativePlayer as a seek, with the value parsed
     * through String.valueOf and Integer.parseInt, so a non-numeric value throws
     * NumberFormatException. After that the call still continues down the PE path. Returns -2 if
     * the library is not loaded, the handle is 0, value is null, or setParamNative throws.
     */
    public int pePlayer_SetParam(int id, Object value) throws IllegalArgumentException {
        if (1 == this.nativePlayerMode) {
            if (this.nativePlayer != null && id == 208754334) {
                this.nativePlayer.seekTo(Integer.parseInt(String.valueOf(value)));
            }
        }
        if (1 == isLoad && 0L != this.nativeHandle) {
            if (value == null) {
                return -2;
            }
            try {
                return setParamNative(this.nativeHandle, id, value);
            } catch (Exception e) {
                PlayerLog.e(TAG, e);
            }
        }
        return -2;
    }

    /**
     * Surface overload: in mode 1 the holder goes to NativePlayer.setWindow. Otherwise the
     * holder's Surface is passed straight to setParamNative.
     */
    public int pePlayer_SetParam(int id, SurfaceHolder value) {
        if (1 == this.nativePlayerMode) {
            if (this.nativePlayer != null) {
                return this.nativePlayer.setWindow(value);
            }
        }
        return setParamNative(this.nativeHandle, id, value.getSurface());
    }

    /**
     * Like pePlayer_Switch, it answers -2 in NativePlayer mode and forwards the path string only
     * to the PE backend.
     */
    public int pePlayer_Select(String pathcompent) {
        if (1 == this.nativePlayerMode) {
            return -2;
        }
        if (1 != isLoad) {
            return -2;
        }
        return selectNative(this.nativeHandle, pathcompent);
    }

    public Object pePlayer_GetInfo(int infoid) throws IllegalArgumentException {
        // Returns null early only in PE mode with the library not loaded. In NativePlayer mode it
        // goes on even if loading failed.
        if ((this.nativePlayerMode == 0) && (1 != isLoad)) {
            return null;
        }

        Object object = null;
        // The id decides which native getter runs and which boxed type comes back: Integer, int[],
        // Double, Long, Object, Object[] or String. Any id not listed falls through and returns
        // null.
        switch (infoid) {
            case 192514007:
            case 209520269:
            case 209520535:
            case 210077655:
            case 240698255:
            case 240698265:
            case 240698330:
            case 240698827:
            case 240698841:
            case 240768654:
            case 243122910:
            case 288674646:
            case 288675664:
            case 288745119:
            case 292398111:
            case 292910744:
            case 292910928:
            case 323012696:
            case 442118945:
            case 442119182:
            case 442120087:
            case 494716439:
            case 495264545:
            case 540608279: {
                // In NativePlayer mode only three ids get an answer: 243122910 gives duration,
                // 442120087 gives current position and 209520535 gives buffer time. Every other id
                // in this group returns null.
                if (1 == this.nativePlayerMode && this.nativePlayer != null) {
                    if (infoid == 243122910) {
                        object = this.nativePlayer.getDuration();
                    }
                    if (infoid == 442120087) {
                        object = this.nativePlayer.getCurrentPosition();
                    }
                    if (infoid == 209520535) {
                        object = this.nativePlayer.getBufferTime();
                    }
                } else {
                    object = getInfoIntegerNative(this.nativeHandle, infoid);
                }
            }
            break;
            case 210069342:
            case 323012694: {
                // The groups from here on query only the PE backend, so in mode 1 they return
                // null.
                if (this.nativePlayerMode == 0) {
                    object = getInfoIntArrayNative(this.nativeHandle, infoid);
                }
            }
            break;
            case 539821725:
            case 540346013:
            case 541918877: {
                if (this.nativePlayerMode == 0) {
                    object = getInfoDoubleNative(this.nativeHandle, infoid);
                }
            }
            break;
            case 240768228:
            case 442119204:
            case 442119822: {
                if (this.nativePlayerMode == 0) {
                    object = getInfoLongLongNative(this.nativeHandle, infoid);
                }
            }
            break;
            case 189629465:
            case 223183897:
            case 288675286:
            case 292942622:
            case 541951001: {
                if (this.nativePlayerMode == 0) {
                    // An exception from the class getter or the string-array getter is logged and
                    // gives null.
                    try {
                        object = getInfoClassNative(this.nativeHandle, infoid);
                    } catch (Exception e) {
                        PlayerLog.e(TAG, e);
                        return null;
                    }
                }
            }
            break;
            case 192505694:
            case 292910742:
            case 494716318: {
                if (this.nativePlayerMode == 0) {
                    try {
                        object = getInfoStringArrayNative(this.nativeHandle, infoid);
                    } catch (Exception e) {
                        PlayerLog.e(TAG, e);
                        return null;
                    }
                }
            }
            break;
            case 191876553:
            case 292910733:
            case 422945500:
            case 442118878:
            case 442120030: {
                if (this.nativePlayerMode == 0) {
                    object = getInfoStringNative(this.nativeHandle, infoid);
                }
            }
        }
        return object;
    }

    /**
     * The PEDataType constant's ordinal is the id sent to native code, so reordering that enum
     * changes which data is requested. Mode 1 returns a boxed Integer -2 instead of data.
     */
    public Object pePlayer_GetData(PEDataType tpye) throws IllegalArgumentException {
        if (1 == this.nativePlayerMode) {
            return -2;
        }
        if (1 != isLoad) {
            return null;
        }
        int id = tpye.ordinal();
        Object object = null;
        try {
            object = getDataClassNative(this.nativeHandle, id);
        } catch (Exception e) {
            PlayerLog.e(TAG, e);
        }
        return object;
    }

    /**
     * Delegates to NativePlayer in mode 1. Otherwise it returns null when the library is not
     * loaded or when the native call throws.
     */
    public Object pePlayer_GetLastError() throws IllegalArgumentException {
        if (1 == this.nativePlayerMode) {
            if (this.nativePlayer != null) {
                return this.nativePlayer.getLastError();
            }
        }
        if (1 != isLoad) {
            return null;
        }
        Object object = null;
        try {
            object = getLastErrorNative(this.nativeHandle);
        } catch (Exception e) {
            PlayerLog.e(TAG, e);
        }
        return object;
    }

    public int pePlayer_GetState() {
        if (1 == this.nativePlayerMode) {
            return -2;
        }
        if (1 != isLoad) {
            return -2;
        }
        return getStateNative(this.nativeHandle);
    }

    public int pePlayer_RedrawFrame() {
        if (1 == this.nativePlayerMode) {
            return -2;
        }
        if (1 != isLoad) {
            return -2;
        }
        return redrawFrameNative(this.nativeHandle);
    }

    /**
     * Only type 492159960 is handled. It locks the holder's canvas, lets native code draw on it,
     * and unlocks and posts the canvas whether or not doNative throws. Any other type, a null
     * holder or a null canvas does nothing.
     */
    public void pePlayer_Do(int type, Object oview) throws IllegalArgumentException {
        if (1 == this.nativePlayerMode) {
            return;
        }
        if (1 != isLoad) {
            return;
        }
        Canvas canvas;
        // Holding the player's monitor keeps two pePlayer_Do calls on the same player from drawing
        // to a locked canvas at the same time.
        synchronized (this) {
            if (type == 492159960) {
                if (oview == null) {
                    return;
                }
                SurfaceHolder view = (SurfaceHolder) oview;

                canvas = view.lockCanvas();
                if (canvas != null) {
                    try {
                        doNative(this.nativeHandle, type, canvas);
                    } catch (Exception e) {
                        PlayerLog.e(TAG, e);
                        view.unlockCanvasAndPost(canvas);
                        return;
                    }
                    view.unlockCanvasAndPost(canvas);
                }
                return;
            }
        }
    }

    /**
     * Stores the listener and turns native HTTP monitoring on (1) or off (0) to match. The flag
     * goes through pePlayer_SetParam, so it reaches native code only after a successful init.
     */
    public void setPEPlayerSetHttpMonitorListener(OnPEPlayerHttpMonitorListener antlist) {
        this.httpMonitorListener = antlist;
        if (this.httpMonitorListener != null)
            pePlayer_SetParam(309978775, Integer.valueOf(1));
        else
            pePlayer_SetParam(309978775, Integer.valueOf(0));
    }

    /**
     * Same pattern for segment monitoring, using its own parameter id.
     */
    public void setPEPlayerSetSegMonitorListener(OnPEPlayerSegMonitorListener antlist) {
        this.segMonitorListener = antlist;
        if (this.segMonitorListener != null)
            pePlayer_SetParam(490542999, Integer.valueOf(1));
        else
            pePlayer_SetParam(490542999, Integer.valueOf(0));
    }

    /**
     * Same pattern for bandwidth-switch monitoring, using its own parameter id.
     */
    public void setPEPlayerSetBWSwitchMonitorListener(OnPEPlayerBWSwitchMonitorListener antlist) {
        this.bwSwitchMonitorListener = antlist;
        if (this.bwSwitchMonitorListener != null)
            pePlayer_SetParam(210098263, Integer.valueOf(1));
        else
            pePlayer_SetParam(210098263, Integer.valueOf(0));
    }

    /**
     * Callback entry points that nothing in this class calls. Each forwards to its listener,
     * casting the Object argument to the type that listener expects.
     */
    protected void pePlayerNotifyFunc(int what) {
        this.eventListener.onPEPlayerEvent(what);
    }

    /**
     * The array's runtime type must be PESubtitle[] for the cast to succeed. Nothing happens when
     * no subtitle listener is set.
     */
    protected void pePlayerSubtitleFunc(Object[] sublist, int size) {
        if (this.subtitleListener != null)
            this.subtitleListener.onPEPlayerSubtitle((PESubtitle[]) sublist, size);
    }

    protected void pePlayerHttpMonitorFunc(Object antInfo) {
        if (this.httpMonitorListener != null)
            this.httpMonitorListener.onPEPlayerHttpMonitor((PEHttpDownInfo) antInfo);
    }

    protected void pePlayerSegMonitorFunc(Object antInfo) {
        if (this.segMonitorListener != null)
            this.segMonitorListener.onPEPlayerSegMonitor((PESegDownInfo) antInfo);
    }

    protected void pePlayerBWSwitchMonitorFunc(Object antInfo) {
        if (this.bwSwitchMonitorListener != null)
            this.bwSwitchMonitorListener.onPEPlayerBWSwitchMonitor((PEBWSwitchInfo) antInfo);
    }

    /**
     * Each instance method takes nativeHandle as its first argument. getVersion is static and
     * needs only a loaded library.
     */
    private native long initNative();

    private native void releaseNative(long paramLong);

    private native int setUrlNative(long paramLong, String paramString);

    private native int startNative(long paramLong);

    private native int playNative(long paramLong);

    private native int pauseNative(long paramLong);

    private native int seekToNative(long paramLong, int paramInt);

    private native int stopNative(long paramLong);

    private native int setParamNative(long paramLong, int paramInt, Object paramObject) throws IllegalArgumentException;

    private native int switchNative(long paramLong, int paramInt, Object paramObject) throws IllegalArgumentException;

    private native int selectNative(long paramLong, String paramString);

    private native int getInfoIntegerNative(long paramLong, int paramInt);

    private native long getInfoLongLongNative(long paramLong, int paramInt);

    private native int[] getInfoIntArrayNative(long paramLong, int paramInt);

    private native double getInfoDoubleNative(long paramLong, int paramInt);

    private native String getInfoStringNative(long paramLong, int paramInt);

    private native Object[] getInfoStringArrayNative(long paramLong, int paramInt) throws IllegalArgumentException;

    private native Object getInfoClassNative(long paramLong, int paramInt) throws IllegalArgumentException;

    private native Object getDataClassNative(long paramLong, int paramInt) throws IllegalArgumentException;

    private native Object getLastErrorNative(long paramLong) throws IllegalArgumentException;

    private native int getStateNative(long paramLong);

    private native int redrawFrameNative(long paramLong);

    private static native String getVersion();

    private native void doNative(long paramLong, int paramInt, Object paramObject) throws IllegalArgumentException;
}

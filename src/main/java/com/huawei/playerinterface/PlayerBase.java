/*
 * Shared base for DmpPlayer implementations: it holds one listener of each callback kind, set
 * through the setOn methods, and the notify methods forward events to them. Each notify method
 * checks its listener for null first, so an event raised before a listener is set is dropped.
 * Every instance takes a sequential id from a static counter, and a static reference count goes up
 * on construction and down on release. notifyError also records the last error code for
 * getErrorCode.
 */
package com.huawei.playerinterface;

import com.huawei.PEPlayerInterface.PEBWSwitchInfo;
import com.huawei.PEPlayerInterface.PEHttpDownInfo;
import com.huawei.PEPlayerInterface.PESegDownInfo;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.parameter.HAGetParam;

public abstract class PlayerBase implements DmpPlayer {
    private static final String TAG = "HAPlayer_PlayerBase";

    protected OnPreparedListener onPreparedListener;

    protected OnCompletionListener onCompletionListener;

    private OnBufferingUpdateListener onBufferingUpdateListener;

    private OnSeekListener onSeekListener;

    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    private OnErrorListener onErrorListener;

    private OnInfoListener onInfoListener;

    /**
     * Unique per instance and prefixed to this class's log lines, so output from several players
     * can be told apart.
     */
    protected long instanceId = 0;

    /**
     * Next id to hand out; shared by all instances, so the first player gets 1000 and the next
     * 1001.
     */
    private static long globalInstance = 1000;

    /**
     * Last `what` passed to notifyError; it stays 0 until an error is reported.
     */
    protected int errorCode = 0;

    /**
     * Count of live players, raised by the constructor and lowered by release, so it stays
     * accurate only if each constructed player is released exactly once.
     */
    private static int playerRef = 0;

    /**
     * PlayerBase构造函数
     */
    public PlayerBase() {
        // The id is taken before the count is raised, so the log line below shows both the new id
        // and the updated count.
        instanceId = getInstanceId();
        increaseRef();
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " PlayerBase create playerRef:" + playerRef);
    }

    /**
     * 以递增的全局计数作为 InstanceID
     *
     * @return 长整型的ID
     */
    private static long getInstanceId() {
        // Post-increment returns the current value and then advances the counter.
        return globalInstance++;
    }

    /**
     * Public and static, so code outside the constructor can also change the count that release
     * later lowers.
     */
    public static void increaseRef() {
        playerRef++;
    }

    public static void decreaseRef() {
        playerRef--;
    }

    /**
     * errorCode
     *
     * @return int errorCode
     */
    protected int getErrorCode() {
        return errorCode;
    }

    @Override
    public Object getProperties(HAGetParam propertyKey) {
        // Base fallback: it logs the key as unsupported and returns null for every key.
        PlayerLog.e(TAG, "InstanceId:" + instanceId + " getProperties fail no item:" + propertyKey);
        return null;
    }

    @Override
    public void release() {
        // Only lowers the shared count and logs it; the listeners stay set after release.
        decreaseRef();
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " PlayerBase release playerRef:" + playerRef);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " setOnPreparedListener()");
        this.onPreparedListener = onPreparedListener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener completionListener) {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " setOnCompletionListener()");
        this.onCompletionListener = completionListener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener onBufferingUpdateListener) {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " setOnBufferingUpdateListener()");
        this.onBufferingUpdateListener = onBufferingUpdateListener;
    }

    @Override
    public void setOnSeekListener(OnSeekListener onSeekListener) {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " setOnSeekCompleteListener()");
        this.onSeekListener = onSeekListener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener) {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " setOnVideoSizeChangedListener()");
        this.onVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " setOnErrorListener() :" + onErrorListener);
        this.onErrorListener = onErrorListener;

    }

    @Override
    public void setOnInfoListener(OnInfoListener onInfoListener) {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " setOnInfoListener()");
        this.onInfoListener = onInfoListener;
    }

    /**
     * notifyPrepared
     *
     * @param player DmpPlayer
     */
    public void notifyPrepared(DmpPlayer player) {
        // A null listener means the event is silently ignored; the same guard is used by every
        // notify method below.
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(player);
        }
    }

    /**
     * notifyCompletion
     *
     * @param player DmpPlayer
     */
    public void notifyCompletion(DmpPlayer player) {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(player);
        }
    }

    /**
     * notifyBufferingUpdate
     *
     * @param player DmpPlayer
     * @param progress int
     */
    public void notifyBufferingUpdate(DmpPlayer player, int progress) {
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(player, progress);
        }
    }

    /**
     * notifyStartPlaying
     *
     * @param player DmpPlayer
     */
    public void notifyStartPlaying(DmpPlayer player) {
        // The start-of-playback event goes through the buffering listener, so it is lost if no
        // buffering listener is set.
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onStartPlaying(player);
        }
    }

    /**
     * notifySeekComplete
     *
     * @param player DmpPlayer
     */
    public void notifySeekComplete(DmpPlayer player) {
        if (onSeekListener != null) {
            onSeekListener.onSeekComplete(player);
        }
    }

    /**
     * notifySeekStart
     *
     * @param player DmpPlayer
     */
    public void notifySeekStart(DmpPlayer player) {
        // Seek start and seek completion share one listener, so setting a new seek listener
        // replaces both handlers.
        if (onSeekListener != null) {
            onSeekListener.onSeekStart(player);
        }
    }

    /**
     * notifyVideoSizeChanged
     *
     * @param player DmpPlayer
     * @param newWidth int
     * @param newHeight int
     */
    public void notifyVideoSizeChanged(DmpPlayer player, int newWidth, int newHeight) {
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(player, newWidth, newHeight);
        }
    }

    /**
     * notifyError
     *
     * @param player DmpPlayer
     * @param what int
     * @param extra int
     * @param obj Object
     * @return 监听器的处理结果，无监听器时为 false
     */
    public boolean notifyError(DmpPlayer player, int what, int extra, Object obj) {
        // Recorded before the listener check, so getErrorCode reports the code even when no error
        // listener is set.
        errorCode = what;
        if (onErrorListener != null) {
            // The listener's answer is passed back to the caller; without a listener the result is
            // false.
            return onErrorListener.onError(player, what, extra, obj);
        }
        return false;
    }

    /**
     * notifyInfo
     *
     * @param player DmpPlayer
     * @param what int
     * @param extra int
     * @param obj Object
     * @return boolean
     */
    public boolean notifyInfo(DmpPlayer player, int what, int extra, Object obj) {
        if (onInfoListener != null) {
            // Logged only when a listener exists, so unhandled info events leave no trace here.
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " notifyInfo  what:" + what + " extra:" + extra);
            return onInfoListener.onInfo(player, what, extra, obj);
        }
        return false;
    }

    /**
     * notifyHttpDownInfo
     *
     * @param player DmpPlayer
     * @param what int
     * @param extra int
     * @param obj PEHttpDownInfo
     */
    public void notifyHttpDownInfo(DmpPlayer player, int what, int extra, PEHttpDownInfo obj) {
        if (onInfoListener != null) {
            // HTTP download, bandwidth switch and segment download details all reach the same info
            // listener, and its return value is discarded in each of these three methods.
            onInfoListener.onInfo(player, what, extra, obj);
        }
    }

    /**
     * notifyBWSwitchInfo
     *
     * @param player DmpPlayer
     * @param what int
     * @param extra int
     * @param obj PEBWSwitchInfo
     */
    public void notifyBWSwitchInfo(DmpPlayer player, int what, int extra, PEBWSwitchInfo obj) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(player, what, extra, obj);
        }
    }

    /**
     * notifySegDownInfo
     *
     * @param player DmpPlayer
     * @param what int
     * @param extra int
     * @param obj PESegDownInfo
     */
    public void notifySegDownInfo(DmpPlayer player, int what, int extra, PESegDownInfo obj) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(player, what, extra, obj);
        }
    }

}

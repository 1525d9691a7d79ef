/*
 * Runs an abstract player's control flow on one dedicated logic thread. Callers and engine
 * callbacks post integer-coded messages through sendMessage, sendDelayedMessage, sendMessageWhat
 * or sendEventMessage, and handleEvent turns them into the listener notifications inherited from
 * PlayerBase. A separate scheduled executor ticks every 100 ms to drive onTick, the optional
 * report, stat, black-out and debug hooks, and periodic trace reports. A buffering watchdog raises
 * an error when buffering stays below 100 percent for 30 seconds. Only the first error is
 * reported, because the error count in playerPara then blocks all later messages. startLogicThread
 * must run before messages are sent, and releaseLogic ends the thread by posting a quit message.
 */
package com.huawei.playerinterface;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.huawei.PEPlayerInterface.PEBWSwitchInfo;
import com.huawei.PEPlayerInterface.PECdnInfo;
import com.huawei.PEPlayerInterface.PEHttpDownInfo;
import com.huawei.PEPlayerInterface.PESegDownInfo;
import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.DmpLock;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.outputblocking.MediaRouterCallback;
import com.huawei.playerinterface.outputblocking.PowerCheck;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.LicenseType;
import com.huawei.playerinterface.parameter.PlayerPara;
import com.huawei.so.PlayerProxyListener;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply onTick, onFatalError and getBufferedTime, and may override the empty hooks
 * such as onStop, onReportTick, onStatTick, processPlayerEvent and runParentTask.
 */
public abstract class PlayerLogic extends PlayerBase implements PlayerProxyListener {
    /**
     * Decode mode values exposed to callers: software 0, hardware 1, auto 2, unknown -1.
     */
    public static final int AUTO_DECODE = 2;

    /**
     * Used as the error description for arg1 107, both in handleError and when sendMessage or
     * sendDelayedMessage replaces the message object.
     */
    protected static final String DRM_ERROR = "DRM Error";

    public static final int HARDWARE_DECODE = 1;

    /**
     * handleError picks this description when isInterrupted() is true, and MEDIA_START_ERROR
     * otherwise.
     */
    protected static final String MEDIA_INTERRUPTION_ERROR = "Media Interruption";

    protected static final String MEDIA_START_ERROR = "Media Start Error";

    public static final int SOFTWARE_DECODE = 0;

    public static final int UNKNOWN_DECODE = -1;

    private static final String TAG = "HAPlayer_PlayerLogic";

    /**
     * Tick period in milliseconds for the tick executor, and also the number of ticks between
     * debug checks, so the debug check runs about every 100 × 100 ms = 10 s.
     */
    private static final int TICK = 100;

    /**
     * Counter used only to name logic threads; because it is post-incremented, the first thread is
     * named "LogicThread :0".
     */
    private static int threadId;

    /**
     * Playback state kept by subclasses; resetState sets it back to 0.
     */
    protected int state;

    /**
     * Guarded by lock through isInterrupted and setInterrupted, because it is read on the logic
     * thread while other threads may write it.
     */
    protected boolean interrupted;

    protected Rect videoRect = null;

    protected PlayerProxy playerProxy = null;

    protected boolean outputDisplayed;

    protected NetMedia netMedia = NetMedia.HLS;

    protected TimeShiftTimer timeShiftTimer = null;

    /**
     * True from construction until releaseLogic. While false, handleEvent drops every message
     * except quit, and the tick skips onTick.
     */
    protected boolean alive;

    /**
     * Random per-instance id passed to the TraceReporter in the constructor.
     */
    protected String instanceId2 = null;

    protected TraceReporter traceReporter = null;

    protected PlayerPara playerPara = new PlayerPara();

    private Surface surface;

    private int playSession = 0;

    private MediaRouterCallback routerCallback = null;

    private PowerCheck powerCheck = null;

    private DmpLock lock = new DmpLock();

    // debug flag.
    private boolean debugCheckEnabled = true;

    /**
     * Gates onReportTick on each tick; resetState and releaseLogic clear it.
     */
    private boolean reportEnabled;

    private boolean statEnabled;

    /**
     * Gates runParentTask on each tick; set through setBlackOutReport.
     */
    private boolean blackOutEnabled;

    /**
     * Starts at TICK so the first tick already reaches the threshold in checkDebugState: it goes
     * 100 → 101, triggers a check and resets to 0.
     */
    private int debugTickCount = 100;

    /**
     * Counts ticks up to 10 between buffer and CPU/memory trace reports.
     */
    private int traceTickCount = 0;

    /**
     * Created on the logic thread inside startLogicThread; null until then, and the send methods
     * drop messages while it is null.
     */
    private Handler eventHandler = null;

    private ScheduledExecutorService tickExecutor = null;

    protected PECdnInfo cdnInfo = null;

    /**
     * Buffer percent carried by the pending watchdog message 16, or -1 when none is pending.
     */
    private int bufferCheckLevel = -1;

    private Context context = null;

    /**
     * alive is set before the TraceReporter is built, so isTraceEnabled is already true for it.
     */
    public PlayerLogic() {
        super();
        this.alive = true;
        instanceId2 = UUID.randomUUID().toString();
        traceReporter = new TraceReporter(this, playerPara, instanceId2);
    }

    /**
     * Clears playback state and stops the power receiver and tick executor. It leaves alive and
     * eventHandler alone, so the logic thread keeps running.
     */
    protected void resetState() {
        this.state = 0;
        this.interrupted = false;
        this.surface = null;
        this.videoRect = null;
        this.netMedia = NetMedia.HLS;
        // The receiver is unregistered before the reference is dropped; nulling it first would
        // leave it registered with no way to reach it.
        stopPowerCheck();
        this.powerCheck = null;
        this.routerCallback = null;
        // resetDebugSwitchs
        this.debugTickCount = PlayerLogic.TICK;
        this.reportEnabled = false;
        this.statEnabled = false;
        this.blackOutEnabled = false;
        this.traceTickCount = 0;
        this.cdnInfo = null;
        this.bufferCheckLevel = -1;
        stopTimeTick();
    }

    /**
     * Tied to alive, so tracing stops once releaseLogic has run.
     */
    public boolean isTraceEnabled() {
        return this.alive;
    }

    public boolean isAlive() {
        return this.alive;
    }

    public Surface getSurface() {
        return this.surface;
    }

    public void setSurface(Surface targetSurface) {
        surface = targetSurface;
    }

    public boolean isOutputDisplayed() {
        return outputDisplayed;
    }

    public void setOutputDisplayed(boolean hasOutputDisplay) {
        this.outputDisplayed = hasOutputDisplay;
    }

    /**
     * Reads under the same lock used by setInterrupted, so a value written on another thread is
     * seen on the logic thread.
     */
    protected boolean isInterrupted() {
        boolean result;
        synchronized (lock) {
            result = this.interrupted;
        }
        return result;
    }

    protected void setInterrupted(final boolean interrupted) {
        synchronized (lock) {
            this.interrupted = interrupted;
        }
    }

    /**
     * Keeps only the part before the first '|', e.g. "abc|def|g" becomes "abc"; a URL without '|'
     * is returned as is. url_src must not be null, since indexOf is called on it.
     */
    protected String stripUrlSuffix(String url_src) {
        String url_tmp = url_src;
        // strip everything from the first '|' on.
        if (url_src.indexOf('|') != -1) {
            url_tmp = url_src.substring(0, url_src.indexOf('|'));
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " deal url_src:" + url_src
                    + " dest_url:" + url_tmp);
        }
        return url_tmp;
    }

    /**
     * Returns true while the player is alive and false, with an error log, once it has been
     * released, so callers can return early.
     */
    protected boolean logIfReleased(String tag, String methodName) {
        PlayerLog.d(tag, methodName);
        if (!this.alive) {
            PlayerLog.e(tag, methodName + " : PlayerLogic is released");
            return false;
        }
        return true;
    }

    /**
     * The base implementation only logs and reports 0.
     */
    @Override
    public int setProperties(HASetParam key, Object value) {
        PlayerLog.d(TAG, "InstanceId:" + instanceId
                + " super setProperties() : key = " + key + ",value :" + value);
        return 0;
    }

    /**
     * Returns false whenever no router callback exists, which is the case below API level 17 or
     * before initMediaRouter has run.
     */
    public boolean checkOutputDisplay() {
        if (routerCallback != null) {
            return routerCallback.hasOutputDisplay();
        } else {
            PlayerLog.i(TAG, "outputCtrl no routerCallback, nomal play,hasOutputDisplay");
            return false;
        }
    }

    /**
     * Created lazily and only once until resetState drops it. It receives eventHandler as it is at
     * call time, which is null if the logic thread has not started.
     */
    public void startPowerCheck() {
        if (powerCheck == null) {
            powerCheck = new PowerCheck(getContext(), eventHandler);
            powerCheck.registerPowerReceiver();
        }
    }

    /**
     * Only unregisters; resetState clears the reference afterwards.
     */
    protected void stopPowerCheck() {
        if (powerCheck != null) {
            powerCheck.unregisterPowerReceiver();
        }
    }

    /**
     * A second call keeps the existing callback and only logs.
     */
    protected void initRouterCallback(Context context, Handler handler) {
        if (routerCallback == null) {
            routerCallback = new MediaRouterCallback(context, handler);
        } else {
            PlayerLog.i(TAG, "InstanceId:" + instanceId
                    + " the  MediaRouterCallback dont is null");
        }
    }

    /**
     * Each call returns the current counter and then advances it by one.
     */
    private static int getThreadId() {
        return threadId++;
    }

    /**
     * Each call starts a new looper thread and replaces eventHandler. The calling thread blocks on
     * the latch until the handler exists, so messages sent right after return are not dropped.
     */
    protected void startLogicThread() {
        // Init logic thread; its handler is there once this returns (the engine's first events need it).
        final CountDownLatch handlerReady = new CountDownLatch(1);
        new Thread(new Runnable() {

            @Override
            public void run() {
                Looper.prepare();
                // The no-argument Handler binds to the current thread's Looper, which is why
                // Looper.prepare() must come first.
                PlayerLogic.this.eventHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        handleEvent(msg);
                    }
                };
                // Released after the handler is assigned but before loop() blocks, so the waiting
                // caller sees a non-null eventHandler.
                handlerReady.countDown();
                // Blocks until handleEvent quits the looper on message -100; the exit log runs
                // only after that.
                Looper.loop();
                PlayerLog.i(TAG, "InstanceId:" + PlayerLogic.this.instanceId
                        + " logicInit thread to exit");
            }
        }, "LogicThread :" + PlayerLogic.getThreadId()).start();
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; in this case the method may return before eventHandler
            // is set.
            Thread.currentThread().interrupt();
        }
    }

    protected void onStart() {
    }

    protected void startTimers() {
        startTimeTick();
    }

    protected void finishBuffering() {
        endBufferCheck();
    }

    /**
     * alive is cleared first so the tick and handleEvent stop at once. resetState then shuts down
     * the tick executor. The quit message -100 is queued last, and any messages ahead of it are
     * dropped by the alive check.
     */
    protected void releaseLogic() {
        this.alive = false;
        this.reportEnabled = false;
        this.statEnabled = false;
        this.blackOutEnabled = false;
        this.debugCheckEnabled = false;
        super.release();
        resetState();
        sendMessage(-100, 0, 0, null);
    }

    /**
     * Uses eventHandler, so it must follow startLogicThread; below API level 17 no router callback
     * is created.
     */
    protected void initMediaRouter(Context context) {
        int osVer = android.os.Build.VERSION.SDK_INT;
        if (osVer >= 17) {
            initRouterCallback(context, eventHandler);
        } else {
            PlayerLog.i(TAG, "InstanceId:" + instanceId
                    + " the sdk version small to 17,the sdk version code is :" + osVer);
        }
    }

    protected void setBlackOutReport(boolean isEnable) {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " set report black out switch stat is :"
                + isEnable);
        this.blackOutEnabled = isEnable;
    }

    /**
     * A no-op while an executor exists. Each run is wrapped in try/catch because a periodic
     * ScheduledExecutorService task stops being rescheduled once a run throws.
     */
    protected void startTimeTick() {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " player start time tick");
        if (tickExecutor == null) {
            PlayerLog.d("PlayerPara", "startPlayTime:" + 0);
            tickExecutor = Executors.newSingleThreadScheduledExecutor();
            // The first run comes 100 ms after start, then one every 100 ms.
            tickExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (alive) {
                            onTick();
                        }
                        if (reportEnabled) {
                            onReportTick();
                        }
                        if (statEnabled) {
                            onStatTick();
                        }
                        if (blackOutEnabled) {
                            runParentTask();
                        }
                        if (debugCheckEnabled) {
                            checkDebugState();
                        }

                        // print the buffer and cpu log at the certain rate.
                        traceTickCount++;
                        // Every 10 ticks, about once per second, the buffer and CPU/memory trace
                        // events are reported with a placeholder argument of 0.
                        if (traceTickCount >= 10) {
                            traceTickCount = 0;
                            traceReporter.report(
                                    TraceEventType.TRACE_EVENT_TYPE_BUFFER, new Object[] {
                                        0
                                    });
                            traceReporter.report(TraceEventType.TRACE_EVENT_CPU_MEM, new Object[] {
                                0
                            });
                        }
                    } catch (Exception e) {
                        PlayerLog.e(TAG, e);
                    }
                }
            }, PlayerLogic.TICK, PlayerLogic.TICK, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs every TICK ticks. If a debugger is attached and playerPara allows the check, it posts
     * error 100 with arg1 111, which handleError treats as fatal when the ROOT_CHECK license value
     * is true.
     */
    private void checkDebugState() {
        debugTickCount++;
        if (debugTickCount >= PlayerLogic.TICK) {
            debugTickCount = 0;
            // do something for debug.
            if (DmpBase.isUnderDebug() && playerPara.isDebugCheckEnabled()) {
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " DmpBase.isUnderDebug():"
                        + DmpBase.isUnderDebug());
                sendMessage(100, 111, 0, null);

            }
        }
    }

    /**
     * shutdown lets a run already in progress finish but blocks later ones; the null reference
     * lets startTimeTick create a fresh executor.
     */
    protected void stopTimeTick() {
        if (tickExecutor != null) {
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " stop time tick");
            tickExecutor.shutdown();
            tickExecutor = null;
            PlayerLog.d("PlayerPara", "stopPlayTime:" + 0);
        }
    }

    /**
     * Skips sending when any message with the same what is already queued, so repeated calls never
     * stack.
     */
    protected void sendDelayedMessage(int msg, int arg1, int arg2, Object obj, int delayMillis) {
        Handler hd = this.eventHandler;
        if (hd == null) {
            PlayerLog.e(TAG, "InstanceId:" + instanceId
                    + " sendMessageAtPeriod fail eventHandler is null");
            return;
        }
        Message mes = hd.obtainMessage(msg, arg1, arg2, obj);
        // For arg1 107 the passed obj is replaced by DRM_ERROR.
        if (mes.arg1 == 107) {
            mes.obj = DRM_ERROR;
        }
        if (!this.eventHandler.hasMessages(msg)) {
            this.eventHandler.sendMessageDelayed(mes, delayMillis);
        }
    }

    /**
     * Messages are dropped with an error log until startLogicThread has created the handler.
     */
    protected void sendMessage(int msg, int arg1, int arg2, Object obj) {
        Handler hd = this.eventHandler;
        if (hd == null) {
            PlayerLog.e(TAG, "InstanceId:" + instanceId
                    + " handleSendMessage fail eventHandler is null");
            return;
        }
        Message mes = hd.obtainMessage(msg, arg1, arg2, obj);
        if (mes.arg1 == 107) {
            mes.obj = DRM_ERROR;
        }
        this.eventHandler.sendMessage(mes);
    }

    /**
     * Leaves arg1 and arg2 at 0 and does no DRM_ERROR substitution.
     */
    protected void sendMessageWhat(int what, Object obj) {
        Handler hd = this.eventHandler;
        if (hd == null) {
            PlayerLog.e(TAG, "InstanceId:" + instanceId
                    + " handleSendMessage fail eventHandler is null");
            return;
        }
        Message mes = hd.obtainMessage();
        mes.what = what;
        mes.obj = obj;
        this.eventHandler.sendMessage(mes);
    }

    /**
     * An event of type 1102 first cancels the buffering watchdog and any queued message 3, then
     * every event is posted as info message 200 with type and code as arg1 and arg2.
     */
    protected void sendEventMessage(int eventType, int eventCode, Object obj) {

        if (null != eventHandler && 1102 == eventType) {
            endBufferCheck();
            eventHandler.removeMessages(3);
        }
        sendMessage(200, eventType, eventCode, obj);
    }

    /**
     * Schedules a buffering check that fires after 30 seconds unless buffering ends first.
     * 
     * @param buffer
     *            the buffer percent.
     */
    public void startBufferCheck(int buffer) {

        // A pending check is restarted only for a lower percent. With 40 pending, a report of 60
        // keeps the old timer, while a report of 20 replaces it and restarts the full 30 s.
        // Requires the logic thread to be started, because eventHandler is used directly.
        if (this.eventHandler.hasMessages(16)) {

            PlayerLog.i(TAG, "InstanceId:" + instanceId + " startBufferCheck has message last:"
                    + bufferCheckLevel + " current:" + buffer);
            if (bufferCheckLevel > buffer) {
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " startBufferCheck has message:"
                        + bufferCheckLevel + " and resend:" + buffer);
                eventHandler.removeMessages(16);
                bufferCheckLevel = buffer;
                eventHandler.sendMessageDelayed(eventHandler.obtainMessage(
                        16, buffer, 0), 30000);
            }
        } else {
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " startBufferCheck has no message send:"
                    + buffer);
            bufferCheckLevel = buffer;
            eventHandler.sendMessageDelayed(eventHandler.obtainMessage(
                    16, buffer, 0), 30000);
        }
    }

    /**
     * Cancels the pending buffering check.
     */
    public void endBufferCheck() {
        // Resets the level to -1 so the next startBufferCheck schedules a fresh check.
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " endBufferCheck");
        bufferCheckLevel = -1;
        eventHandler.removeMessages(16);

    }

    /**
     * Below 100 percent the watchdog is started or kept; at 100 or above it is cancelled.
     * Listeners are notified in both cases.
     */
    protected void onBufferingUpdate(int buffer) {

        if (buffer < 100) {
            startBufferCheck(buffer);
        } else if (buffer >= 100) {
            endBufferCheck();
        }
        super.notifyBufferingUpdate(this, buffer);
    }

    /**
     * Called on every tick while alive, on the tick executor thread rather than the logic thread.
     */
    protected abstract void onTick();

    /**
     * Called by handleError for error 111 after stop() and before listeners are notified.
     */
    protected abstract void onFatalError();

    /**
     * Read for message 6; only positive results are stored in playerPara.
     */
    protected abstract int getBufferedTime();

    protected void onStop() {
    }

    protected void onReportTick() {
    }

    protected void onStatTick() {
    }

    /**
     * The guards run in this order. Quit (-100) is checked first, so it works even after an error
     * or release. Once any error has been counted, every other message is dropped. After release,
     * all messages are ignored.
     */
    private void handleEvent(final Message msg) {

        if (msg.what == -100) {
            // Ends Looper.loop in startLogicThread, which lets the logic thread finish.
            Looper.myLooper().quit();
            return;
        }

        if (null != playerPara && playerPara.getErrorCount() > 0) {
            PlayerLog.i(TAG, "handleMessage but errcnt > 0 so needn't send msg.what:" + msg.what
                    + " arg1:" + msg.arg1 + "arg2: " + msg.arg2);
            return;
        }

        // Stopped already.
        if (!this.alive) {
            return;
        }

        switch (msg.what) {
            // Listeners are told about preparation only once, while playerPara is still not marked
            // prepared.
            case 1:
                if (null != playerPara && !playerPara.isPrepared()) {
                    PlayerLog.d(TAG, "InstanceId:" + instanceId
                            + " handleMessage HAInternalMessage.HA_MESSAGE_PREPARED");
                    this.notifyPrepared(this);
                    playerPara.setPrepared(true);
                }

                else {
                    PlayerLog.d(TAG,
                            "handleMessage HAInternalMessage.HA_MESSAGE_PREPARED"
                                    + " but internal state, needn't send msg");
                }

                break;
            case 2:
                this.notifyCompletion(this);
                PlayerLog.d(TAG, "InstanceId:" + instanceId
                        + " handleMessage HAInternalMessage.HA_MESSAGE_PLAYBACK_COMPLETE");
                break;
            case 3:
                PlayerLog.i(TAG, "InstanceId:" + instanceId
                        + " handleMessage HAInternalMessage.HA_MESSAGE_BUFFERING_UPDATE, buffering:"
                        + msg.arg1);
                onBufferingUpdate(msg.arg1);
                break;
            case 4:
                notifySeekComplete(this);
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " handleMessage seek complete");
                break;
            case 5:
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " videoSizeChange width = "
                        + msg.arg1 + ", height = " + msg.arg2);
                notifyVideoSizeChanged(this, msg.arg1, msg.arg2);
                break;
            // The alive check repeats the earlier guard; a buffered time of 0 or less leaves the
            // stored value unchanged.
            case 6:
                if (alive) {
                    int bufferTime = getBufferedTime();
                    if (bufferTime > 0) {
                        playerPara.setBufferedTime(bufferTime);
                    }
                }

                break;
            case 7:
                PlayerLog.d(TAG, "InstanceId:" + instanceId
                        + " handleMessage HAInternalMessage.HA_MESSAGE_PLAYBACK_COMPLETE before");
                this.notifyHttpDownInfo(this, 808, msg.arg2,
                        (PEHttpDownInfo) msg.obj);
                PlayerLog.d(TAG, "InstanceId:" + instanceId
                        + " handleMessage HAInternalMessage.HA_MESSAGE_PLAYBACK_COMPLETE end");
                break;
            case 8:
                PlayerLog.d(TAG, "InstanceId:" + instanceId
                        + " handleMessage HAInternalMessage.HA_MESSAGE_BWSWITCH_INFO before");
                this.notifyBWSwitchInfo(this, 810, msg.arg2,
                        (PEBWSwitchInfo) msg.obj);
                PlayerLog.d(TAG, "InstanceId:" + instanceId
                        + " handleMessage HAInternalMessage.HA_MESSAGE_BWSWITCH_INFO end");
                break;
            case 9:
                PlayerLog.d(TAG, "InstanceId:" + instanceId
                        + " handleMessage HAInternalMessage.HA_MESSAGE_SEGMENT_DOWN_INFO before");
                this.notifySegDownInfo(this, 809, msg.arg2,
                        (PESegDownInfo) msg.obj);
                PlayerLog.d(TAG, "InstanceId:" + instanceId
                        + " handleMessage HAInternalMessage.HA_MESSAGE_SEGMENT_DOWN_INFO end");
                break;
            // Errors go through handleError, which reports at most one per error count.
            case 100:
                handleError(msg);
                break;
            case 200:
                PlayerLog.d(TAG, "handleMessage HAInternalMessage.HA_MESSAGE_INFO, InfoType = "
                        + msg.arg1 + ", InfoCode = " + msg.arg2);
                this.notifyInfo(this, msg.arg1, msg.arg2, msg.obj);
                break;
            // Applies a property change on the logic thread, with the key code in arg1 and the
            // value in obj.
            case -102:
                setPropertyValue(HASetParam.valueOf(msg.arg1), msg.obj);
                break;
            case -101:
                onStop();
                break;
            case 15:
                notifyStartPlaying(this);
                break;
            // Re-posted as info message 200 with type 805, so it reaches listeners through
            // notifyInfo.
            case 14:
                this.sendMessage(200, 805, 0, msg.obj);
                break;
            // This is the watchdog message posted by startBufferCheck 30 s earlier; it becomes
            // error 100 with arg1 200, which handleError reports with a null description.
            case 16:
                // Buffering did not finish in time: report it as an error.
                sendMessage(100, 200, msg.arg2, null);
                break;
            case 13:
                processPlayerEvent(msg.arg1);
                break;
            default:
                break;
        }
    }

    /**
     * Acts only while the error count is 0. Each reporting branch sets the count to 1 before
     * notifying, which makes handleEvent drop every later message except quit. Errors 128 during
     * TSTV pause, and error 111 when the ROOT_CHECK license is false, are logged and traced but
     * leave the count at 0.
     */
    private void handleError(Message msg) {
        int old_err = playerPara.getErrorCount();
        if (old_err == 0) {
            String errDesc = null;
            if (isInterrupted()) {
                errDesc = MEDIA_INTERRUPTION_ERROR;
            } else {
                errDesc = MEDIA_START_ERROR;
            }
            traceReporter.report(TraceEventType.TRACE_EVENT_ON_EERROR, new Object[] {
                    msg.arg1, msg.arg2
            });
            // The count passed here is still 0, because it is only raised in the switch below.
            printErrorReason(msg.arg1, msg.arg2, playerPara.getErrorCount(), errDesc);

            switch (msg.arg1) {
                case 128:
                    // Suppressed when the proxy reports a TSTV pause, so a later error can still
                    // be reported.
                    if (playerProxy.isTstvPaused()) {
                        PlayerLog.i(
                                TAG,
                                "InstanceId:"
                                        + instanceId
                                        + " onError: INVALID_STREAM_PLAYLIST_NOT_UPDATE is canceld by TSTV pause");
                    } else {
                        playerPara.setErrorCount(1);
                        this.notifyError(this, msg.arg1, msg.arg2, errDesc);
                    }
                    break;
                case 111:
                    // The license lookup defaults to true; when the result is false, this error is
                    // not reported at all.
                    if (DmpBase.getLicenseBool(LicenseType.ROOT_CHECK.getValue(), true)) {
                        stop();
                        onFatalError();
                        playerPara.setErrorCount(1);
                        this.notifyError(this, msg.arg1, msg.arg2, errDesc);
                    }
                    break;
                case 132:
                    playerPara.setErrorCount(1);
                    this.notifyError(this, msg.arg1, msg.arg2, errDesc);
                    break;
                case 107:
                    playerPara.setErrorCount(1);
                    this.notifyError(this, msg.arg1, msg.arg2, DRM_ERROR);
                    break;
                case 200:
                    playerPara.setErrorCount(1);
                    this.notifyError(this, msg.arg1, msg.arg2, null);
                    break;
                default:
                    PlayerLog.d(TAG, "InstanceId:" + instanceId + " onError:" + msg.arg1);
                    playerPara.setErrorCount(1);
                    this.notifyError(this, msg.arg1, msg.arg2, errDesc);
                    break;
            }
        }

    }

    protected void processPlayerEvent(int playerEvent) {
        PlayerLog.e(TAG, "InstanceId:" + instanceId
                + " processPEPlayerEvent: it should not go to here");
    }

    /**
     * Reports proxy connection events as KPI info.
     * 
     * @param eventCode
     *            the event code.
     */
    @Override
    public void onProxyCallBack(int eventCode) {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " onProxyCallBack eventCode:" + eventCode);
        // Codes 200, 201 and 202 become info messages 901, 902 and 903 posted to the logic thread;
        // any other code is only logged.
        switch (eventCode) {
            case 200:
                PlayerLog.d(TAG, "InstanceId:" + instanceId
                        + " KPI Info : = CONNECTION_DNS_OK");
                sendMessage(200, 901, 0, null);
                break;
            case 201:
                PlayerLog.d(TAG, "InstanceId:" + instanceId
                        + " KPI Info : = CONNECTION_REDIRECT_OK");
                sendMessage(200, 902, 0, null);

                break;
            case 202:
                PlayerLog.d(TAG, "InstanceId:" + instanceId
                        + " KPI Info : = CONNECTION_RECEIVED_HMS_DATA_OK");
                sendMessage(200, 903, 0, null);

                break;
            default:
                break;
        }
    }

    /**
     * Reports 0 whenever playerPara has no session info, whatever value setPlaySession stored.
     */
    public int getPlaySession() {
        if (playerPara.getSessionInfo() == null) {
            return 0;
        }
        return playSession;
    }

    public void setPlaySession(int session) {
        this.playSession = session;
    }

    /**
     * Exposes the tick period in milliseconds.
     */
    public static int getPlayerSysTick() {
        return PlayerLogic.TICK;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context contextA) {
        this.context = contextA;
    }

    /**
     * Logs the description mapped to the error type and returns it.
     */
    public static String printErrorReason(int errType, int errExt, int errNotify, Object errDesc) {
        String errorInfo = "unsupported error";
        String des = "Error type is:" + errType + ", error code is:" + errExt + " ,"
                + "report number is:" + errNotify + " ,The cause of the error is :";
        // The loop does not stop at the first match, so the last mapping with a matching code
        // wins; with no match the result stays "unsupported error".
        for (ErrorCodeMapping ecm : ErrorCodeMapping.values()) {
            if (ecm.getErrorCode() == errType) {
                errorInfo = ecm.getErrorString();
            }
        }
        // A mapping whose string is empty is logged as "Unknown error" instead of the full
        // description.
        if (errorInfo.equals("")) {
            PlayerLog.e(TAG, "Unknown error");
        } else {
            PlayerLog.e(TAG, des + errorInfo + ",error type is :" + errDesc);
        }
        return errorInfo;
    }

    /**
     * Default hook run on each tick while blackOutEnabled is true; it only logs.
     */
    protected void runParentTask() {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " run int parent");
    }

    /**
     * Default target of message -102; it ignores the key and value and returns 0.
     */
    public int setPropertyValue(HASetParam key, Object value) {
        return 0;
    }
}

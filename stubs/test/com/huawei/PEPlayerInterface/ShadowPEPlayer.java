/*
 * State is kept per player, except MEDIA and last, which are static and cleared by reset. The
 * position moves only when advance runs, that is on getState, pause, seek, stop or an integer info
 * query, so completion is sent late, on whichever of these calls comes next. For example, a 5000
 * ms stream queried 6000 ms after play clamps the position to 5000, sets state 6 and sends
 * complete on that query.
 */
package com.huawei.PEPlayerInterface;

import android.os.SystemClock;

import com.huawei.ca.OTTCA;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the native PE playback engine (libPEPlayer), a renderer that is not rebuilt here:
 * a Robolectric shadow of PEPlayer's natives. It renders nothing. It keeps the player state
 * (3 buffering, 4 playing, 5 paused, 6 ended, 7 stopped), moves the position with the clock while
 * playing, keeps the parameters it is given, answers the info ids PowerPlayer asks for and sends the
 * events PowerPlayer waits for: prepared, video size, buffering, buffering done, complete, error.
 * What it can play is what addMedia registered (duration and picture size per URL); any other
 * URL fails to open. A stream with a PlayReady config (DRM type 1) gets its licence through the DRM
 * client (OTTCA) first; when that is refused, it fails with the decryptor error and does not play.
 * It also queues one-key diagnosis records (level|time|traceId|params).
 */
@Implements(PEPlayer.class)
public class ShadowPEPlayer {
    public static final int EVENT_PREPARED = PEEvent.PE_EVENT_PREPARED;
    public static final int EVENT_BUFFERING = PEEvent.PE_EVENT_BUFFERING_UPDATE;
    public static final int EVENT_BUFFER_DONE = PEEvent.PE_EVENT_BUFFER_FINISH;
    public static final int EVENT_COMPLETE = PEEvent.PE_EVENT_PLAYBACK_FINISH;
    public static final int EVENT_ERROR = PEEvent.PE_EVENT_ERROR;
    public static final int EVENT_VIDEO_SIZE = PEEvent.PE_EVENT_VIDEO_INFO;
    private static final int PARAM_START_POSITION = 208754334;
    private static final int PARAM_RENDERER = 540639959;
    private static final int INFO_ONE_KEY_DATA = 191876553;
    private static final int PARAM_DRM_TYPE = 244181210;
    private static final int PARAM_DRM_CONFIG = 244163292;
    private static final int DRM_PLAYREADY = 1;

    private static final Map<String, int[]> MEDIA = new ConcurrentHashMap<>();
    private static volatile ShadowPEPlayer last;

    @RealObject
    private PEPlayer realPlayer;
    private final Map<Integer, Object> params = new ConcurrentHashMap<>();
    private final ConcurrentLinkedQueue<String> diagnoseRecords = new ConcurrentLinkedQueue<>();
    private String url;
    private int[] media;
    private int state = 0;
    private int position = 0;
    private long playingSince = 0;
    private PEError lastError;

    @Resetter
    public static void reset() {
        MEDIA.clear();
        last = null;
    }

    /** Registers a stream the engine can play. */
    public static void addMedia(String url, int durationMs, int width, int height) {
        MEDIA.put(url, new int[] {durationMs, width, height});
    }

    /** The engine that PowerPlayer created last. */
    public static ShadowPEPlayer last() {
        return last;
    }

    public Object getParam(int id) {
        return params.get(id);
    }

    public synchronized int getState() {
        advance();
        return state;
    }

    private void notifyPlayer(int event) {
        ReflectionHelpers.callInstanceMethod(realPlayer, "pePlayerNotifyFunc", ClassParameter.from(int.class, event));
    }

    private void record(int level, String traceId, String param) {
        diagnoseRecords.add(level + "|" + System.currentTimeMillis() + "|" + traceId + "|" + param);
    }

    // moves the position on while playing; at the end the stream completes
    private void advance() {
        if (state != 4) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        position += (int) (now - playingSince);
        playingSince = now;
        if (position >= media[0]) {
            position = media[0];
            state = 6;
            notifyPlayer(EVENT_COMPLETE);
        }
    }

    @Implementation
    protected long initNative() {
        last = this;
        return 1L;
    }

    @Implementation
    protected void releaseNative(long handle) {
        state = 0;
    }

    @Implementation
    protected synchronized int setUrlNative(long handle, String url) {
        this.url = url;
        this.media = null;
        return 0;
    }

    @Implementation
    protected synchronized int startNative(long handle) {
        media = MEDIA.get(url);
        record(1, "1001", String.valueOf(params.get(PARAM_RENDERER)));
        if (media == null) {
            record(3, "2001", "$" + URLEncoder.encode(url) + "$");
            return fail(PEErrorCode.PE_ERROR_IO_FAILED, 0);
        }
        Object drm = params.get(PARAM_DRM_CONFIG);
        if (Integer.valueOf(DRM_PLAYREADY).equals(params.get(PARAM_DRM_TYPE)) && drm instanceof PEOttCaConfig) {
            PEOttCaConfig playReady = (PEOttCaConfig) drm;
            int refused = OTTCA.playReadyGetRootLicense(playReady.getServerUrl(), playReady.getHttpHeader(),
                    playReady.getCustomData(), playReady.getServerUrlList());
            if (refused != 0) {
                media = null;
                return fail(PEErrorCode.PE_ERROR_DECRYPTOR_FAILED, refused);
            }
        }
        Object start = params.get(PARAM_START_POSITION);
        position = start instanceof Integer ? (Integer) start : 0;
        state = 3;
        notifyPlayer(EVENT_PREPARED);
        notifyPlayer(EVENT_VIDEO_SIZE);
        notifyPlayer(EVENT_BUFFERING);
        return 0;
    }

    private int fail(PEErrorCode code, int spec) {
        lastError = new PEError();
        lastError.setCode(code.getPeErroCode());
        lastError.setSpec(spec);
        state = 7;
        notifyPlayer(EVENT_ERROR);
        return 0;
    }

    @Implementation
    protected synchronized int playNative(long handle) {
        if (media != null && state != 4) {
            state = 4;
            playingSince = SystemClock.uptimeMillis();
        }
        return 0;
    }

    @Implementation
    protected synchronized int pauseNative(long handle) {
        advance();
        if (state == 4) {
            state = 5;
        }
        return 0;
    }

    @Implementation
    protected synchronized int seekToNative(long handle, int ms) {
        if (media == null) {
            return -1;
        }
        advance();
        position = Math.max(0, Math.min(ms, media[0]));
        state = 3;
        notifyPlayer(EVENT_BUFFER_DONE);
        return 0;
    }

    @Implementation
    protected synchronized int stopNative(long handle) {
        advance();
        state = 7;
        return 0;
    }

    @Implementation
    protected int setParamNative(long handle, int id, Object value) {
        params.put(id, value);
        return 0;
    }

    @Implementation
    protected int switchNative(long handle, int id, Object value) {
        params.put(id, value);
        return 0;
    }

    @Implementation
    protected synchronized int getInfoIntegerNative(long handle, int id) {
        advance();
        switch (id) {
            case 243122910:
                return media != null ? media[0] : 0;
            case 442120087:
                return position;
            case 209520269:
                return media != null ? 100 : 0;
            case 209520535:
                return media != null ? media[0] - position : 0;
            default:
                Object value = params.get(id);
                return value instanceof Integer ? (Integer) value : 0;
        }
    }

    @Implementation
    protected String getInfoStringNative(long handle, int id) {
        if (id == INFO_ONE_KEY_DATA) {
            return diagnoseRecords.poll();
        }
        Object value = params.get(id);
        return value instanceof String ? (String) value : null;
    }

    @Implementation
    protected synchronized Object getInfoClassNative(long handle, int id) {
        if (id != EVENT_VIDEO_SIZE || media == null) {
            return null;
        }
        PEVideoInfo info = new PEVideoInfo();
        info.setWidth(media[1]);
        info.setHeight(media[2]);
        return info;
    }

    @Implementation
    protected Object getLastErrorNative(long handle) {
        return lastError;
    }

    @Implementation
    protected int getStateNative(long handle) {
        return getState();
    }

    @Implementation
    protected static String getVersion() {
        // A fixed text, not an engine version.
        return "PEPlayer stand-in";
    }
}

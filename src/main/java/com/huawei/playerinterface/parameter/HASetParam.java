/*
 * Lists the settings a caller can apply, each pairing the class its value must have with an engine
 * parameter id. The id sent to the service is 2000 plus the constant's position, and valueOf(int)
 * maps such an id back to its constant, so sender and receiver must share the same order.
 * getValueType lets a receiver check or cast a value before using it.
 */
package com.huawei.playerinterface.parameter;

import android.graphics.Rect;

import com.huawei.PEPlayerInterface.PELocalCache;
import com.huawei.PEPlayerInterface.PEScaling;
import com.huawei.PEPlayerInterface.PEVolume;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.vr.VRPosition;

/**
 * Settings of DmpPlayer.setProperties with the class their value must have. getValue is the id
 * sent to the player service; getPeKey is the engine parameter id for those handed to the engine
 * as they are (0 for the others).
 */
public enum HASetParam {
    /**
     * Declaration order fixes the ids: ASPECT_RATIO_USER is 2000 and VIDEO_TYPE, the eighty-second
     * constant, is 2081.
     */
    ASPECT_RATIO_USER(Float.class, 0),
    AUDIO_PREFER_LANG(String.class, 0),
    BWSWITCH_MONITOR(Integer.class, 210098263),
    DEFAULT_BITRATE(Integer.class, 210073169),
    DEFAULT_BUFFER_SIZE(Integer.class, 0),
    DESIGNATED_BITRATE(Integer.class, 0),
    DRM(DRMInfo.class, 0),
    FINGER_PRINT(Integer.class, 0),
    FINGER_PRINT_CONTENT(String.class, 0),
    FINGER_PRINT_DURATION(Integer.class, 0),
    FINGER_PRINT_INTERVAL(Integer.class, 0),
    HISTORY_PLAY_POINT(Integer.class, 0),
    HLS_LIVE_PLAYLIST_SIZE_LIMIT(Integer.class, 0),
    HTTP_MONITOR(Integer.class, 309978775),
    MAX_BITRATE(Integer.class, 0),
    MAX_PLAYER_BITRATE(Integer.class, 388900630),
    MIN_BITRATE(Integer.class, 0),
    MIN_PLAYER_BITRATE(Integer.class, 388900640),
    NETWORK_RESUME(String.class, 0),
    NETWORK_SUSPEND(Integer.class, 406710050),
    ONE_KEY_SWITCH(Integer.class, 0),
    PERFORMANCE_ADAPTIVE(Integer.class, 421932102),
    PLAY_RATE(Float.class, 0),
    PROXY_ON(Integer.class, 0),
    SCALE_MODE(Integer.class, 0),
    SEGMENT_MONITOR(Integer.class, 490542999),
    SET_AUDIO_FADE_OUT(Integer.class, 188318430),
    SET_BLACK_SWITCH(Integer.class, 0),
    SET_BUFFERING_SIZE_LIMIT(Integer.class, 490595110),
    SET_BUFFERING_TIME(Integer.class, 0),
    SET_CC_ONOFF(Integer.class, 0),
    SET_CC_SUBITITLE(String.class, 0),
    SET_CDN_DISASTER_RECOVERY(Integer.class, 0),
    SET_CLOSE_IPV6(Integer.class, 0),
    SET_CONTENT_CODE(String.class, 0),
    SET_COOKIE(String.class, 0),
    SET_DOLBY_DAA_DAP_ONOFF(Integer.class, 240698828),
    SET_DOLBY_DAA_DIALOG_ENHANCEMENT(Integer.class, 240698842),
    SET_DOLBY_DAA_END_POINT(Integer.class, 240698331),
    SET_HTTP_LONG_CONNECTION(Integer.class, 0),
    SET_LOCALCACHE(Integer.class, 491170001),
    SET_LOCALCACHE_PARAM(PELocalCache.class, 491170002),
    SET_LOCALCACHE_THREAD_NUM(Integer.class, 491170003),
    SET_LOG_LEVEL(Integer.class, 309110001),
    SET_LOG_OUTPUT_DIR(String.class, 309110002),
    SET_NO_CACHE(Integer.class, 0),
    SET_PE_SELECT(String.class, 0),
    SET_PHYSICAL_DEVICE_ID(String.class, 0),
    SET_PLAY_BUFFER_PARA(String.class, 0),
    SET_QP_FOR_UVMOS_ENABLE(Integer.class, 539821726),
    SET_REGIST_NOVEL(Integer.class, 0),
    SET_SHOW_HARD_SUBTITLE(Integer.class, 0),
    SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD(Integer.class, 0),
    SET_SMPTE_LANGUAGE(String.class, 0),
    SET_SUBSCRIBE_ID(String.class, 0),
    SET_SURFACE_SIZE(Rect.class, 0),
    SET_THREE_TCP_SLICE_SIZE(Integer.class, 0),
    SET_THREE_TCP_THREADS(Integer.class, 0),
    SET_USER_AGENT(String.class, 0),
    SET_VIDEO_SCALING(PEScaling.class, 239982240),
    SET_VISUALIZATION(Integer.class, 0),
    SET_VOLUME(PEVolume.class, 188318440),
    SET_VR_ASPECT(Float.class, 0),
    SET_VR_PCM_DELAY_VALUE(Integer.class, 541972450),
    SET_VR_POSTURE(Integer.class, 541972451),
    SET_VR_ROTATE(VRPosition.class, 0),
    SET_VR_USE_GYROSCOPE(Integer.class, 0),
    SET_X_ONLINE(String.class, 0),
    STOP_REQUEST_STREAM(Integer.class, 0),
    SUBTITLE_FONT_FILE_PATH(String.class, 0),
    SWITCH_AUDIO_TRACK(String.class, 0),
    SWITCH_BANDWIDTH_MODE(Integer.class, 210098060),
    SWITCH_BANDWIDTH_SMOOTH(Integer.class, 0),
    SWITCH_SMPTE_SUBTITLE(String.class, 0),
    SWITCH_SUBTITLES_TRACK(String.class, 0),
    SWITCH_VR_PCM_DELAY(Integer.class, 541972452),
    SWITCH_VR_ROTATION(Integer.class, 0),
    TEXT_PREFER_LANG(String.class, 0),
    TIME_DIFF_UTC(Long.class, 0),
    TSTV_LENGTH(Integer.class, 0),
    USE_VR_SURFACE(Integer.class, 0),
    VIDEO_TYPE(Integer.class, 0);

    /**
     * Class the setting's value must have; DRM takes a DRMInfo and SET_SURFACE_SIZE a Rect.
     */
    private final Class<?> valueType;
    private final int peKey;

    HASetParam(Class<?> valueType, int peKey) {
        this.valueType = valueType;
        this.peKey = peKey;
    }

    public int getValue() {
        // Inserting, removing or reordering a constant shifts every later id, so ids kept or sent
        // elsewhere would map to different settings.
        return 2000 + ordinal();
    }

    public int getPeKey() {
        return peKey;
    }

    public Class<?> getValueType() {
        return valueType;
    }

    /**
     * Overloads Enum.valueOf(String) to look a constant up by its numeric id.
     */
    public static HASetParam valueOf(int value) {
        // Linear scan over all constants: 2003 gives DEFAULT_BITRATE, while an id outside 2000 to
        // 2081, such as 1999, finds nothing and returns null, which callers must check.
        for (HASetParam param : values()) {
            if (param.getValue() == value) {
                return param;
            }
        }
        return null;
    }
}

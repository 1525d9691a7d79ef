/*
 * Holds the state of one playback session: the URL and start options set before play, runtime
 * values such as position, duration, decode type and error count written as playback goes on, and
 * a keyed map of extra settings. Callers write most values through plain setters and read them
 * back later. The map-backed getters turn missing or removed entries into defaults: 0 for video
 * type and an empty string for the preferred languages. The URL setter rewrites offline URLs
 * through OTTEop before storing them, and the content type and play type getters both derive from
 * the VIDEO_TYPE entry.
 */
package com.huawei.playerinterface.parameter;

import com.huawei.PEPlayerInterface.PEFontStyle;
import com.huawei.ott.eop.OTTEop;

import java.util.HashMap;
import java.util.Map;

public class PlayerPara {
    private int currentIndex;
    // 播放地址
    private String playUrl;
    private int seekPosition = 0;
    private int playMode;
    /**
     * -1 marks that no track has been chosen yet; only setSelectedTrack changes it.
     */
    private int selectedTrack = -1;
    private int scaleMode = 0;
    private boolean autoPlay = false;
    private int speed = 0;
    private boolean muted = false;
    private int bitrate = 0;
    private boolean live = false;
    private String subtitleUrl = null;
    private String title = "";
    private boolean fullScreen = false;
    private String userAgent = "";
    private boolean prepared = false;
    // 跳转的指定时间
    private int resumePosition = -1;

    /**
     * Extra settings keyed by HASetParam, with values stored as plain Objects, so each reader
     * casts to the type it expects: Integer for VIDEO_TYPE, String for the preferred languages. A
     * value of another type under those keys fails with ClassCastException when read.
     */
    private Map<HASetParam, Object> extraParams = new HashMap<>();
    private int decodeType;
    private int defaultDecodeType;
    private int mediaDuration = 0;
    private int playPosition = 0;
    /**
     * -1 means no history point has been set; it is kept separate from playPosition and
     * resumePosition.
     */
    private int historyPlayPoint = -1;
    private int bufferedTime = 0;
    private int errorCount = 0;
    private int vrType = -1;
    private boolean playing = false;
    private boolean suspended = false;
    private boolean adaptive = false;
    private boolean seekable = false;
    private String audioTrack = "";
    private String textTrack = "";
    private String ccSubtitle = "";
    // nothing sets it: plays run without the HLS proxy session
    private Object sessionInfo = null;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getResumePosition() {
        return resumePosition;
    }

    public void setResumePosition(int resumePosition) {
        this.resumePosition = resumePosition;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public String getUrl() {
        return playUrl;
    }

    // 如果是离线下载播放, 进行相关转换
    public void setUrl(String playUrl) {
        String offLineUrl = "offline://";
        if (null != playUrl && playUrl.startsWith(offLineUrl)) {
            // Initialisation runs for every offline URL, before the lookup that relies on it.
            OTTEop.eopInit();
            this.playUrl = OTTEop.eopGetPlayUrl(playUrl.substring(offLineUrl.length()));
        } else {
            this.playUrl = playUrl;
        }
    }

    public int getSeekPosition() {
        return seekPosition;
    }

    public void setSeekPosition(int seekPosition) {
        this.seekPosition = seekPosition;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getVideoType() {
        // The cast requires an Integer under VIDEO_TYPE; an absent key yields 0.
        Integer ret = (Integer) getParam(HASetParam.VIDEO_TYPE);
        return null != ret ? ret : 0;
    }

    public int getSelectedTrack() {
        return selectedTrack;
    }

    public void setSelectedTrack(int selectedTrack) {
        this.selectedTrack = selectedTrack;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public String getSubtitleUrl() {
        return subtitleUrl;
    }

    public void setSubtitleUrl(String subtitleUrl) {
        this.subtitleUrl = subtitleUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public PEFontStyle getFontStyle(String subtitleUrl) {
        // The argument must be non-null. A slash only at index 0, or no slash at all, gives null,
        // so "/a.ttf" and "a.ttf" both return null.
        int dirLoc = subtitleUrl.lastIndexOf('/');
        if (dirLoc > 0) {
            String fileLoc = subtitleUrl.substring(dirLoc + 1);
            int extLoc = fileLoc.lastIndexOf('.');
            String fontName = fileLoc;
            // Requiring extLoc > 0 keeps a name that starts with a dot, such as ".ttf", whole. For
            // example, "fonts/Arial.ttf" gives the font name "Arial", and "fonts/Arial" also gives
            // "Arial".
            if (extLoc > 0) {
                fontName = fileLoc.substring(0, extLoc);
            }
            return new PEFontStyle(fontName, subtitleUrl, 0x0006);
        } else {
            // 没有 xx/xx/xxx.ttf 类型字符串的不需要修改
            return null;
        }
    }

    //--------------------------------------------------------------------------
    // 批量参数动态设置
    //--------------------------------------------------------------------------
    public void markParam(HASetParam key) {
        // Marking removes the entry, so later getParam calls return null and the typed getters
        // fall back to their defaults.
        extraParams.remove(key);
    }

    public void setPropertyValue(HASetParam key, Object value) {
        // A later put under the same key replaces the earlier value.
        extraParams.put(key, value);
    }

    public Object getParam(HASetParam key) {
        return extraParams.get(key);
    }

    public Object getPropertyValue(HASetParam key) {
        return getParam(key);
    }

    // 0 VOD, 1 live TV, 2 time shift TV, 3 advert: the VIDEO_TYPE setting
    public int getContentType() {
        return getVideoType();
    }

    // as TraceReporter counts it: 0 live, 1 time shift, 2 VOD
    public int getPlayType() {
        int contentType = getContentType();
        // Any value other than 1 or 2 maps to 2, including VOD 0, advert 3 and a missing entry,
        // which reads as 0.
        return contentType == 1 ? 0 : contentType == 2 ? 1 : 2;
    }

    public int getNetworkType() {
        return 0;
    }

    public String getAudioPreferLang() {
        Object lang = getParam(HASetParam.AUDIO_PREFER_LANG);
        // The cast requires a String under this key; a missing entry gives an empty string.
        return lang != null ? (String) lang : "";
    }

    public String getTextPreferLang() {
        Object lang = getParam(HASetParam.TEXT_PREFER_LANG);
        return lang != null ? (String) lang : "";
    }

    public int getDecodeType() {
        return decodeType;
    }

    public void setDecodeType(int decodeType) {
        this.decodeType = decodeType;
    }

    public int getDefaultDecodeType() {
        return defaultDecodeType;
    }

    public void setDefaultDecodeType(int defaultDecodeType) {
        this.defaultDecodeType = defaultDecodeType;
    }

    public int getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(int mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    /**
     * Writes the field that getPlayPosition reads and that resetPlayPosition may replace.
     */
    public void setPlaybackPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    // a restart resumes from the last position unless it is at or past the end
    public void resetPlayPosition(int position) {
        // With a duration of 5000, a position of 5000 or 6000 is replaced by the argument and a
        // position of 3000 is kept. With a duration of 0, the position never changes.
        if (playPosition >= mediaDuration && mediaDuration > 0) {
            playPosition = position;
        }
    }

    public int getHistoryPlayPoint() {
        return historyPlayPoint;
    }

    public void setHistoryPlayPoint(int historyPlayPoint) {
        this.historyPlayPoint = historyPlayPoint;
    }

    public void setBufferedTime(int bufferedTime) {
        this.bufferedTime = bufferedTime;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getSwitchFailCount() {
        return 0;
    }

    public boolean isNormalStop() {
        // Any nonzero count, including a negative one passed to setErrorCount, reports an abnormal
        // stop.
        return errorCount == 0;
    }

    public String getExceptionStack() {
        return "";
    }

    public int getVrType() {
        return vrType;
    }

    public void setVrFlag(int vrType) {
        this.vrType = vrType;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public void setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
    }

    public void setSeekable(boolean seekable) {
        this.seekable = seekable;
    }

    public boolean isDebugCheckEnabled() {
        return true;
    }

    public String getAudioTrack() {
        return audioTrack;
    }

    public void setAudioTrack(String audioTrack) {
        this.audioTrack = audioTrack;
    }

    public void setTextTrack(String textTrack) {
        this.textTrack = textTrack;
    }

    public String getCcSubtitle() {
        return ccSubtitle;
    }

    public void setCcSubtitle(String ccSubtitle) {
        this.ccSubtitle = ccSubtitle;
    }

    public Object getSessionInfo() {
        return sessionInfo;
    }
}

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

    private Map<HASetParam, Object> extraParams = new HashMap<>();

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

    public String getPlayUrl() {
        return playUrl;
    }

    // 如果是离线下载播放, 进行相关转换
    public void setPlayUrl(String playUrl) {
        String offLineUrl = "offline://";
        if (null != playUrl && playUrl.startsWith(offLineUrl)) {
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

    public PEFontStyle createFontStyle(String subtitleUrl) {
        int dirLoc = subtitleUrl.lastIndexOf('/');
        if (dirLoc > 0) {
            String fileLoc = subtitleUrl.substring(dirLoc + 1);
            int extLoc = fileLoc.lastIndexOf('.');
            String fontName = fileLoc;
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
    public void removeParam(HASetParam key) {
        extraParams.remove(key);
    }

    public void putParam(HASetParam key, Object value) {
        extraParams.put(key, value);
    }

    public Object getParam(HASetParam key) {
        return extraParams.get(key);
    }
}

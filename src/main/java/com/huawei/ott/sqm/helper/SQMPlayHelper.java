/*
 * Declares the playback values the library asks the host player for. Every method is a no-argument
 * query; most return int, some return String, getFirstPackageTime returns a long and isPlayingBTV
 * returns a boolean.
 */
package com.huawei.ott.sqm.helper;

/**
 * The host's player facts that SQM reports for the current play (SQMService.getSQMMediaService).
 */
public interface SQMPlayHelper {
    int getPlayType();
    String getVideoQualitySetByUser();
    int getVideoMaxHeight();
    int getDownloadSpeed();
    int getBufferTime();
    String getStreamIP();
    int getStreamPort();
    String getPlayURL();
    String getVideoCodec();
    int getFrameRate();
    String getContentID();
    String getPlaybackID();
    int getDuration();
    int getPlayBitrate();
    int getVideoWidth();
    int getVideoHeight();
    long getFirstPackageTime();
    int getDownloadSize();
    boolean isPlayingBTV();
    int getCurrentPosition();
    int getVideoResolutionHeight();
    int getVideoResolutionWidth();
}

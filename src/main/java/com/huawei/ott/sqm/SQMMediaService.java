package com.huawei.ott.sqm;

/**
 * The host's player reports its events here (SQMService.getSQMMediaService) for quality reporting.
 */
public interface SQMMediaService {
    void onOpen();

    void onPrepared();

    void onPlayStarting();

    void onPause();

    void onResume();

    void onSeekStart();

    void onSeekComplete();

    void onSwitchBitrateStart();

    void onSwitchBitrateComplete();

    void onError(int errorType, int errorCode, String msg);

    void onBufferingUpdate(int progress);

    void onInfoEvent(int what, int var);

    void onCompletion();

    void beforeRelease();
}

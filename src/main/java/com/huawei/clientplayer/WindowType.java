package com.huawei.clientplayer;

/**
 * The overlay windows DisPlayController draws over the video.
 */
public enum WindowType {
    FINGER_PRINT,
    SUBTITLE
}

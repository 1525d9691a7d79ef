/*
 * Plain holder for fingerprint display settings, starting as disabled (0) with interval 30 and
 * duration 5.0. The setters store any value without range checks, and toString prints each field
 * under a label.
 */
package com.huawei.playerinterface.fingerprint;

/**
 * Finger print parameters
 */
public class FingerPrintPara {
    /**
     * Enable flag
     */
    private int enable = 0;

    /**
     * interval time
     */
    private int interval = 30;
    /**
     * Display duration
     */
    private float duration = 5.0F;

    /**
     * User ID
     */
    private String userId;

    public int getEnable() {
        return enable;
    }

    /**
     * Takes any int; no check limits it to 0 or 1.
     */
    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // userId prints as "null" until setUserId is called.
        return "FIGPRT_ENABLE:" + this.enable + " FIGPRT_INTERVAL:" + this.interval + " FIGPRT_DURATION:" + this.duration +
                " FIGPRT_USERID:" + this.userId;
    }
}

/*
 * Holds play outcome counters: current play errors and successes, streams blocked by DRM, media
 * start errors and successes, and media interrupt errors. Each counter is an int with a getter and
 * a setter, and all of them are always serialized, as 0 when unset.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PlayResult {
    /**
     * Success and error counts are independent fields; nothing here keeps them consistent or
     * derives a total from them.
     */
    @JsonProperty("CurrentPlayErrNum")
    private int currentPlayErrNum;

    @JsonProperty("AvStreamBlockedByDRMNumber")
    private int avStreamBlockedByDRMNumber;

    @JsonProperty("MediaStartErrorNumber")
    private int mediaStartErrorNumber;

    @JsonProperty("MediaInterruptErrorNumber")
    private int mediaInterruptErrorNumber;

    @JsonProperty("CurrentPlaySuccNum")
    private int currentPlaySuccNum;

    @JsonProperty("MediaStartSuccess")
    private int mediaStartSuccess;

    /**
     * With no increment methods, a caller updates a count by reading it with its getter and
     * writing the new value with its setter; two callers doing this at the same moment on one
     * instance can overwrite each other's update.
     */
    public int getCurrentPlayErrNum() {
        return currentPlayErrNum;
    }

    public int getAvStreamBlockedByDRMNumber() {
        return avStreamBlockedByDRMNumber;
    }

    public int getMediaStartErrorNumber() {
        return mediaStartErrorNumber;
    }

    public int getMediaInterruptErrorNumber() {
        return mediaInterruptErrorNumber;
    }

    public int getCurrentPlaySuccNum() {
        return currentPlaySuccNum;
    }

    public int getMediaStartSuccess() {
        return mediaStartSuccess;
    }

    /**
     * Setters overwrite the stored count with no check, so a negative value is kept and written as
     * given.
     */
    public void setAvStreamBlockedByDRMNumber(int avStreamBlockedByDRMNumber) {
        this.avStreamBlockedByDRMNumber = avStreamBlockedByDRMNumber;
    }

    public void setMediaStartSuccess(int mediaStartSuccess) {
        this.mediaStartSuccess = mediaStartSuccess;
    }

    public void setMediaStartErrorNumber(int mediaStartErrorNumber) {
        this.mediaStartErrorNumber = mediaStartErrorNumber;
    }

    public void setMediaInterruptErrorNumber(int mediaInterruptErrorNumber) {
        this.mediaInterruptErrorNumber = mediaInterruptErrorNumber;
    }

    public void setCurrentPlaySuccNum(int currentPlaySuccNum) {
        this.currentPlaySuccNum = currentPlaySuccNum;
    }

    public void setCurrentPlayErrNum(int currentPlayErrNum) {
        this.currentPlayErrNum = currentPlayErrNum;
    }
}

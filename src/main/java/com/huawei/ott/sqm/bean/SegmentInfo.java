/*
 * Describes one media segment for JSON exchange: bitrate, frame size, timestamp, play status,
 * frame rate, a QP value and a NeedCalculate flag. Every field is primitive, so NON_NULL never
 * removes a key, and unset fields are written as 0 or 0.0.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SegmentInfo {
    @JsonProperty("AvgVideoBitrate")
    private int avgVideoBitrate;

    @JsonProperty("CurVideoHeight")
    private int curVideoHeight;

    @JsonProperty("CurVideoWidth")
    private int curVideoWidth;

    /**
     * An int, not a long, so a value from a long clock needs a cast, which wraps past 2147483647.
     */
    @JsonProperty("TimeStamp")
    private int timeStamp;

    @JsonProperty("PlayStatus")
    private int playStatus;

    @JsonProperty("FrameRate")
    private int frameRate;

    @JsonProperty("FrameQPValue")
    private double frameQPValue;

    /**
     * An int rather than a boolean, so it is written as a number such as 1, not as true.
     */
    @JsonProperty("NeedCalculate")
    private int needCalculate;

    /**
     * Only bitrate, height and width can be read back; the other five fields can only be set.
     */
    public int getAvgVideoBitrate() {
        return avgVideoBitrate;
    }

    public int getCurVideoHeight() {
        return curVideoHeight;
    }

    public int getCurVideoWidth() {
        return curVideoWidth;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setFrameQPValue(double frameQPValue) {
        this.frameQPValue = frameQPValue;
    }

    public void setNeedCalculate(int needCalculate) {
        this.needCalculate = needCalculate;
    }

    /**
     * Width and height have separate setters, so a caller changing the resolution must set both to
     * keep the pair consistent.
     */
    public void setCurVideoWidth(int curVideoWidth) {
        this.curVideoWidth = curVideoWidth;
    }

    public void setCurVideoHeight(int curVideoHeight) {
        this.curVideoHeight = curVideoHeight;
    }

    public void setAvgVideoBitrate(int avgVideoBitrate) {
        this.avgVideoBitrate = avgVideoBitrate;
    }
}

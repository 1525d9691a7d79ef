/*
 * Holds one play record for a period: result code, play type, content and playback IDs, URL,
 * bitrate, stream address and port, error text, stream length, video size, frame rate, codec, and
 * start and end times. Each field has a setter, and every field except the frame rate also has a
 * getter, so the record can be filled, read back and changed in place. Jackson writes the
 * annotated fields, not the getters. The string fields are dropped while null, and the numeric
 * ones are always written.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PeriodReportBean {
    /**
     * Result is a bare int code that is always written, as 0 when setResult is never called;
     * nothing here assigns a meaning to any particular value.
     */
    @JsonProperty("Result")
    private int result;

    /**
     * StartTime and EndTime are independent longs; no method checks their order or derives a
     * duration from them.
     */
    @JsonProperty("StartTime")
    private long startTime;

    @JsonProperty("PlayType")
    private int playType;

    @JsonProperty("ContentId")
    private String contentId;

    @JsonProperty("URL")
    private String url;

    @JsonProperty("Bitrate")
    private int bitrate;

    @JsonProperty("StreamIP")
    private String streamIP;

    @JsonProperty("StreamPort")
    private int streamPort;

    @JsonProperty("PlaybackID")
    private String playbackID;

    @JsonProperty("ErrorDesc")
    private String errorDesc;

    /**
     * StreamLength is a long, unlike the int width, height, bitrate and frame rate fields.
     */
    @JsonProperty("StreamLength")
    private long streamLength;

    @JsonProperty("VideoWidth")
    private int videoWidth;

    @JsonProperty("VideoHight")
    private int videoHight;

    @JsonProperty("VideoFrameRate")
    private int videoFrameRate;

    @JsonProperty("VideoCodec")
    private String videoCodec;

    @JsonProperty("EndTime")
    private long endTime;

    /**
     * Getters return the stored values directly and are not used for JSON output, because getter
     * detection is off.
     */
    public int getResult() {
        return result;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getPlayType() {
        return playType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getURL() {
        return url;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getStreamIP() {
        return streamIP;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public String getPlaybackID() {
        return playbackID;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public long getStreamLength() {
        return streamLength;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHight() {
        return videoHight;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    /**
     * setVideoFrameRate is the only way the frame rate is reached from Java; the bean has no
     * getter for it, so it can be read only through serialization.
     */
    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStreamIP(String streamIP) {
        this.streamIP = streamIP;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setPlaybackID(String playbackID) {
        this.playbackID = playbackID;
    }

    /**
     * setEndTime and setStartTime may be called in any order, since neither setter reads the other
     * field.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStreamLength(long streamLength) {
        this.streamLength = streamLength;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHight(int videoHight) {
        this.videoHight = videoHight;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }
}

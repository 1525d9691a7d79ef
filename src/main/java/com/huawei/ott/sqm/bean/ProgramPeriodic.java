/*
 * Holds one periodic program-quality record for JSON output. Callers fill it through setters, and
 * Jackson writes each annotated field under its @JsonProperty key, because the class has no
 * getters and getter detection is off. String fields left null are dropped by NON_NULL. The int,
 * long and float fields are always written, as 0 when never set. No method reads a value back, so
 * from Java the object can only be written.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProgramPeriodic {
    @JsonProperty("Protocol")
    private int protocol;

    @JsonProperty("ReceiveIP")
    private String receiveIP;

    @JsonProperty("ReceivePort")
    private int receivePort;

    /**
     * StartTime and EndTime are longs, unlike the int duration fields, and are written exactly as
     * set with no unit conversion.
     */
    @JsonProperty("StartTime")
    private long startTime;

    @JsonProperty("EndTime")
    private long endTime;

    @JsonProperty("BadDuration")
    private int badDuration;

    /**
     * A float: setMOSAvg(3.5f) is written as "MOSAvg":3.5, and an unset value as 0.0, which the
     * output cannot tell apart from a real zero.
     */
    @JsonProperty("MOSAvg")
    private float mosAvg;

    /**
     * The histogram fields are plain strings written as JSON strings with no parsing or format
     * check, so "1,2" comes out as "MOSHistogram":"1,2", never as an array.
     */
    @JsonProperty("MOSHistogram")
    private String mosHistogram;

    @JsonProperty("SQualityHistogram")
    private String sQualityHistogram;

    @JsonProperty("SViewHistogram")
    private String sViewHistogram;

    @JsonProperty("SInteractionHistogram")
    private String sInteractionHistogram;

    @JsonProperty("PlayDuration")
    private int playDuration;

    @JsonProperty("PlayDurationHistogram")
    private String playDurationHistogram;

    @JsonProperty("DownloadSpeed")
    private int downloadSpeed;

    @JsonProperty("DownloadSpeedHistogram")
    private String downloadSpeedHistogram;

    @JsonProperty("StallingCount")
    private int stallingCount;

    /**
     * An int here while SQMDataPick holds a long, so copying SQMDataPick.getStallingDuration() in
     * needs an explicit (int) cast, which wraps values above 2147483647.
     */
    @JsonProperty("StallingDuration")
    private int stallingDuration;

    @JsonProperty("StallingHistogram")
    private String stallingHistogram;

    @JsonProperty("ContentId")
    private String contentId;

    /**
     * The key is "URL", and the value is set through setURL, whose name differs from the field
     * only in letter case.
     */
    @JsonProperty("URL")
    private String url;

    @JsonProperty("ServiceType")
    private String serviceType;

    @JsonProperty("Bitrate")
    private int bitrate;

    /**
     * String and int, the same types SQMPlayHelper.getStreamIP and getStreamPort return, so those
     * values fit here without conversion.
     */
    @JsonProperty("StreamIP")
    private String streamIP;

    @JsonProperty("StreamPort")
    private int streamPort;

    @JsonProperty("PlaybackID")
    private String playbackID;

    /**
     * Each setter stores its argument as given, with no range check made here.
     */
    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setReceiveIP(String receiveIP) {
        this.receiveIP = receiveIP;
    }

    public void setReceivePort(int receivePort) {
        this.receivePort = receivePort;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setBadDuration(int badDuration) {
        this.badDuration = badDuration;
    }

    public void setMOSAvg(float mosAvg) {
        this.mosAvg = mosAvg;
    }

    public void setMOSHistogram(String mosHistogram) {
        this.mosHistogram = mosHistogram;
    }

    public void setSQualityHistogram(String sQualityHistogram) {
        this.sQualityHistogram = sQualityHistogram;
    }

    public void setSViewHistogram(String sViewHistogram) {
        this.sViewHistogram = sViewHistogram;
    }

    public void setSInteractionHistogram(String sInteractionHistogram) {
        this.sInteractionHistogram = sInteractionHistogram;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public void setPlayDurationHistogram(String playDurationHistogram) {
        this.playDurationHistogram = playDurationHistogram;
    }

    public void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setDownloadSpeedHistogram(String downloadSpeedHistogram) {
        this.downloadSpeedHistogram = downloadSpeedHistogram;
    }

    public void setStallingCount(int stallingCount) {
        this.stallingCount = stallingCount;
    }

    public void setStallingDuration(int stallingDuration) {
        this.stallingDuration = stallingDuration;
    }

    public void setStallingHistogram(String stallingHistogram) {
        this.stallingHistogram = stallingHistogram;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Passing null removes the "URL" key from the output rather than writing a JSON null.
     */
    public void setURL(String url) {
        this.url = url;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setStreamIP(String streamIP) {
        this.streamIP = streamIP;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public void setPlaybackID(String playbackID) {
        this.playbackID = playbackID;
    }
}

/*
 * Holds the full quality record for one program playback: delivery details such as protocol,
 * address, port and redirects; MOS and sub-scores with their histograms; durations, download
 * speeds, stalls, pauses, seeks and background time; event logs; startup delays; and identity
 * fields such as content ID, URL, stream address, result, EPG data and playback ID. Callers fill
 * it through setters only, and Jackson writes the annotated fields. Every string, and the boxed
 * RedirectTimes, is omitted while null. Every primitive field is always present.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProgramInfo {
    @JsonProperty("Protocol")
    private int protocol;

    @JsonProperty("ReceiveIP")
    private String receiveIP;

    @JsonProperty("ReceivePort")
    private int receivePort;

    /**
     * RedirectTimes is the only boxed number here, so it can be omitted. For example, if
     * setRedirectTimes is never called, the JSON has no RedirectTimes key, while PlayoutDelay, an
     * int, still appears as 0.
     */
    @JsonProperty("RedirectTimes")
    private Integer redirectTimes;

    @JsonProperty("PlayoutDelay")
    private int playoutDelay;

    /**
     * MOS and the three session sub-scores are floats, so an unset score is written as 0.0 rather
     * than being omitted; a reader of the JSON cannot tell an unset score from a real zero.
     */
    @JsonProperty("MOSAvg")
    private float mosAvg;

    @JsonProperty("MOSSession")
    private float mosSession;

    @JsonProperty("SQualitySession")
    private float sQualitySession;

    @JsonProperty("SViewSession")
    private float sViewSession;

    @JsonProperty("SInteractionSession")
    private float sInteractionSession;

    /**
     * The histogram fields are opaque strings passed through unchanged; each one disappears from
     * the output when null, independent of the numeric average it sits beside.
     */
    @JsonProperty("MOSHistogram")
    private String mosHistogram;

    @JsonProperty("SQualityHistogram")
    private String sQualityHistogram;

    @JsonProperty("SViewHistogram")
    private String sViewHistogram;

    @JsonProperty("SInteractionHistogram")
    private String sInteractionHistogram;

    /**
     * PlayDuration and BadDuration are separate ints; nothing here checks that BadDuration does
     * not exceed PlayDuration.
     */
    @JsonProperty("PlayDuration")
    private int playDuration;

    @JsonProperty("BadDuration")
    private int badDuration;

    @JsonProperty("PlayDurationHistogram")
    private String playDurationHistogram;

    /**
     * DownloadSpeed, a single int, is kept alongside its histogram string and InitDownloadSpeed;
     * each is set separately, and none is computed from the others.
     */
    @JsonProperty("DownloadSpeed")
    private int downloadSpeed;

    @JsonProperty("DownloadSpeedHistogram")
    private String downloadSpeedHistogram;

    /**
     * StallingCount and StallingDuration are independent ints; a duration can be set without a
     * matching count.
     */
    @JsonProperty("StallingCount")
    private int stallingCount;

    @JsonProperty("StallingDuration")
    private int stallingDuration;

    @JsonProperty("StallingHistogram")
    private String stallingHistogram;

    /**
     * EventLog, StartupEvent, StallingTrack, VideoQuality and ProfileEvent are free-form strings
     * that this bean neither parses nor validates.
     */
    @JsonProperty("EventLog")
    private String eventLog;

    @JsonProperty("EpgDelay")
    private int epgDelay;

    @JsonProperty("StartupEvent")
    private String startupEvent;

    @JsonProperty("StallingTrack")
    private String stallingTrack;

    @JsonProperty("VideoQuality")
    private String videoQuality;

    @JsonProperty("ProfileEvent")
    private String profileEvent;

    /**
     * AccessDelay, InitBufferDelay and EpgDelay are separate int delays; nothing here sums them
     * into one startup figure.
     */
    @JsonProperty("AccessDelay")
    private int accessDelay;

    @JsonProperty("InitBufferDelay")
    private int initBufferDelay;

    @JsonProperty("InitDownloadSpeed")
    private int initDownloadSpeed;

    /**
     * Pause, seek and background activity each have a count and a duration stored as ints, always
     * written even when zero.
     */
    @JsonProperty("PauseCount")
    private int pauseCount;

    @JsonProperty("PauseDuration")
    private int pauseDuration;

    @JsonProperty("SeekCount")
    private int seekCount;

    @JsonProperty("SeekDuration")
    private int seekDuration;

    @JsonProperty("BackgroundCount")
    private int backgroundCount;

    @JsonProperty("BackgroundDuration")
    private int backgroundDuration;

    @JsonProperty("ContentId")
    private String contentId;

    @JsonProperty("URL")
    private String url;

    /**
     * Result is an int that is always written, while ErrorDesc beside it appears only when it has
     * been set to a non-null value.
     */
    @JsonProperty("Result")
    private int result;

    @JsonProperty("ErrorDesc")
    private String errorDesc;

    @JsonProperty("ServiceType")
    private String serviceType;

    @JsonProperty("Bitrate")
    private int bitrate;

    @JsonProperty("VideoWidth")
    private int videoWidth;

    /**
     * VideoWidth and VideoHight are ints, so an unknown size is written as 0 rather than left out.
     */
    @JsonProperty("VideoHight")
    private int videoHight;

    @JsonProperty("VideoFrameRate")
    private int videoFrameRate;

    @JsonProperty("VideoCodec")
    private String videoCodec;

    @JsonProperty("StreamIP")
    private String streamIP;

    @JsonProperty("StreamPort")
    private int streamPort;

    /**
     * StartTime and EndTime are longs set independently; no method checks that the end is after
     * the start.
     */
    @JsonProperty("StartTime")
    private long startTime;

    @JsonProperty("EndTime")
    private long endTime;

    /**
     * EpgIP and EpgResult are strings, so each one is omitted until set, unlike the int EpgDelay.
     */
    @JsonProperty("EpgIP")
    private String epgIP;

    @JsonProperty("EpgResult")
    private String epgResult;

    @JsonProperty("VideoQualitySetByUser")
    private String videoQualitySetByUser;

    @JsonProperty("PlaybackID")
    private String playbackID;

    /**
     * StreamLength is a long, matching the StreamLength field in PeriodReportBean.
     */
    @JsonProperty("StreamLength")
    private long streamLength;

    /**
     * Each setter assigns its argument directly, with no range or format check, so whatever the
     * caller passes is serialized as given.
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

    /**
     * Passing null here clears RedirectTimes, which removes the key from the next serialized
     * output instead of writing 0.
     */
    public void setRedirectTimes(Integer redirectTimes) {
        this.redirectTimes = redirectTimes;
    }

    public void setPlayoutDelay(int playoutDelay) {
        this.playoutDelay = playoutDelay;
    }

    public void setMOSAvg(float mosAvg) {
        this.mosAvg = mosAvg;
    }

    public void setMOSSession(float mosSession) {
        this.mosSession = mosSession;
    }

    public void setSQualitySession(float sQualitySession) {
        this.sQualitySession = sQualitySession;
    }

    public void setSViewSession(float sViewSession) {
        this.sViewSession = sViewSession;
    }

    public void setSInteractionSession(float sInteractionSession) {
        this.sInteractionSession = sInteractionSession;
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

    public void setBadDuration(int badDuration) {
        this.badDuration = badDuration;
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

    public void setEventLog(String eventLog) {
        this.eventLog = eventLog;
    }

    public void setEpgDelay(int epgDelay) {
        this.epgDelay = epgDelay;
    }

    public void setStartupEvent(String startupEvent) {
        this.startupEvent = startupEvent;
    }

    public void setStallingTrack(String stallingTrack) {
        this.stallingTrack = stallingTrack;
    }

    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    public void setProfileEvent(String profileEvent) {
        this.profileEvent = profileEvent;
    }

    public void setAccessDelay(int accessDelay) {
        this.accessDelay = accessDelay;
    }

    public void setInitBufferDelay(int initBufferDelay) {
        this.initBufferDelay = initBufferDelay;
    }

    public void setInitDownloadSpeed(int initDownloadSpeed) {
        this.initDownloadSpeed = initDownloadSpeed;
    }

    public void setPauseCount(int pauseCount) {
        this.pauseCount = pauseCount;
    }

    public void setPauseDuration(int pauseDuration) {
        this.pauseDuration = pauseDuration;
    }

    public void setSeekCount(int seekCount) {
        this.seekCount = seekCount;
    }

    public void setSeekDuration(int seekDuration) {
        this.seekDuration = seekDuration;
    }

    public void setBackgroundCount(int backgroundCount) {
        this.backgroundCount = backgroundCount;
    }

    public void setBackgroundDuration(int backgroundDuration) {
        this.backgroundDuration = backgroundDuration;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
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

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setStreamIP(String streamIP) {
        this.streamIP = streamIP;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEpgIP(String epgIP) {
        this.epgIP = epgIP;
    }

    public void setEpgResult(String epgResult) {
        this.epgResult = epgResult;
    }

    public void setVideoQualitySetByUser(String videoQualitySetByUser) {
        this.videoQualitySetByUser = videoQualitySetByUser;
    }

    public void setPlaybackID(String playbackID) {
        this.playbackID = playbackID;
    }

    public void setStreamLength(long streamLength) {
        this.streamLength = streamLength;
    }
}

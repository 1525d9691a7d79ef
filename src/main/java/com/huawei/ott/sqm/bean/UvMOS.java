/*
 * Holds one set of video scores and stream details for JSON output. The five scores are boxed
 * Float, so a score never set, or set to null, is left out by NON_NULL. The int frame rate,
 * height, width and bitrate are always written, as 0 when unset.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UvMOS {
    @JsonProperty("VideoFrameRate")
    private int videoFrameRate;

    /**
     * setMos(null) drops the "Mos" key, while setMos(0f) writes "Mos":0.0.
     */
    @JsonProperty("Mos")
    private Float mos;

    @JsonProperty("SQuality")
    private Float sQuality;

    @JsonProperty("SView")
    private Float sView;

    @JsonProperty("SInteraction")
    private Float sInteraction;

    @JsonProperty("MOSSession")
    private Float mosSession;

    /**
     * A String, like the value SQMPlayHelper.getVideoCodec returns, and omitted while null.
     */
    @JsonProperty("VideoCodec")
    private String videoCodec;

    /**
     * The key, field and setter are all spelled "Hight", and the output uses the annotation's
     * spelling "VideoHight".
     */
    @JsonProperty("VideoHight")
    private int videoHight;

    @JsonProperty("VideoWidth")
    private int videoWidth;

    @JsonProperty("VideoBitrate")
    private int videoBitrate;

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public void setMos(Float mos) {
        this.mos = mos;
    }

    public void setSQuality(Float sQuality) {
        this.sQuality = sQuality;
    }

    public void setSView(Float sView) {
        this.sView = sView;
    }

    public void setSInteraction(Float sInteraction) {
        this.sInteraction = sInteraction;
    }

    public void setMOSSession(Float mosSession) {
        this.mosSession = mosSession;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setVideoHight(int videoHight) {
        this.videoHight = videoHight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }
}

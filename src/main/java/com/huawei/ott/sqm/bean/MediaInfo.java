/*
 * Describes the media being played: type, content provider and codec codes, a screen size, and the
 * video and screen resolutions. Callers fill it through setters only. Because every field is a
 * primitive, NON_NULL removes nothing, and all eight keys are always written.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MediaInfo {
    @JsonProperty("MediaType")
    private int mediaType;

    @JsonProperty("ContentProvider")
    private int contentProvider;

    @JsonProperty("CodecType")
    private int codecType;

    /**
     * ScreenSize is a double, the only fractional field here; the other fields are whole-number
     * ints.
     */
    @JsonProperty("ScreenSize")
    private double screenSize;

    /**
     * Video resolution and screen resolution are stored separately, and nothing here relates the
     * two or checks that either one is positive.
     */
    @JsonProperty("VideoResolutionHeight")
    private int videoResolutionHeight;

    @JsonProperty("VideoResolutionWidth")
    private int videoResolutionWidth;

    @JsonProperty("ScreenResolutionHeight")
    private int screenResolutionHeight;

    @JsonProperty("ScreenResolutionWidth")
    private int screenResolutionWidth;

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setContentProvider(int contentProvider) {
        this.contentProvider = contentProvider;
    }

    public void setCodecType(int codecType) {
        this.codecType = codecType;
    }

    public void setScreenSize(double screenSize) {
        this.screenSize = screenSize;
    }

    public void setVideoResolutionHeight(int videoResolutionHeight) {
        this.videoResolutionHeight = videoResolutionHeight;
    }

    public void setVideoResolutionWidth(int videoResolutionWidth) {
        this.videoResolutionWidth = videoResolutionWidth;
    }

    public void setScreenResolutionHeight(int screenResolutionHeight) {
        this.screenResolutionHeight = screenResolutionHeight;
    }

    public void setScreenResolutionWidth(int screenResolutionWidth) {
        this.screenResolutionWidth = screenResolutionWidth;
    }
}

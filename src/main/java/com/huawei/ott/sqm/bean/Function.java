/*
 * Collects per-feature success and failure counters, average delays, and delay histograms for
 * channel lists, recommendations, recordings, VOD rentals and search. Callers set each value
 * through its setter, and Jackson writes the annotated fields. Every counter and average is an int
 * and always appears in the JSON, as 0 if unset; only the two histogram strings can be omitted,
 * when null.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Function {
    /**
     * Success and fail counts are kept as separate values; nothing here derives a total or a rate
     * from them, so each one must be set by the caller.
     */
    @JsonProperty("ChannelListSuccess")
    private int channelListSuccess;

    @JsonProperty("ChannelListFail")
    private int channelListFail;

    @JsonProperty("RecommendationSuccess")
    private int recommendationSuccess;

    @JsonProperty("RecommendationFail")
    private int recommendationFail;

    /**
     * The average is stored as a whole-number int, so any fraction is lost before it reaches this
     * bean.
     */
    @JsonProperty("RecommendationDelayAvg")
    private int recommendationDelayAvg;

    /**
     * The histogram is an opaque string that the bean passes through unchanged; when left null the
     * key is left out, while the counters beside it are still written.
     */
    @JsonProperty("RecommendationDelayHistogram")
    private String recommendationDelayHistogram;

    @JsonProperty("RecordingSuccess")
    private int recordingSuccess;

    @JsonProperty("RecordingFail")
    private int recordingFail;

    /**
     * VOD rent counters follow the same pattern: two independent ints, written as 0 when their
     * setters are never called.
     */
    @JsonProperty("VODRentSuccess")
    private int vodRentSuccess;

    @JsonProperty("VODRentFail")
    private int vodRentFail;

    @JsonProperty("SearchSuccess")
    private int searchSuccess;

    @JsonProperty("SearchFail")
    private int searchFail;

    /**
     * SearchDelayAvg is an int like the other averages, and SearchDelayHistogram is written only
     * when it is not null.
     */
    @JsonProperty("SearchDelayAvg")
    private int searchDelayAvg;

    @JsonProperty("SearchDelayHistogram")
    private String searchDelayHistogram;

    public void setChannelListSuccess(int channelListSuccess) {
        this.channelListSuccess = channelListSuccess;
    }

    public void setChannelListFail(int channelListFail) {
        this.channelListFail = channelListFail;
    }

    public void setRecommendationSuccess(int recommendationSuccess) {
        this.recommendationSuccess = recommendationSuccess;
    }

    public void setRecommendationFail(int recommendationFail) {
        this.recommendationFail = recommendationFail;
    }

    public void setRecommendationDelayAvg(int recommendationDelayAvg) {
        this.recommendationDelayAvg = recommendationDelayAvg;
    }

    public void setRecommendationDelayHistogram(String recommendationDelayHistogram) {
        this.recommendationDelayHistogram = recommendationDelayHistogram;
    }

    public void setRecordingSuccess(int recordingSuccess) {
        this.recordingSuccess = recordingSuccess;
    }

    public void setRecordingFail(int recordingFail) {
        this.recordingFail = recordingFail;
    }

    public void setVODRentSuccess(int vodRentSuccess) {
        this.vodRentSuccess = vodRentSuccess;
    }

    public void setVODRentFail(int vodRentFail) {
        this.vodRentFail = vodRentFail;
    }

    public void setSearchSuccess(int searchSuccess) {
        this.searchSuccess = searchSuccess;
    }

    public void setSearchFail(int searchFail) {
        this.searchFail = searchFail;
    }

    public void setSearchDelayAvg(int searchDelayAvg) {
        this.searchDelayAvg = searchDelayAvg;
    }

    public void setSearchDelayHistogram(String searchDelayHistogram) {
        this.searchDelayHistogram = searchDelayHistogram;
    }
}

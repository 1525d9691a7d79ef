/*
 * Carries one pick of playback data for JSON output: the initial buffer delay, a nested UvMosInfo,
 * and the stalling count and duration.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SQMDataPick {
    @JsonProperty("InitBufferDelay")
    private int initBufferDelay;

    /**
     * The only reference field, so it is the only key NON_NULL can drop; the ints and the long are
     * always written, as 0 when unset.
     */
    @JsonProperty("UvMosInfo")
    private UvMosInfo uvMosInfo;

    @JsonProperty("StallingCount")
    private int stallingCount;

    @JsonProperty("StallingDuration")
    private long stallingDuration;

    public void setInitBufferDelay(int initBufferDelay) {
        this.initBufferDelay = initBufferDelay;
    }

    public void setUvMosInfo(UvMosInfo uvMosInfo) {
        this.uvMosInfo = uvMosInfo;
    }

    /**
     * Getter detection is off, so these getters add no keys; output names come only from the field
     * annotations.
     */
    public int getStallingCount() {
        return stallingCount;
    }

    public long getStallingDuration() {
        return stallingDuration;
    }

    public void setStallingCount(int stallingCount) {
        this.stallingCount = stallingCount;
    }

    public void setStallingDuration(long stallingDuration) {
        this.stallingDuration = stallingDuration;
    }
}

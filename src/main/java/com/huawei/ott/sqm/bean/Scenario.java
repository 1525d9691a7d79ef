/*
 * Holds one timed interface call read from JSON: its key, start and end time, and result code.
 * There are no setters, so values arrive only through Jackson filling the annotated fields.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Scenario {
    @JsonProperty("EndTime")
    private long endTime;

    @JsonProperty("StartTime")
    private long startTime;

    @JsonProperty("ResultCode")
    private String resultCode;

    @JsonProperty("Key")
    private String key;

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getKey() {
        return key;
    }

    /**
     * Only the exact string "0" counts as success; null, "00" or " 0" give false.
     */
    public boolean isSuccess() {
        return "0".equals(resultCode);
    }

    // keys of the interfaces the host reports (e.g. "Ott_Login"), as opposed to the SDK's own
    public static boolean isOuterKey(String key) {
        // The prefix check is case-sensitive, so "OTT_Login" gives false, and so does null.
        return key != null && key.startsWith("Ott_");
    }
}

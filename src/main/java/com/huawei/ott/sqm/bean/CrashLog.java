/*
 * Exposes one crash record through getters only. Having no setters or constructor arguments, its
 * fields can be filled only by reflection, such as Jackson binding a JSON object onto the
 * annotated private fields.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CrashLog {
    @JsonProperty("CrashLogFile")
    private String crashLogFile;

    @JsonProperty("SubscriberID")
    private String subscriberID;

    /**
     * BootTime and CrashTime are longs, so a payload that lacks either key leaves the field at 0
     * rather than null.
     */
    @JsonProperty("BootTime")
    private long bootTime;

    @JsonProperty("CrashTime")
    private long crashTime;

    @JsonProperty("CrashCause")
    private String crashCause;

    @JsonProperty("CrashDetail")
    private String crashDetail;

    public String getCrashLogFile() {
        return crashLogFile;
    }

    public String getSubscriberID() {
        return subscriberID;
    }

    public long getBootTime() {
        return bootTime;
    }

    public long getCrashTime() {
        return crashTime;
    }

    public String getCrashCause() {
        return crashCause;
    }

    public String getCrashDetail() {
        return crashDetail;
    }
}

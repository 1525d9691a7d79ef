/*
 * Holds one crash report as a write-only bean: callers fill it through the setters, and Jackson
 * writes the annotated fields under their capitalised JSON keys. Getter detection is off and the
 * class has no getters, so the fields reach anything outside only through serialization. String
 * fields still null are left out of the output by the NON_NULL rule.
 */
package com.huawei.ott.sqm;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SQMReportCrashLog {
    @JsonProperty("ClientVersion")
    private String clientVersion;

    @JsonProperty("DeviceModel")
    private String deviceModel;

    @JsonProperty("DeviceOS")
    private String deviceOS;

    @JsonProperty("CrashLevel")
    private String crashLevel;

    @JsonProperty("DeviceId")
    private String deviceId;

    @JsonProperty("SubscriberId")
    private String subscriberId;

    /**
     * BootTime and CrashTime are primitive longs and can never be null, so both keys are always
     * written, as 0 when never set.
     */
    @JsonProperty("BootTime")
    private long bootTime;

    @JsonProperty("CrashTime")
    private long crashTime;

    @JsonProperty("CrashCause")
    private String crashCause;

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public void setCrashLevel(String crashLevel) {
        this.crashLevel = crashLevel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public void setBootTime(long bootTime) {
        this.bootTime = bootTime;
    }

    public void setCrashTime(long crashTime) {
        this.crashTime = crashTime;
    }

    public void setCrashCause(String crashCause) {
        this.crashCause = crashCause;
    }
}

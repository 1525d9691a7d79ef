/*
 * Carries an alarm-clear message that Jackson writes as JSON under capitalized keys. Values are
 * set through setters only. Getter detection is off, so only the annotated fields are written.
 */
package com.huawei.ott.sqm;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL leaves out a null deviceId, but the primitive fields are always written, as 0 when
 * unset.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SQMClearAlarm {
    @JsonProperty("AlarmId")
    private int alarmId;

    @JsonProperty("AlarmSN")
    private int alarmSN;

    @JsonProperty("AlarmLevel")
    private int alarmLevel;

    @JsonProperty("DetectType")
    private int detectType;

    @JsonProperty("Timestamp")
    private long timestamp;

    @JsonProperty("DeviceId")
    private String deviceId;

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmSN(int alarmSN) {
        this.alarmSN = alarmSN;
    }

    public void setAlarmLevel(int alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public void setDetectType(int detectType) {
        this.detectType = detectType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}

/*
 * Holds one alarm report's fields, filled through setters and turned into JSON by Jackson from the
 * private annotated fields under capitalised keys. Most fields are primitive ints, so NON_NULL
 * cannot drop them, and an unset one goes out as 0. Only the string fields and ReceivePort can be
 * left out of the output.
 */
package com.huawei.ott.sqm;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Getter detection is off, so the field annotations alone decide the keys.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SQMReportAlarm {
    @JsonProperty("AlarmId")
    private int alarmId;

    @JsonProperty("AlarmSN")
    private int alarmSN;

    @JsonProperty("AlarmLevel")
    private int alarmLevel;

    @JsonProperty("DetectType")
    private int detectType;

    @JsonProperty("DetectLength")
    private int detectLength;

    @JsonProperty("Index")
    private int index;

    @JsonProperty("Protocol")
    private int protocol;

    @JsonProperty("ReceiveIP")
    private String receiveIP;

    /**
     * The only boxed number, so passing null to setReceivePort removes ReceivePort from the JSON,
     * while StreamPort, a primitive, is always written.
     */
    @JsonProperty("ReceivePort")
    private Integer receivePort;

    /**
     * AccessType is an int here and is written as 0 when unset.
     */
    @JsonProperty("AccessType")
    private int accessType;

    @JsonProperty("SignalLevel")
    private int signalLevel;

    @JsonProperty("LinkSpeed")
    private int linkSpeed;

    @JsonProperty("CpuUsage")
    private int cpuUsage;

    @JsonProperty("MemUsage")
    private int memUsage;

    @JsonProperty("MemRemain")
    private int memRemain;

    @JsonProperty("DiskUsage")
    private int diskUsage;

    @JsonProperty("DiskRemain")
    private int diskRemain;

    /**
     * Primitive long, written as 0 when setTimestamp is never called.
     */
    @JsonProperty("Timestamp")
    private long timestamp;

    @JsonProperty("DeviceId")
    private String deviceId;

    @JsonProperty("ServiceType")
    private String serviceType;

    @JsonProperty("StreamIP")
    private String streamIP;

    @JsonProperty("StreamPort")
    private int streamPort;

    @JsonProperty("URL")
    private String url;

    @JsonProperty("DownloadSpeed")
    private int downloadSpeed;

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

    public void setDetectLength(int detectLength) {
        this.detectLength = detectLength;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setReceiveIP(String receiveIP) {
        this.receiveIP = receiveIP;
    }

    public void setReceivePort(Integer receivePort) {
        this.receivePort = receivePort;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    public void setLinkSpeed(int linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    /**
     * No range check is made, so setCpuUsage(150) would go out as CpuUsage 150.
     */
    public void setCpuUsage(int cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public void setMemUsage(int memUsage) {
        this.memUsage = memUsage;
    }

    public void setMemRemain(int memRemain) {
        this.memRemain = memRemain;
    }

    public void setDiskUsage(int diskUsage) {
        this.diskUsage = diskUsage;
    }

    public void setDiskRemain(int diskRemain) {
        this.diskRemain = diskRemain;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setStreamIP(String streamIP) {
        this.streamIP = streamIP;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    /**
     * Named after the URL key rather than the field; it sets url, which Jackson writes under URL.
     */
    public void setURL(String url) {
        this.url = url;
    }

    public void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }
}

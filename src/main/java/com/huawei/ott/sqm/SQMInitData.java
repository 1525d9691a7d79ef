/*
 * Carries device and network details as plain strings for JSON serialization through Jackson.
 * Callers fill it through setters only, since there are no getters. Jackson reads the private
 * fields through their @JsonProperty names, which set the exact capitalised keys in the output.
 */
package com.huawei.ott.sqm;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Getter detection is switched off, so only the annotated fields form the JSON. NON_NULL drops
 * every field left unset or set to null, and since all nineteen fields are strings, an object with
 * no setter called serializes to {}.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SQMInitData {
    /**
     * These annotation values are the case-sensitive wire names, so renaming a Java field leaves
     * the output unchanged, but changing an annotation value changes it.
     */
    @JsonProperty("MacAddress")
    private String macAddress;

    @JsonProperty("DeviceModel")
    private String deviceModel;

    @JsonProperty("DeviceSupplier")
    private String deviceSupplier;

    @JsonProperty("DeviceSoC")
    private String deviceSoC;

    @JsonProperty("IpAddress")
    private String ipAddress;

    @JsonProperty("SubnetMask")
    private String subnetMask;

    @JsonProperty("DefaultGateway")
    private String defaultGateway;

    @JsonProperty("ClientVersion")
    private String clientVersion;

    @JsonProperty("DeviceOS")
    private String deviceOS;

    /**
     * Access type is a string here, unlike the int AccessType of SQMReportAlarm.
     */
    @JsonProperty("AccessType")
    private String accessType;

    @JsonProperty("AuthURL")
    private String authURL;

    @JsonProperty("DnsServer")
    private String dnsServer;

    @JsonProperty("EpgIP")
    private String epgIP;

    @JsonProperty("DeviceId")
    private String deviceId;

    @JsonProperty("LogicalDeviceID")
    private String logicalDeviceID;

    @JsonProperty("DeviceType")
    private String deviceType;

    @JsonProperty("SubscriberId")
    private String subscriberId;

    @JsonProperty("Player")
    private String player;

    @JsonProperty("NtpServer")
    private String ntpServer;

    /**
     * Each setter stores its argument as is; passing null removes that key from the next
     * serialization.
     */
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceSupplier(String deviceSupplier) {
        this.deviceSupplier = deviceSupplier;
    }

    public void setDeviceSoC(String deviceSoC) {
        this.deviceSoC = deviceSoC;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    public void setDefaultGateway(String defaultGateway) {
        this.defaultGateway = defaultGateway;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setAuthURL(String authURL) {
        this.authURL = authURL;
    }

    public void setDnsServer(String dnsServer) {
        this.dnsServer = dnsServer;
    }

    public void setEpgIP(String epgIP) {
        this.epgIP = epgIP;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLogicalDeviceID(String logicalDeviceID) {
        this.logicalDeviceID = logicalDeviceID;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public void setNtpServer(String ntpServer) {
        this.ntpServer = ntpServer;
    }
}

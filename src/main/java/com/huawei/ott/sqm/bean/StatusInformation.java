/*
 * Collects device, network, resource-usage and location details into one JSON record. Values go in
 * only through setters and come out only through Jackson, which writes each field under its
 * annotated key because getter detection is off and no getters exist. Of the 42 fields, 39 are
 * strings that are dropped from the output while null. The int diskUsage and the longs
 * timeOfLastBoot and scheduledUploadTime are always written, as 0 when unset.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class StatusInformation {
    /**
     * Every string field follows the same rule: null leaves its key out, while any non-null
     * string, even one of length zero, is written.
     */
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

    @JsonProperty("AccessType")
    private String accessType;

    @JsonProperty("DisplaySize")
    private String displaySize;

    @JsonProperty("DnsServer")
    private String dnsServer;

    /**
     * The track and histogram fields are single strings, so whatever text the caller builds is
     * written as one JSON string with quotes escaped, never as a JSON array.
     */
    @JsonProperty("DownloadSpeedTrack")
    private String downloadSpeedTrack;

    @JsonProperty("BufferTrack")
    private String bufferTrack;

    @JsonProperty("SignalStrengthTrack")
    private String signalStrengthTrack;

    @JsonProperty("CPUUsageTrack")
    private String cpuUsageTrack;

    @JsonProperty("RAMUsageTrack")
    private String ramUsageTrack;

    @JsonProperty("SignalStrengthHistogram")
    private String signalStrengthHistogram;

    @JsonProperty("CPUUsageHistogram")
    private String cpuUsageHistogram;

    @JsonProperty("RAMUsageHistogram")
    private String ramUsageHistogram;

    /**
     * The only int field; it is written even when never set, so a 0 in the output may mean either
     * no value or a real zero.
     */
    @JsonProperty("DiskUsage")
    private int diskUsage;

    @JsonProperty("UpBandWidthHistogram")
    private String upBandWidthHistogram;

    @JsonProperty("DownBandWidthHistogram")
    private String downBandWidthHistogram;

    @JsonProperty("DeviceId")
    private String deviceId;

    @JsonProperty("DeviceType")
    private String deviceType;

    @JsonProperty("SubscriberId")
    private String subscriberId;

    @JsonProperty("Player")
    private String player;

    /**
     * A long, the same type SQMHelper.getTimeOfLastBoot returns, so that value can be passed in
     * with no cast.
     */
    @JsonProperty("TimeOfLastBoot")
    private long timeOfLastBoot;

    @JsonProperty("NtpServer")
    private String ntpServer;

    /**
     * Also a long and always written, stored as given with no unit conversion.
     */
    @JsonProperty("ScheduledUploadTime")
    private long scheduledUploadTime;

    /**
     * The key is "EDSIP" in capitals while the field is lower-case; renaming the field leaves the
     * output key unchanged, but changing the annotation changes it.
     */
    @JsonProperty("EDSIP")
    private String edsip;

    @JsonProperty("RRSIP")
    private String rrsip;

    /**
     * A String, as are ParametersTime in TIAParameter and SQMParameter.getParametersTime, so that
     * value fits here without conversion.
     */
    @JsonProperty("ParametersTime")
    private String parametersTime;

    @JsonProperty("AdCode")
    private String adCode;

    /**
     * The key is written exactly as spelled in the annotation, "LocationAeraCode", so a reader of
     * the output must look it up under that spelling.
     */
    @JsonProperty("LocationAeraCode")
    private String locationAeraCode;

    @JsonProperty("CellIdentity")
    private String cellIdentity;

    /**
     * Longitude and latitude are strings, not numbers, so they are written in quotes and keep the
     * exact precision and format of the caller's text.
     */
    @JsonProperty("GpsLongitude")
    private String gpsLongitude;

    @JsonProperty("GpsLatitude")
    private String gpsLatitude;

    @JsonProperty("Imsi")
    private String imsi;

    @JsonProperty("Apn")
    private String apn;

    @JsonProperty("District")
    private String district;

    @JsonProperty("City")
    private String city;

    @JsonProperty("CityCode")
    private String cityCode;

    /**
     * Each setter stores its argument as given; setting a string back to null removes that key
     * from the next output instead of writing null.
     */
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

    public void setDisplaySize(String displaySize) {
        this.displaySize = displaySize;
    }

    public void setDnsServer(String dnsServer) {
        this.dnsServer = dnsServer;
    }

    public void setDownloadSpeedTrack(String downloadSpeedTrack) {
        this.downloadSpeedTrack = downloadSpeedTrack;
    }

    public void setBufferTrack(String bufferTrack) {
        this.bufferTrack = bufferTrack;
    }

    public void setSignalStrengthTrack(String signalStrengthTrack) {
        this.signalStrengthTrack = signalStrengthTrack;
    }

    /**
     * Setter names such as setCPUUsageTrack, setRAMUsageTrack, setEDSIP and setRRSIP differ in
     * case from their fields, but output keys still come only from the field annotations.
     */
    public void setCPUUsageTrack(String cpuUsageTrack) {
        this.cpuUsageTrack = cpuUsageTrack;
    }

    public void setRAMUsageTrack(String ramUsageTrack) {
        this.ramUsageTrack = ramUsageTrack;
    }

    public void setSignalStrengthHistogram(String signalStrengthHistogram) {
        this.signalStrengthHistogram = signalStrengthHistogram;
    }

    public void setCPUUsageHistogram(String cpuUsageHistogram) {
        this.cpuUsageHistogram = cpuUsageHistogram;
    }

    public void setRAMUsageHistogram(String ramUsageHistogram) {
        this.ramUsageHistogram = ramUsageHistogram;
    }

    public void setDiskUsage(int diskUsage) {
        this.diskUsage = diskUsage;
    }

    public void setUpBandWidthHistogram(String upBandWidthHistogram) {
        this.upBandWidthHistogram = upBandWidthHistogram;
    }

    public void setDownBandWidthHistogram(String downBandWidthHistogram) {
        this.downBandWidthHistogram = downBandWidthHistogram;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    /**
     * Takes a primitive long, so unlike the string setters it cannot make the value absent again,
     * only 0, which is still written.
     */
    public void setTimeOfLastBoot(long timeOfLastBoot) {
        this.timeOfLastBoot = timeOfLastBoot;
    }

    public void setNtpServer(String ntpServer) {
        this.ntpServer = ntpServer;
    }

    public void setScheduledUploadTime(long scheduledUploadTime) {
        this.scheduledUploadTime = scheduledUploadTime;
    }

    public void setEDSIP(String edsip) {
        this.edsip = edsip;
    }

    public void setRRSIP(String rrsip) {
        this.rrsip = rrsip;
    }

    public void setParametersTime(String parametersTime) {
        this.parametersTime = parametersTime;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setLocationAeraCode(String locationAeraCode) {
        this.locationAeraCode = locationAeraCode;
    }

    public void setCellIdentity(String cellIdentity) {
        this.cellIdentity = cellIdentity;
    }

    public void setGpsLongitude(String gpsLongitude) {
        this.gpsLongitude = gpsLongitude;
    }

    public void setGpsLatitude(String gpsLatitude) {
        this.gpsLatitude = gpsLatitude;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}

/*
 * Holds one error event for reporting. Jackson serializes its annotated fields, leaves out null
 * ones, and ignores getters for auto-detection. The nested interfaces hold the string values used
 * for the event type and error source. Only timestamp and errorEventType can be read back; every
 * other field is write-only through its setter.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With getter detection off, getTimestamp and getErrorEventType add no extra lower-case JSON keys.
 * Output names come only from the field annotations.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ErrorEvent {

    /**
     * JSON keys come from these annotation strings, so renaming a field or setter does not change
     * the output.
     */
    @JsonProperty("DeviceID")
    private String deviceId;

    @JsonProperty("SubscriberID")
    private String subscriberId;

    @JsonProperty("Timestamp")
    private String timestamp;

    @JsonProperty("ErrorEventType")
    private String errorEventType;

    @JsonProperty("SourceIP")
    private String sourceIp;

    @JsonProperty("URL")
    private String url;

    @JsonProperty("ErrorMessage")
    private String errorMessage;

    @JsonProperty("ClientVersion")
    private String clientVersion;

    @JsonProperty("DeviceModel")
    private String deviceModel;

    @JsonProperty("DeviceSupplier")
    private String deviceSupplier;

    @JsonProperty("AccessType")
    private String accessType;

    @JsonProperty("ServiceType")
    private String serviceType;

    @JsonProperty("SessionID")
    private String sessionId;

    @JsonProperty("SubService")
    private String subService;

    @JsonProperty("ErrorSource")
    private String errorSource;

    @JsonProperty("ErrorCode")
    private String errorCode;

    @JsonProperty("InterfaceName")
    private String interfaceName;

    /**
     * Values passed to setErrorEventType. They are sent exactly as written, spaces included.
     */
    public interface ErrorEventType {

        String LOGIN_ERROR = "Login Error";

        String INITIALIZATION_ERROR = "Initialization Error";

        String MEDIA_START_ERROR = "Media Start Error";

        String MEDIA_INTERRUPTION = "Media Interruption";

        String NETWORK_CHANGE = "Network Change";

        String ERROR_MESSAGE_POPUP = "Error Message Popup";

        String DEVICE_INTERNAL_ERROR = "Device Internal Error";

        String DRM_ERROR = "DRM Error";

        String MEDIA_PERFORMANCE_INDICATOR = "Media Performance Indicator";
    }

    /**
     * Values passed to setErrorSource. They are sent as digit strings, not numbers.
     */
    public interface ErrorSource {

        String HMS = "1";

        String EPG = "2";

        String MULTICAST = "3";

        String OTHER = "4";
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getErrorEventType() {
        return errorEventType;
    }

    public void setErrorEventType(String errorEventType) {
        this.errorEventType = errorEventType;
    }

    /**
     * The setter names setSourceIP and setURL differ from the field names. This has no effect on
     * the JSON, which uses the field annotations.
     */
    public void setSourceIP(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceSupplier(String deviceSupplier) {
        this.deviceSupplier = deviceSupplier;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSubService(String subService) {
        this.subService = subService;
    }

    public void setErrorSource(String errorSource) {
        this.errorSource = errorSource;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }
}

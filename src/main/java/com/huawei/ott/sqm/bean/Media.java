/*
 * Describes one media stream: a protocol code, receive and stream addresses with their ports, a
 * service type, a URL, and a download speed. Callers fill it through setters only, and Jackson
 * writes the annotated fields. The string fields are omitted while null.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Media {
    /**
     * Protocol is a bare int code; this class does not check or interpret its value.
     */
    @JsonProperty("Protocol")
    private int protocol;

    @JsonProperty("ReceiveIP")
    private String receiveIP;

    /**
     * The ports and the download speed are ints and are always written, so an unset port appears
     * as 0 rather than being omitted.
     */
    @JsonProperty("ReceivePort")
    private int receivePort;

    @JsonProperty("ServiceType")
    private String serviceType;

    @JsonProperty("URL")
    private String url;

    @JsonProperty("StreamIP")
    private String streamIP;

    @JsonProperty("StreamPort")
    private int streamPort;

    @JsonProperty("DownloadSpeed")
    private int downloadSpeed;

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setReceiveIP(String receiveIP) {
        this.receiveIP = receiveIP;
    }

    public void setReceivePort(int receivePort) {
        this.receivePort = receivePort;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setStreamIP(String streamIP) {
        this.streamIP = streamIP;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }
}

/*
 * Groups one realtime report's Media, UvMOS, an HAS list, a timestamp and a device id for Jackson
 * serialization under capitalised keys.
 */
package com.huawei.ott.sqm;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sqm.bean.HAS;
import com.huawei.ott.sqm.bean.Media;
import com.huawei.ott.sqm.bean.UvMOS;
import java.util.List;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SQMRealtimeReportData {
    @JsonProperty("Media")
    private Media media;

    @JsonProperty("UvMOS")
    private UvMOS uvMOS;

    @JsonProperty("HasList")
    private List<HAS> hasList;

    /**
     * A primitive long is never null, so NON_NULL keeps Timestamp in the output, as 0 when unset.
     */
    @JsonProperty("Timestamp")
    private long timestamp;

    @JsonProperty("DeviceId")
    private String deviceId;

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setUvMOS(UvMOS uvMOS) {
        this.uvMOS = uvMOS;
    }

    /**
     * Returns the stored list itself, or null before setHasList is called; a null list also leaves
     * HasList out of the JSON.
     */
    public List<HAS> getHasList() {
        return hasList;
    }

    public void setHasList(List<HAS> hasList) {
        this.hasList = hasList;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}

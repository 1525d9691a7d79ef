/*
 * Wraps one ReceiverInfo object under the ReceiverInfo key, which is omitted while it is null.
 * getReceiverInfo returns the stored reference, so a caller can fill it in place after attaching
 * it.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LiveTVReceiver {
    @JsonProperty("ReceiverInfo")
    private ReceiverInfo receiverInfo;

    public void setReceiverInfo(ReceiverInfo receiverInfo) {
        this.receiverInfo = receiverInfo;
    }

    public ReceiverInfo getReceiverInfo() {
        return receiverInfo;
    }
}

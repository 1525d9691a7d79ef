/*
 * Records login success and failure counts, the number of network changes, and a boot time, all as
 * ints that are always written. Callers fill them through the setters before Jackson serializes
 * the bean.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Initialization {
    @JsonProperty("SuccessfulLoginCounter")
    private int successfulLoginCounter;

    @JsonProperty("FailLoginCounter")
    private int failLoginCounter;

    @JsonProperty("NetworkChangeNumber")
    private int networkChangeNumber;

    /**
     * BootTime is an int here, whereas the crash beans store their BootTime as a long; a value
     * beyond the int range cannot be held in this field.
     */
    @JsonProperty("BootTime")
    private int bootTime;

    public void setSuccessfulLoginCounter(int successfulLoginCounter) {
        this.successfulLoginCounter = successfulLoginCounter;
    }

    public void setFailLoginCounter(int failLoginCounter) {
        this.failLoginCounter = failLoginCounter;
    }

    public void setNetworkChangeNumber(int networkChangeNumber) {
        this.networkChangeNumber = networkChangeNumber;
    }

    public void setBootTime(int bootTime) {
        this.bootTime = bootTime;
    }
}

/*
 * Holds eight score values read from JSON, a session value and an instant value for each of four
 * measures. It has getters but no setters, so Jackson fills the fields through their annotations.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UvMosInfo {
    /**
     * All fields are doubles, so a key absent from the input leaves 0.0, which a reader cannot
     * tell apart from a received 0.
     */
    @JsonProperty("UvmosSession")
    private double uvmosSession;

    @JsonProperty("QualitySession")
    private double qualitySession;

    @JsonProperty("ViewSession")
    private double viewSession;

    @JsonProperty("InteractionSession")
    private double interactionSession;

    @JsonProperty("ViewInstant")
    private double viewInstant;

    @JsonProperty("UvmosInstant")
    private double uvmosInstant;

    @JsonProperty("QualityInstant")
    private double qualityInstant;

    @JsonProperty("InteractionInstant")
    private double interactionInstant;

    /**
     * Getter detection is off, so when this object is written, as it is inside SQMDataPick, only
     * the annotated fields produce keys.
     */
    public double getUvmosSession() {
        return uvmosSession;
    }

    public double getQualitySession() {
        return qualitySession;
    }

    public double getViewSession() {
        return viewSession;
    }

    public double getInteractionSession() {
        return interactionSession;
    }

    public double getViewInstant() {
        return viewInstant;
    }

    public double getUvmosInstant() {
        return uvmosInstant;
    }

    public double getQualityInstant() {
        return qualityInstant;
    }

    public double getInteractionInstant() {
        return interactionInstant;
    }
}

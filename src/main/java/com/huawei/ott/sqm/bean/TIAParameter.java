/*
 * Receives the server's register response through Jackson, skipping keys that have no matching
 * field instead of failing. The fields are package-private with no accessors, so SQMParameter, in
 * the same package, reads them directly.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Parameters of the SQM server's register response (SQMGetParam.SQM_REG_RESPONSE_PARA).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TIAParameter {
    @JsonProperty("ParametersTime")
    String parametersTime;

    /**
     * Read from a JSON array of ints. A missing key leaves this null, just as a missing int key
     * leaves 0.
     */
    @JsonProperty("HttpDelayHistogram")
    int[] httpDelayHistogram;

    @JsonProperty("MOSTriger")
    int mosTriger;

    @JsonProperty("PeriodicReportSwitch")
    int periodicReportSwitch;

    @JsonProperty("PeriodicReportInterval")
    int periodicReportInterval;

    @JsonProperty("ProgramDuration")
    int programDuration;

    @JsonProperty("CrashLogReportSwitch")
    int crashLogReportSwitch;

    @JsonProperty("CacheNum")
    int cacheNum;

    @JsonProperty("ErrorEventTypeList")
    List<String> errorEventTypeList;

    @JsonProperty("ErrorEventReportSwitch")
    int errorEventReportSwitch;

    @JsonProperty("ErrorEventReportInterval")
    int errorEventReportInterval;
}

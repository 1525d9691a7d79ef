/*
 * Holds receiver-side playback statistics for JSON: error and start counts, a MOS average, and
 * several histogram strings. statistic() merges two instances into a new one. totalMOS and
 * serviceType are listed as ignored and support the merge: totalMOS is a MOS sum, so averages
 * combine weighted by sample count rather than averaged directly. Null fields are omitted, and
 * getters are not auto-detected.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sqm.utils.CommonUtils;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties({ "serviceType", "totalMOS" })
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ReceiverInfo {

    @JsonProperty("AVStreamBlockedByDRM")
    private int avStreamBlockedByDrm;

    @JsonProperty("MediaStartError")
    private int mediaStartError;

    @JsonProperty("MediaInterruptError")
    private int mediaInterruptError;

    @JsonProperty("MOSAvg")
    private float mosAvg;

    @JsonProperty("MOSHistogram")
    private String mosHistogram;

    @JsonProperty("MediaChangeDelayHistogram")
    private String mediaChangeDelayHistogram;

    @JsonProperty("ProfilePlayoutSecondsHistogram")
    private String profilePlayoutSecondsHistogram;

    @JsonProperty("SecondsWithoutErrors")
    private int secondsWithoutErrors;

    @JsonProperty("SecondsWithNoDataHistogram")
    private String secondsWithNoDataHistogram;

    @JsonProperty("MediaStartSuccess")
    private int mediaStartSuccess;

    @JsonProperty("CurrentPlaySuccNum")
    private int currentPlaySuccNum;

    @JsonProperty("CurrentPlayErrNum")
    private int currentPlayErrNum;

    @JsonProperty("SQualityHistogram")
    private String sQualityHistogram;

    @JsonProperty("SViewHistogram")
    private String sViewHistogram;

    @JsonProperty("SInteractionHistogram")
    private String sInteractionHistogram;

    // Zero means not yet derived. getTotalMOS then fills it from the histogram count and mosAvg.
    private double totalMOS;

    private String serviceType;

    public int getAVStreamBlockedByDRM() {
        return avStreamBlockedByDrm;
    }

    public void setAVStreamBlockedByDRM(int avStreamBlockedByDrm) {
        this.avStreamBlockedByDrm = avStreamBlockedByDrm;
    }

    public String getSecondsWithNoDataHistogram() {
        return secondsWithNoDataHistogram;
    }

    public void setSecondsWithNoDataHistogram(String secondsWithNoDataHistogram) {
        this.secondsWithNoDataHistogram = secondsWithNoDataHistogram;
    }

    public int getSecondsWithoutErrors() {
        return secondsWithoutErrors;
    }

    public void setSecondsWithoutErrors(int secondsWithoutErrors) {
        this.secondsWithoutErrors = secondsWithoutErrors;
    }

    public String getProfilePlayoutSecondsHistogram() {
        return profilePlayoutSecondsHistogram;
    }

    public void setProfilePlayoutSecondsHistogram(String profilePlayoutSecondsHistogram) {
        this.profilePlayoutSecondsHistogram = profilePlayoutSecondsHistogram;
    }

    public int getMediaStartError() {
        return mediaStartError;
    }

    public void setMediaStartError(int mediaStartError) {
        this.mediaStartError = mediaStartError;
    }

    public int getMediaInterruptError() {
        return mediaInterruptError;
    }

    public void setMediaInterruptError(int mediaInterruptError) {
        this.mediaInterruptError = mediaInterruptError;
    }

    public String getMediaChangeDelayHistogram() {
        return mediaChangeDelayHistogram;
    }

    public void setMediaChangeDelayHistogram(String mediaChangeDelayHistogram) {
        this.mediaChangeDelayHistogram = mediaChangeDelayHistogram;
    }

    public String getMOSHistogram() {
        return mosHistogram;
    }

    public void setMOSHistogram(String mosHistogram) {
        this.mosHistogram = mosHistogram;
    }

    // When totalMOS is set, the average is recomputed as totalMOS divided by the count that
    // CommonUtils.statisticTimes gives for mosHistogram, formatted to two decimals. A total of
    // 21.0 and a count of 5 give 4.2. A zero count gives 0. Otherwise the stored mosAvg is
    // returned.
    public float getMOSAvg() {
        if(this.totalMOS != 0d) {
            int totalTimes = CommonUtils.statisticTimes(mosHistogram);
            
            if (totalTimes == 0) {
                return 0.0F;
            }
            
            return Float.valueOf(CommonUtils.formatDecimal(this.totalMOS / totalTimes, "#0.00"));
        }
        
        return this.mosAvg;
    }

    public void setMOSAvg(float mosAvg) {
        this.mosAvg = mosAvg;
    }

    public String getSQualityHistogram() {
        return sQualityHistogram;
    }

    public void setSQualityHistogram(String sQualityHistogram) {
        this.sQualityHistogram = sQualityHistogram;
    }

    public String getSViewHistogram() {
        return sViewHistogram;
    }

    public void setSViewHistogram(String sViewHistogram) {
        this.sViewHistogram = sViewHistogram;
    }

    public String getSInteractionHistogram() {
        return sInteractionHistogram;
    }

    public void setSInteractionHistogram(String sInteractionHistogram) {
        this.sInteractionHistogram = sInteractionHistogram;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    // Derived lazily and cached. If the product is zero, it is recomputed on every call.
    public double getTotalMOS() {
        if(totalMOS == 0d) {
            totalMOS = CommonUtils.statisticTimes(mosHistogram) * mosAvg;
        }
        
        return totalMOS;
    }

    public void setTotalMOS(double totalMOS) {
        this.totalMOS = totalMOS;
    }

    public int getMediaStartSuccess() {
        return mediaStartSuccess;
    }

    public void setMediaStartSuccess(int mediaStartSuccess) {
        this.mediaStartSuccess = mediaStartSuccess;
    }

    public int getCurrentPlaySuccNum() {
        return currentPlaySuccNum;
    }

    public void setCurrentPlaySuccNum(int currentPlaySuccNum) {
        this.currentPlaySuccNum = currentPlaySuccNum;
    }

    public int getCurrentPlayErrNum() {
        return currentPlayErrNum;
    }

    public void setCurrentPlayErrNum(int currentPlayErrNum) {
        this.currentPlayErrNum = currentPlayErrNum;
    }

    // A null argument returns this same instance, not a copy. Otherwise a new instance is built:
    // counters are summed, histograms combined through CommonUtils.statisticHistogram, and
    // serviceType is taken from this.
    public ReceiverInfo statistic(ReceiverInfo receiverInfo) {
        if(receiverInfo == null) {
            return this;
        }
        
        ReceiverInfo ri = new ReceiverInfo();
        ri.setSecondsWithNoDataHistogram(CommonUtils.statisticHistogram(this.secondsWithNoDataHistogram,receiverInfo.getSecondsWithNoDataHistogram()));
        ri.setSecondsWithoutErrors(this.secondsWithoutErrors + receiverInfo.getSecondsWithoutErrors());
        ri.setMediaStartError(this.mediaStartError + receiverInfo.getMediaStartError());
        ri.setMediaInterruptError(this.mediaInterruptError + receiverInfo.getMediaInterruptError());
        ri.setAVStreamBlockedByDRM(this.avStreamBlockedByDrm + receiverInfo.getAVStreamBlockedByDRM());
        ri.setMediaStartSuccess(this.mediaStartSuccess + receiverInfo.getMediaStartSuccess());
        ri.setServiceType(this.serviceType);
        ri.setProfilePlayoutSecondsHistogram(CommonUtils.statisticHistogram(this.profilePlayoutSecondsHistogram,receiverInfo.getProfilePlayoutSecondsHistogram()));
        ri.setMediaChangeDelayHistogram(CommonUtils.statisticHistogram(this.mediaChangeDelayHistogram, receiverInfo.getMediaChangeDelayHistogram()));
        // The merged histogram must be set before getMOSAvg below, because that method reads the
        // histogram count.
        ri.setMOSHistogram(CommonUtils.statisticHistogram(this.getMOSHistogram(), receiverInfo.getMOSHistogram()));
        // totalMOS is summed before the average is set, so ri.getMOSAvg() recomputes from the
        // merged total. Example: a MOS of 4.0 over 3 samples (total 12) and 3.0 over 1 sample
        // (total 3) give 15 / 4 = 3.75 when the merged count is 4.
        ri.setTotalMOS(this.getTotalMOS() + receiverInfo.getTotalMOS());
        ri.setMOSAvg(ri.getMOSAvg());
        ri.setSQualityHistogram(CommonUtils.statisticHistogram(this.sQualityHistogram, receiverInfo.getSQualityHistogram()));
        ri.setSViewHistogram(CommonUtils.statisticHistogram(this.sViewHistogram, receiverInfo.getSViewHistogram()));
        ri.setSInteractionHistogram(CommonUtils.statisticHistogram(this.sInteractionHistogram, receiverInfo.getSInteractionHistogram()));
        
        return ri;
    }
}

/*
 * Combines two switches kept in this object with server values held in a TIAParameter, which every
 * getter except the two switch accessors reads through directly.
 */
package com.huawei.ott.sqm.bean;

import java.util.List;

/**
 * SQM settings: the register response's parameters plus the host's switches.
 */
public class SQMParameter {
    private boolean reportSwitch;
    private boolean anonymousAuth;
    /**
     * Starts as an empty TIAParameter, so the getters work before any response is applied; until
     * then the int getters return 0 and parametersTime, httpDelayHistogram and errorEventTypeList
     * return null.
     */
    private TIAParameter tiaParameter = new TIAParameter();

    public void setTiaParameter(TIAParameter tiaParameter) {
        // A null argument is ignored, which keeps the previous parameters instead of dropping back
        // to defaults.
        if (tiaParameter != null) {
            this.tiaParameter = tiaParameter;
        }
    }

    public String getParametersTime() {
        return tiaParameter.parametersTime;
    }

    /**
     * Returns the stored array itself, so a change the caller makes to it shows up in later calls.
     */
    public int[] getHttpDelayHistogram() {
        return tiaParameter.httpDelayHistogram;
    }

    public int getMosTriger() {
        return tiaParameter.mosTriger;
    }

    public int getPeriodicReportSwitch() {
        return tiaParameter.periodicReportSwitch;
    }

    public int getPeriodicReportInterval() {
        return tiaParameter.periodicReportInterval;
    }

    public int getProgramDuration() {
        return tiaParameter.programDuration;
    }

    public int getCrashLogReportSwitch() {
        return tiaParameter.crashLogReportSwitch;
    }

    public int getCacheNum() {
        return tiaParameter.cacheNum;
    }

    public List<String> getErrorEventTypeList() {
        return tiaParameter.errorEventTypeList;
    }

    public int getErrorEventReportSwitch() {
        return tiaParameter.errorEventReportSwitch;
    }

    public int getErrorEventReportInterval() {
        return tiaParameter.errorEventReportInterval;
    }

    public boolean isReportSwitch() {
        return reportSwitch;
    }

    public void setReportSwitch(boolean reportSwitch) {
        this.reportSwitch = reportSwitch;
    }

    public boolean isAnonymousAuth() {
        return anonymousAuth;
    }

    public void setAnonymousAuth(boolean anonymousAuth) {
        this.anonymousAuth = anonymousAuth;
    }
}

/*
 * Holds one assessment condition: its label, the pass threshold, the current value and whether it
 * passed.
 */
package com.hb.weex.net.model.exam;

import java.io.Serializable;

public class ExamConditionModel implements Serializable {
    private String assessStr;         //考核项
    /**
     * Threshold and progress are kept as strings, so any numeric comparison must parse them first.
     * The result flag is stored as given and is not derived from them here.
     */
    private String passValue;         //阈值
    private String currentValue;        //完成进度
    private boolean result;          //是否通过

    public String getAssessStr() {
        return assessStr;
    }

    public void setAssessStr(String assessStr) {
        this.assessStr = assessStr;
    }

    public String getPassValue() {
        return passValue;
    }

    public void setPassValue(String passValue) {
        this.passValue = passValue;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}

/*
 * Describes one pop-up question point in a courseware: when it fires, which question to show, how
 * it is verified, and whether it has already been shown.
 */
package com.hb.weex.net.model.course;

import java.io.Serializable;

/**
 * 课件弹题
 */
public class CourseWareQuestionListModel implements Serializable {

    /** 触发时间点 */
    private int timePoint;
    /** 需要展示的题的id */
    private String questionId;
    /** 0表示不需要验证，1表示任意题验证通过，2表示全部验证通过，3表示根据验证分值验证 */
    private int verificationFormValue;
    /**是否显示过**/
    private boolean isShow = false;

    /**
     * Starts false, and setShow is the only way it changes.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * A null id becomes an empty string and is stored, so
     * GetPopQuestionConfigResultData.getQuestionIdList never adds null.
     */
    public String getQuestionId() {
        if (questionId == null) {
            questionId = "";
        }
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(int timePoint) {
        this.timePoint = timePoint;
    }

    public int getVerificationFormValue() {
        return verificationFormValue;
    }

    public void setVerificationFormValue(int verificationFormValue) {
        this.verificationFormValue = verificationFormValue;
    }
}

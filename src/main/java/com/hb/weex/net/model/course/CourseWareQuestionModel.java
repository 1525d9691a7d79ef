/*
 * Holds the pop-up question settings for one courseware: interception mode, pop form, verification
 * rule and value, trigger rule and value, flags for storing records, showing answers and answered
 * state, and the list of question points. The courseware id and the question list are never
 * returned as null. Two configurations are equal when their courseware ids match, which is how
 * GetPopQuestionConfigResultData finds a configuration with indexOf.
 */
package com.hb.weex.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课件弹题
 */
public class CourseWareQuestionModel implements Serializable {

    /** 课件id */
    private String courseWareId;
    /** 中断方式，1表示无中断，2表示阻断播放 ,-1没有配置弹题时使用*/
    private int interceptMode;
    /** 弹题方式 1:模拟考试，2：考试userExamPaper，3：考试examPaper*/
    private int popForm;
    /** 验证方式 0表示不需要验证，1表示任意题验证通过，2表示全部验证通过，3表示根据验证分值验证 */
    private int verificationForm;
    /** 验证的值，当根据验证分值验证时使用，存放题组的id  如果值为0 表示验证全部 为 -1 表示没有配置题 都可以通过 */
    private int verificationFormValue;
    /** 是否需要存入用户答题记录 */
    private boolean store;
    /** 触发方式 1表示根据时间点来弹,2根据随机数量来随机弹*/
    private int triggerForm;
    /** 触发的值，当根据时间点弹时使用，存放时间点。当按随机个数随机时，表示随机个数 */
    private int triggerFormValue;
    /** 展示试题的答案 */
    private boolean showAnswer;
    /** true:已作答，false:未作答 */
    private boolean hasAnswerRecord;
    /** 弹题列表 */
    private List<CourseWareQuestionListModel> questionList;
    /** 在模拟考试，没有答案表中记录时使用，如果以表中答案为准 enable为false */
    private boolean enable;

    /**
     * A null id becomes an empty string and is kept; equals uses this getter on the argument's
     * side.
     */
    public String getCourseWareId() {
        if (courseWareId == null) {
            courseWareId = "";
        }
        return courseWareId;
    }

    public void setCourseWareId(String courseWareId) {
        this.courseWareId = courseWareId;
    }

    /**
     * This is a plain int, so a response without the field gives 0, which is none of the
     * documented values 1, 2 or -1.
     */
    public int getInterceptMode() {
        return interceptMode;
    }

    public void setInterceptMode(int interceptMode) {
        this.interceptMode = interceptMode;
    }

    public void setStore(boolean store) {
        this.store = store;
    }

    public boolean isStore() {
        return store;
    }

    public int getVerificationForm() {
        return verificationForm;
    }

    public void setVerificationForm(int verificationForm) {
        this.verificationForm = verificationForm;
    }

    public int getVerificationFormValue() {
        return verificationFormValue;
    }

    public void setVerificationFormValue(int verificationFormValue) {
        this.verificationFormValue = verificationFormValue;
    }

    public int getTriggerForm() {
        return triggerForm;
    }

    public void setTriggerForm(int triggerForm) {
        this.triggerForm = triggerForm;
    }

    public int getTriggerFormValue() {
        return triggerFormValue;
    }

    public void setTriggerFormValue(int triggerFormValue) {
        this.triggerFormValue = triggerFormValue;
    }

    public boolean isShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    public int getPopForm() {
        return popForm;
    }

    public void setPopForm(int popForm) {
        this.popForm = popForm;
    }

    public boolean isHasAnswerRecord() {
        return hasAnswerRecord;
    }

    public void setHasAnswerRecord(boolean hasAnswerRecord) {
        this.hasAnswerRecord = hasAnswerRecord;
    }

    /**
     * Returns the stored list, created empty if it was null, so points added by callers stay in
     * this configuration.
     */
    public List<CourseWareQuestionListModel> getQuestionList() {
        if (questionList == null) {
            questionList = new ArrayList<>();
        }
        return questionList;
    }

    public void setQuestionList(List<CourseWareQuestionListModel> questionList) {
        this.questionList = questionList;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * The argument's id goes through its getter, with null turning into empty, and is compared
     * with this object's raw field. In indexOf the probe is this object, so an element with a null
     * id matches a probe with an empty id, while a probe whose id is null matches no element.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof CourseWareQuestionModel) {
            CourseWareQuestionModel model = (CourseWareQuestionModel) obj;

            if (model.getCourseWareId().equals(courseWareId)) {
                return true;
            }
        }

        return false;
    }
}

/*
 * Request data for a pop-up question, used both to fetch a question and to submit an answer. It
 * carries the platform, project, unit and organization context, the user, course, courseware and
 * media ids, and the question and answer-record ids. It also holds the chosen answers and the
 * assessed objects. Only the answer list has a default; every other accessor stores and returns
 * exactly what it is given.
 */
package com.hb.paper.net.model.pop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 弹出题作答信息，获取题目和提交答案时使用
 */
public class PopQuestionAnswerModel implements Serializable {

    /** 平台id */
    private String platformId;

    /** 平台版本id */
    private String platformVersionId;

    /** 项目id */
    private String projectId;

    /** 子项目id */
    private String subProjectId;

    /** 单位id */
    private String unitId;

    /** 机构id */
    private String organizationId;

    /** 培训来源id */
    private String sourceId;

    /** 数据平台版本id */
    private String dataPlatformVersionId;

    /** 数据项目id */
    private String dataProjectId;

    /** 用户id */
    private String userId;

    /** 课程id */
    private String courseId;

    /** 课件id */
    private String courseWareId;

    /** 媒体id */
    private String mediaId;

    /** 题目id */
    private String questionId;

    /** 已作答记录id */
    private String answerQuestionId;

    /** 用户答案 */
    private List<String> answer;

    /** 考核对象 */
    private List<ExamObjectDto> objectList;

    /**
     * The id getters apply no default, so an id never set stays null, unlike the answer list.
     */
    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformVersionId() {
        return platformVersionId;
    }

    public void setPlatformVersionId(String platformVersionId) {
        this.platformVersionId = platformVersionId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getSubProjectId() {
        return subProjectId;
    }

    public void setSubProjectId(String subProjectId) {
        this.subProjectId = subProjectId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getDataPlatformVersionId() {
        return dataPlatformVersionId;
    }

    public void setDataPlatformVersionId(String dataPlatformVersionId) {
        this.dataPlatformVersionId = dataPlatformVersionId;
    }

    public String getDataProjectId() {
        return dataProjectId;
    }

    public void setDataProjectId(String dataProjectId) {
        this.dataProjectId = dataProjectId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseWareId() {
        return courseWareId;
    }

    public void setCourseWareId(String courseWareId) {
        this.courseWareId = courseWareId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * questionId names the question; answerQuestionId names a record of an answer already given,
     * so a fetch may leave it null.
     */
    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswerQuestionId() {
        return answerQuestionId;
    }

    public void setAnswerQuestionId(String answerQuestionId) {
        this.answerQuestionId = answerQuestionId;
    }

    /**
     * Lazily creates and stores an empty list, so getAnswer().add(...) records answers directly in
     * this model.
     */
    public List<String> getAnswer() {
        if (answer == null)
            answer = new ArrayList<String>();
        return answer;
    }

    /**
     * Accepts null; the next getAnswer call replaces it with a new empty list.
     */
    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    /**
     * Unlike getAnswer, this may return null when no objects were set, so callers check before
     * iterating.
     */
    public List<ExamObjectDto> getObjectList() {
        return objectList;
    }

    public void setObjectList(List<ExamObjectDto> objectList) {
        this.objectList = objectList;
    }
}

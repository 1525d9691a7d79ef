/*
 * Holds what a playback initialization call returns: user, class, course and courseware ids, the
 * play address, a marker list, a play flag, a local record id, and two nested models for progress
 * and objectives. Scalar fields and the marker list are plain get/set pairs, so the list is
 * returned as stored and may be null. The two nested models behave differently: their getters
 * create an empty instance on first access, so callers can chain into them without a null check.
 */
package com.hb.studycontrol.net.model.study;

import com.hb.studycontrol.net.model.MarkerModel;

import java.util.List;

/***
 * 6.0方式：播放初始化返回的数据
 */
public class PlayInitResultData_6 {
    private String userId;
    private String classId;
    private String courseId;
    private String courseWareId;
    // 播放地址
    private String url;
    private String originalAbilityId;
    // 标记点
    private List<MarkerModel> marker;
    // 是否播放
    private boolean isPlay;
    // 本地学习记录ID
    private long recordId;
    // 学习进度信息
    private CoreModel core;
    // 学习目标与策略
    private ObjectiveModel objectives;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOriginalAbilityId() {
        return originalAbilityId;
    }

    public void setOriginalAbilityId(String originalAbilityId) {
        this.originalAbilityId = originalAbilityId;
    }

    public List<MarkerModel> getMarker() {
        return marker;
    }

    public void setMarker(List<MarkerModel> marker) {
        this.marker = marker;
    }

    public boolean getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    /**
     * Creates an empty CoreModel when none was set, or after setCore(null), so the result is never
     * null and writes made through it stay attached to this object.
     */
    public CoreModel getCore() {
        if (core == null)
            core = new CoreModel();
        return core;
    }

    public void setCore(CoreModel core) {
        this.core = core;
    }

    /**
     * Same lazy creation as getCore, applied to ObjectiveModel.
     */
    public ObjectiveModel getObjectives() {
        if (objectives == null)
            objectives = new ObjectiveModel();
        return objectives;
    }

    public void setObjectives(ObjectiveModel objectives) {
        this.objectives = objectives;
    }
}

/*
 * Carries a subset of CoreModel's fields (key, percentages, schedule, statuses, chapter, two
 * record ids, token and timing mode) without the student and lesson ids, location and study mode.
 * No getter supplies a default, so unset strings come back null and numbers as 0.
 */
package com.hb.studycontrol.net.model.study;

public class ParamCoreModel {

    private String primaryKey;

    /**
     * Stored with no range check; any int is accepted, though CoreModel's matching field is noted
     * as 0 to 100.
     */
    private int studyCurrentScale;

    private int studyLastScale;

    /**
     * A double, matching CoreModel, so it copies across without conversion; PlayInitResultData_5
     * holds a field of this name as an int.
     */
    private double studySchedule;

    private int studyStatus;

    private String lessonStatus;

    private String chapterId;

    private String courseRecordId;

    private String coursewareRecordId;

    private String token;

    private String timingMode;

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public int getStudyCurrentScale() {
        return studyCurrentScale;
    }

    public void setStudyCurrentScale(int studyCurrentScale) {
        this.studyCurrentScale = studyCurrentScale;
    }

    public int getStudyLastScale() {
        return studyLastScale;
    }

    public void setStudyLastScale(int studyLastScale) {
        this.studyLastScale = studyLastScale;
    }

    public double getStudySchedule() {
        return studySchedule;
    }

    public int getStudyStatus() {
        return studyStatus;
    }

    public void setStudyStatus(int studyStatus) {
        this.studyStatus = studyStatus;
    }

    public void setStudySchedule(double studySchedule) {
        this.studySchedule = studySchedule;
    }

    public String getLessonStatus() {
        return lessonStatus;
    }

    public void setLessonStatus(String lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getCourseRecordId() {
        return courseRecordId;
    }

    public void setCourseRecordId(String courseRecordId) {
        this.courseRecordId = courseRecordId;
    }

    public String getCoursewareRecordId() {
        return coursewareRecordId;
    }

    public void setCoursewareRecordId(String coursewareRecordId) {
        this.coursewareRecordId = coursewareRecordId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Can return null, unlike CoreModel.getTimingMode, so compare with the constant on the left,
     * e.g. CoreModel.TimingMode_Scale.equals(getTimingMode()).
     */
    public String getTimingMode() {
        return timingMode;
    }

    public void setTimingMode(String timingMode) {
        this.timingMode = timingMode;
    }
}

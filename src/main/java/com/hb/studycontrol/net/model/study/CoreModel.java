/*
 * Holds one learner's record for one lesson: who is studying, which lesson and chapter, its status
 * and study mode, current and last percentage, elapsed schedule, timing mode, a token and two
 * record ids. No field has an initialiser, so getters return null or 0 until set, except
 * getTimingMode, which turns null into "". Three public constants give the timing-mode strings
 * described in the comments beside them.
 */
package com.hb.studycontrol.net.model.study;

public class CoreModel {
    /**
     * Because getTimingMode never returns null, both TimingMode_Scale.equals(getTimingMode()) and
     * getTimingMode().equals(TimingMode_Scale) work without a null check.
     */
    public static final String TimingMode_Schedule = "schedule";//课件计时时长
    public static final String TimingMode_Scale = "scale";//课件计时百分比
    public static final String TimingMode_Timespan = "timespan";//课件计时正数
    private String primaryKey;
    private String studentId;//用户id
    private String studentName;//用户姓名
    private String lessonId;//课件id
    private String lessonLocation;//课件存储位置
    private String lessonStatus;//课件状态
    private int studyMode;//是否为自由学习模式
    private int studyCurrentScale;//当前百分比(0-100)
    private int studyLastScale;//最后一次学习百分比(0-100)
    /**
     * A double here, while PlayInitResultData_5 keeps studySchedule as an int, so values copied
     * from it widen without loss.
     */
    private double studySchedule;//学习进行时长
    private String timingMode;//课件计时模式
    private int studyStatus;//查看状态
    private String chapterId;
    private String token;
    private String coursewareRecordId;
    private String courseRecordId;

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonLocation() {
        return lessonLocation;
    }

    public void setLessonLocation(String lessonLocation) {
        this.lessonLocation = lessonLocation;
    }

    public String getLessonStatus() {
        return lessonStatus;
    }

    public void setLessonStatus(String lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public int getStudyMode() {
        return studyMode;
    }

    public void setStudyMode(int studyMode) {
        this.studyMode = studyMode;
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

    public void setStudySchedule(double studySchedule) {
        this.studySchedule = studySchedule;
    }

    /**
     * Writes "" back into the field on first read, so after setTimingMode(null) one call returns
     * "" and the field itself then holds "".
     */
    public String getTimingMode() {
        if (timingMode == null)
            timingMode = "";
        return timingMode;
    }

    public void setTimingMode(String timingMode) {
        this.timingMode = timingMode;
    }

    public int getStudyStatus() {
        return studyStatus;
    }

    public void setStudyStatus(int studyStatus) {
        this.studyStatus = studyStatus;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCoursewareRecordId() {
        return coursewareRecordId;
    }

    public void setCoursewareRecordId(String coursewareRecordId) {
        this.coursewareRecordId = coursewareRecordId;
    }

    public String getCourseRecordId() {
        return courseRecordId;
    }

    public void setCourseRecordId(String courseRecordId) {
        this.courseRecordId = courseRecordId;
    }
}

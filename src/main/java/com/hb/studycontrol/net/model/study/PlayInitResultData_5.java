/*
 * Holds one learner's starting state for a courseware item: ids for the record, user, course,
 * class and courseware, study mode, current and last percentage, elapsed time, timing mode, study
 * status, an interval and a nested customData. Every accessor is a plain get or set with no
 * defaults, so unset strings and customData come back null and ints come back as 0.
 */
package com.hb.studycontrol.net.model.study;

public class PlayInitResultData_5 {
	// 主键
	private String primaryKey;
	// 用户ID
	private String userId;
	// 课程ID
	private String courseId;
	// 所属班级ID
	private String classId;
	// Scorm课件的ID
	private String courseWareId;
	// 学习方式 0线上学习 1线下学习
	private int studyMode;
	// 当前学习的进度（百分比）
	private int studyCurrentScale;
	// 最后的一次学习进度
	private int studyLastScale;
	// 当前进度百分比时的学习时长
	private int studySchedule;
	// 计时策略
	private String timingMode;
	// 学习状态: 1未学时,2在学,3已学
	private int studyStatus;
	// 时间间隔
	private int intervalTime;

	/**
	 * A nested CustomDataModel holding three further ids; it is null when it was never set, so
	 * check it before reading them.
	 */
	private CustomDataModel customData;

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

	/**
	 * An int here, while CoreModel and ParamCoreModel store studySchedule as a double; copying
	 * into them widens, but copying back needs a cast that drops any fraction, e.g. 12.7 becomes
	 * 12.
	 */
	public int getStudySchedule() {
		return studySchedule;
	}

	public void setStudySchedule(int studySchedule) {
		this.studySchedule = studySchedule;
	}

	public String getTimingMode() {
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

	public int getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassId() {
		return classId;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public CustomDataModel getCustomData() {
		return customData;
	}

	public void setCustomData(CustomDataModel customData) {
		this.customData = customData;
	}

}

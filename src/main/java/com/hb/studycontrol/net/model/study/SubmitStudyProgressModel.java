/*
 * Request body for submitting courseware progress: a primary key, user, class, course and
 * courseware ids, the current study scale as a long, and a nested CustomDataModel. All fields are
 * plain get/set pairs with only Java's defaults, so customData stays null until setCustomData is
 * called, unlike the lazily created nested models in PlayInitResultData_6.
 */
package com.hb.studycontrol.net.model.study;

/***
 * 5.0方式：提交课件学习进度的请求数据
 */
public class SubmitStudyProgressModel {
	private String primaryKey;
	private String userId;
	private String classId;
	private String courseId;
	private String courseWareId;
	private long studyCurrentScale;
	private CustomDataModel customData;

	public String getPrimaryKey() {
		return primaryKey;
	}
	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}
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
	public long getStudyCurrentScale() {
		return studyCurrentScale;
	}
	public void setStudyCurrentScale(long studyCurrentScale) {
		this.studyCurrentScale = studyCurrentScale;
	}
	public CustomDataModel getCustomData() {
		return customData;
	}
	public void setCustomData(CustomDataModel customData) {
		this.customData = customData;
	}
}

/*
 * Persists one study-progress record per row in T_STUDYRECORD through ActiveAndroid, tying a user,
 * class, course, platform course and course ware to playback state. It keeps two positions in
 * milliseconds, the local last study point and the platform's, alongside the platform progress,
 * resource length and server update time, so callers can compare local and platform state. Every
 * field is a column. The class adds no logic apart from defaulting studyInitData to an empty
 * string.
 */
package com.hb.studycontrol.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "T_STUDYRECORD")
public class DBStudyRecord extends Model {
	/**
	 * ActiveAndroid builds instances through this no-argument constructor when loading rows, so it
	 * has to stay.
	 */
	public DBStudyRecord() {
		super();
	}

	@Column(name = "userId")
	private String userId;
	@Column(name = "classId")
	private String classId;
	@Column(name = "courseId")
	private String courseId;
	@Column(name = "platformCourseId")
	private String platformCourseId;
	@Column(name = "coursewareId")
	private String coursewareId;
	/**
	 * Opaque string read back through getStudyInitData, which never returns null.
	 */
	@Column(name = "studyInitData")
	private String studyInitData;
	@Column(name = "resourceLength")
	private long resourceLength;
	@Column(name = "platformStudyProgress")
	private double platformStudyProgress;//学习进度
	@Column(name = "lastUpdateTime")
	private long lastUpdateTime;
	@Column(name = "studyPlatformType")
	private int studyPlatformType;//平台类型
	@Column(name = "studyPosition")
	private long studyPosition;//本地最后学习点位置(单位毫秒)
	@Column(name = "platformStudyPosition")
	private long platformStudyPosition;//平台学习点位置(单位毫秒)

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

	public String getPlatformCourseId() {
		return platformCourseId;
	}

	public void setPlatformCourseId(String platformCourseId) {
		this.platformCourseId = platformCourseId;
	}

	public String getCoursewareId() {
		return coursewareId;
	}

	public void setCoursewareId(String coursewareId) {
		this.coursewareId = coursewareId;
	}

	public String getStudyInitData() {
		// A null value is replaced by an empty string and written back to the field, so a later
		// save stores the empty string instead of null.
		if(studyInitData == null) {
			studyInitData = "";
		}
		return studyInitData;
	}

	public void setStudyInitData(String studyInitData) {
		this.studyInitData = studyInitData;
	}

	public long getResourceLength() {
		return resourceLength;
	}

	public void setResourceLength(long resourceLength) {
		this.resourceLength = resourceLength;
	}

	public double getPlatformStudyProgress() {
		return platformStudyProgress;
	}

	public void setPlatformStudyProgress(double platformStudyProgress) {
		this.platformStudyProgress = platformStudyProgress;
	}

	/**
	 * 服务器最新上传时间戳
     */
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public int getStudyPlatformType() {
		return studyPlatformType;
	}

	public void setStudyPlatformType(int studyPlatformType) {
		this.studyPlatformType = studyPlatformType;
	}

	public long getStudyPosition() {
		return studyPosition;
	}

	public void setStudyPosition(long studyPosition) {
		this.studyPosition = studyPosition;
	}

	public long getPlatformStudyPosition() {
		return platformStudyPosition;
	}

	public void setPlatformStudyPosition(long platformStudyPosition) {
		this.platformStudyPosition = platformStudyPosition;
	}
}

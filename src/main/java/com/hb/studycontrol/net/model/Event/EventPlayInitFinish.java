/*
 * Mutable event object carrying the outcome of playback initialization: whether it succeeded,
 * which course and courseware it concerns, the progress and last position to resume from, and the
 * raw init result as an untyped object. Every field goes through a plain setter with no checks,
 * and any field never set keeps its Java default (false, null or 0).
 */
package com.hb.studycontrol.net.model.Event;

/**
 * 播放初始化完成的事件
 */
public class EventPlayInitFinish {
	private boolean isSuccess;
	private String courseId;
	private String courseWareId;
	private double progress;
	private long lastPosition;
	private Object initResultData;

	public boolean getIsSuccess() {
		return isSuccess;
	}
	public void setIsSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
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
	public double getProgress() {
		return progress;
	}
	public void setProgress(double progress) {
		this.progress = progress;
	}
	public long getLastPosition() {
		return lastPosition;
	}
	public void setLastPosition(long lastPosition) {
		this.lastPosition = lastPosition;
	}
	public Object getInitResultData() {
		return initResultData;
	}
	public void setInitResultData(Object initResultData) {
		this.initResultData = initResultData;
	}
}

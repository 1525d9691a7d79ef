/*
 * Overrides the courseware accessors of the studycontrol CourseWareModel base class with fields of
 * its own. These getters and setters therefore work on this class's fields rather than on the base
 * class's implementation.
 */
package com.hb.weex.net.model.course;

import java.io.Serializable;

public class CourseWareModel extends com.hb.studycontrol.net.model.course.CourseWareModel implements Serializable{

	/**
	 * 课件ID
	 */
	private String coursewareId;
	/**
	 * 课件名称
	 */
	private String coursewareName;
	/**
	 * 课件播放时长，（秒）
	 */
	private int coursewareLength;
	
	/**
	 * 课件类型（1为视频,2为文档）
	 */
	private int type;
	/**当前课件百分比**/
	private float schedule;

	@Override
	public float getSchedule() {
		return schedule;
	}

	@Override
	public void setSchedule(float schedule) {
		this.schedule = schedule;
	}

	/**
	 * Returns null until an id is set, since no empty-string default is applied.
	 */
	@Override
	public String getCoursewareId() {
		return coursewareId;
	}

	@Override
	public void setCoursewareId(String coursewareId) {
		this.coursewareId = coursewareId;
	}

	@Override
	public String getCoursewareName() {
		return coursewareName;
	}

	@Override
	public void setCoursewareName(String coursewareName) {
		this.coursewareName = coursewareName;
	}

	@Override
	public int getCoursewareLength() {
		return coursewareLength;
	}

	@Override
	public void setCoursewareLength(int coursewareLength) {
		this.coursewareLength = coursewareLength;
	}

	/**
	 * No check limits the value to the two documented types; any int that is set is returned.
	 */
	@Override
	public int getType() {
		return type;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}
}

/*
 * Carries a progress update for one courseware in a course as a course id, a courseware id and a
 * double schedule value; neither id getter ever returns null.
 */
package com.hb.studycontrol.net.model.Event;

public class EventChangedCourseWareProgress{
	private String courseId;
	private String courseWareId;
	private double schedule;
	
	public String getCourseId() {
		// A null id is replaced by an empty string and stored, so later reads and comparisons need
		// no null check.
		if(courseId==null){
			courseId="";
		}
		return courseId;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public String getCourseWareId() {
		if(courseWareId==null){
			courseWareId="";
		}
		return courseWareId;
	}
	public void setCourseWareId(String courseWareId) {
		this.courseWareId = courseWareId;
	}
	public double getSchedule() {
		return schedule;
	}
	public void setSchedule(double schedule) {
		this.schedule = schedule;
	}
}

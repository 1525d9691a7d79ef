/*
 * Holds one course: id, name, picture path, a double schedule value, its chapters and a valid date
 * string. Courses are equal when their ids are equal. Because getCourseId turns a null id into an
 * empty string, two courses without ids also compare equal.
 */
package com.hb.studycontrol.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseModel implements Serializable{
	private String courseId;
	private String courseName;
	private String coursePicPath;
	private double schedule;
	private List<ChapterModel> chaptersList;
	private String validDate;
	
	public String getCourseId() {
		if(courseId==null){
			courseId="";
		}
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public List<ChapterModel> getChaptersList() {
		// Unlike the other lazy getters, this returns a new empty list without storing it, so
		// items added to that result are lost while chaptersList is null.
		if(chaptersList==null){
			return new ArrayList<ChapterModel>();
		}
		return chaptersList;
	}
	
	public void setChaptersList(List<ChapterModel> chaptersList) {
		this.chaptersList = chaptersList;
	}
	
	public String getCoursePicPath() {
		return coursePicPath;
	}

	public void setCoursePicPath(String coursePicPath) {
		this.coursePicPath = coursePicPath;
	}

	public double getSchedule() {
		return schedule;
	}

	public void setSchedule(double schedule) {
		this.schedule = schedule;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	@Override
	public boolean equals(Object o) {
		if(o==null||!(o instanceof CourseModel))
			return false;
		CourseModel courseModel=(CourseModel) o;
		// Both ids pass through getCourseId, so neither side can be null here.
		if(courseModel.getCourseId().equals(getCourseId()))
			return true;
		return false;
	}

}

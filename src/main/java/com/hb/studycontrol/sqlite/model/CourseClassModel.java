/*
 * Groups downloaded courses under one class for the offline cache; identity is the class id alone,
 * so two instances with different names or course lists compare equal and hash alike.
 */
package com.hb.studycontrol.sqlite.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线缓存：一个班级及其课程
 */
public class CourseClassModel {

	private String classId;
	private String className;
	private List<DBDownloadCourse> courseList;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * Created on first read and then returned by reference, so callers add courses straight into
	 * it; there is no setter.
	 */
	public List<DBDownloadCourse> getCourseList() {
		if (courseList == null) {
			courseList = new ArrayList<DBDownloadCourse>();
		}
		return courseList;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CourseClassModel)) {
			return false;
		}
		String otherId = ((CourseClassModel) o).getClassId();
		return classId == null ? otherId == null : classId.equals(otherId);
	}

	@Override
	public int hashCode() {
		return classId == null ? 0 : classId.hashCode();
	}
}

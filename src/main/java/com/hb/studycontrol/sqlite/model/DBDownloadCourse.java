/*
 * ActiveAndroid record for one downloaded course, stored in table T_DOWNLOAD_COURSE with one
 * column per @Column field: user, class, class name, course, course name, picture path and marker.
 * The remaining fields carry no @Column annotation, so they live in memory only: the expand flag,
 * the courseware list and the three download counters are not saved and come back empty or zero
 * when a row is reloaded.
 */
package com.hb.studycontrol.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(name = "T_DOWNLOAD_COURSE")
public class DBDownloadCourse extends Model {

	/**
	 * ActiveAndroid instantiates rows through a public no-argument constructor, so this one must
	 * stay.
	 */
	public DBDownloadCourse() {
		super();
	}

	@Column(name = "userId")
	private String userId;
	@Column(name = "classId")
	private String classId;
	@Column(name = "className")
	private String className;
	@Column(name = "courseId")
	private String courseId;
	@Column(name = "courseName")
	private String courseName;
	@Column(name = "coursePicPath")
	private String coursePicPath;
	/**
	 * The marker is persisted as a single string column; its encoding is whatever the caller
	 * passes to setMarker.
	 */
	@Column(name = "marker")
	private String marker;
	private boolean hasExpand;
	private List<DBDownloadCourseWare> courseWareList;

	private int courseWareNumbers;//课件总个数
	private int courseWareHaveDownloadedNumbers;//已下载的课件个数
	private int courseWareHaveDownloadedSize;//已下载的大小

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

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getCourseId() {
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

	public String getCoursePicPath() {
		return coursePicPath;
	}

	public void setCoursePicPath(String coursePicPath) {
		this.coursePicPath = coursePicPath;
	}

	public String getMarker() {
		return marker;
	}

	public void setMarker(String marker) {
		this.marker = marker;
	}

	public void setHasExpand(boolean hasExpand) {
		this.hasExpand = hasExpand;
	}

	/**
	 * Lazily created, so it is never null; having no column, its contents are not saved with the
	 * row.
	 */
	public List<DBDownloadCourseWare> getCourseWareList() {
		if(courseWareList == null) {
			courseWareList = new ArrayList<>();
		}
		return courseWareList;
	}

	public void setCourseWareNumbers(int courseWareNumbers) {
		this.courseWareNumbers = courseWareNumbers;
	}

	public void setCourseWareHaveDownloadedNumbers(int courseWareHaveDownloadedNumbers) {
		this.courseWareHaveDownloadedNumbers = courseWareHaveDownloadedNumbers;
	}

	public void setCourseWareHaveDownloadedSize(int courseWareHaveDownloadedSize) {
		this.courseWareHaveDownloadedSize = courseWareHaveDownloadedSize;
	}
}

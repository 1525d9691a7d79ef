/*
 * Persists a chapter row in the T_DOWNLOAD_CHAPTER SQLite table through ActiveAndroid, where only
 * chapterId, chapterName and courseId are columns. The course-ware list and the three counters
 * have no @Column, so they live only in memory and are lost when the row is reloaded; whoever
 * fills the list has to set the counts as well. Two chapters count as equal when their chapterIds
 * match.
 */
package com.hb.studycontrol.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(name = "T_DOWNLOAD_CHAPTER")
public class DBDownloadChapter extends Model {

	public DBDownloadChapter() {
		super();
	}

	@Column(name = "chapterId")
	private String chapterId;
	@Column(name = "chapterName")
	private String chapterName;
	@Column(name = "courseId")
	private String courseId;
	/**
	 * Children of this chapter, held in memory only and created lazily by getCourseWareList, whose
	 * returned list callers can add to directly.
	 */
	private List<DBDownloadCourseWare> courseWareList;

	private int courseWareNumbers;//课件总个数
	private int courseWareHaveDownloadedNumbers;//已下载的课件个数
	private int courseWareHaveDownloadedSize;//已下载的大小
	
	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public List<DBDownloadCourseWare> getCourseWareList() {
		if(courseWareList == null) {
			courseWareList = new ArrayList<>();
		}
		return courseWareList;
	}

	public void setCourseWareList(List<DBDownloadCourseWare> courseWareList) {
		// A null argument is ignored, so the existing list stays and the getter keeps returning a
		// non-null list.
		if(courseWareList == null) {
			return;
		}
		this.courseWareList = courseWareList;
	}

	public int getCourseWareNumbers() {
		return courseWareNumbers;
	}

	public void setCourseWareNumbers(int courseWareNumbers) {
		this.courseWareNumbers = courseWareNumbers;
	}

	public int getCourseWareHaveDownloadedNumbers() {
		return courseWareHaveDownloadedNumbers;
	}

	public void setCourseWareHaveDownloadedNumbers(int courseWareHaveDownloadedNumbers) {
		this.courseWareHaveDownloadedNumbers = courseWareHaveDownloadedNumbers;
	}

	public int getCourseWareHaveDownloadedSize() {
		return courseWareHaveDownloadedSize;
	}

	public void setCourseWareHaveDownloadedSize(int courseWareHaveDownloadedSize) {
		this.courseWareHaveDownloadedSize = courseWareHaveDownloadedSize;
	}

	@Override
	public boolean equals(Object o) {
		if(o != null && o instanceof DBDownloadChapter) {
			DBDownloadChapter chapter = (DBDownloadChapter)o;
			// The receiver's chapterId must be set, since it is dereferenced; if the other
			// chapter's id is null, the two compare unequal.
			return getChapterId().equals(chapter.getChapterId());
		}
		return false;
	}
}

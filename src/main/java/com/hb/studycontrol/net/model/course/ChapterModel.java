/*
 * Holds one chapter of a course: id, name, a master flag, a time length string and its
 * coursewares. Two chapters are equal when their ids are equal, so list lookups such as contains
 * or indexOf match a chapter by id alone.
 */
package com.hb.studycontrol.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChapterModel implements Serializable{
    private String chapterId;
    private int isMaster;
    private String chapterName;
    private String chapterTimeLength;
    private List<CourseWareModel> coursewareList;
    
    
    public String getChapterId() {
		return chapterId;
	}
	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}
	public int getIsMaster() {
		return isMaster;
	}
	public void setIsMaster(int isMaster) {
		this.isMaster = isMaster;
	}
	public String getChapterName() {
		return chapterName;
	}
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
	public String getChapterTimeLength() {
		return chapterTimeLength;
	}
	public void setChapterTimeLength(String chapterTimeLength) {
		this.chapterTimeLength = chapterTimeLength;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o==null||!(o instanceof ChapterModel))
			return false;
		ChapterModel ch=(ChapterModel) o;
		// Calls equals on this chapter's id, so a null id here throws NullPointerException, while
		// a null id on the other chapter just gives false.
		if(getChapterId().equals(ch.getChapterId()))
			return true;
		return false;
	}
	public List<CourseWareModel> getCoursewareList() {
		// Stores the new empty list, so items a caller adds to the returned list stay on the
		// chapter.
		if(coursewareList==null){
			coursewareList=new ArrayList<CourseWareModel>();
		}
		return coursewareList;
	}
	public void setCoursewareList(List<CourseWareModel> coursewareList) {
		this.coursewareList = coursewareList;
	}
}

/*
 * One chapter of a course: its name and the list of courseware entries under it.
 */
package com.hb.weex.net.model.course;

import java.util.List;

/**
 * 课程章节及其课件
 */
public class ChapterModel {

    private String chapterName;

    /**
     * Stored as given, without a copy; null until set, so callers check before looping over it.
     */
    private List<CourseWareModel> coursewareList;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public List<CourseWareModel> getCoursewareList() {
        return coursewareList;
    }

    public void setCoursewareList(List<CourseWareModel> coursewareList) {
        this.coursewareList = coursewareList;
    }
}

/*
 * Wraps a course's chapter list; each ChapterModel holds its own courseware list, giving a
 * two-level tree.
 */
package com.hb.weex.net.model.course;

import java.util.List;

/**
 * 课程章节目录接口返回数据
 */
public class GetCourseChapterListResultData {

    private List<ChapterModel> chapterList;

    public List<ChapterModel> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterModel> chapterList) {
        this.chapterList = chapterList;
    }
}

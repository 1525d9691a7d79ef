/*
 * Holds the pop-up question configurations for the coursewares of a course and looks them up by
 * courseware id. Both lookups build a probe configuration that carries the id and rely on
 * CourseWareQuestionModel.equals through indexOf, so the first entry with a matching id wins.
 */
package com.hb.weex.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取弹题配置信息返回实体
 */
public class GetPopQuestionConfigResultData implements Serializable {

    /** 课程下的课件列表配置 */
    private List<CourseWareQuestionModel> courseWareQuestionList;

    public List<CourseWareQuestionModel> getCourseWareQuestionList() {
        if (courseWareQuestionList == null) {
            courseWareQuestionList = new ArrayList<>();
        }
        return courseWareQuestionList;
    }

    public void setCourseWareQuestionList(List<CourseWareQuestionModel> courseWareQuestionList) {
        this.courseWareQuestionList = courseWareQuestionList;
    }

    /**
     * 获取课件中弹题的配置信息
     * @param courseWareId
     * @return model 不存在时返回新建的配置（不加入集合）
     */
    public CourseWareQuestionModel getCourseWareConfig(String courseWareId) {
        // When no entry matches, the probe itself is returned, with its int fields at 0 and an
        // empty question list.
        CourseWareQuestionModel model = new CourseWareQuestionModel();
        model.setCourseWareId(courseWareId);
        List<CourseWareQuestionModel> list = getCourseWareQuestionList();
        int index = list.indexOf(model);
        if (index >= 0) {
            model = list.get(index);
        }

        return model;
    }

    /**
     * 获取课件中弹题的弹题点信息
     * @param courseWareId
     * @return questionList 不存在时返回空列表
     */
    public List<CourseWareQuestionListModel> getQuestionList(String courseWareId) {
        CourseWareQuestionModel model = new CourseWareQuestionModel();
        model.setCourseWareId(courseWareId);
        List<CourseWareQuestionModel> list = getCourseWareQuestionList();
        int index = list.indexOf(model);
        if (index >= 0) {
            model = list.get(index);
        }

        // A missing courseware yields the probe's new empty list, so adding to it changes nothing
        // that is stored.
        return model.getQuestionList();
    }

    /**
     * Keeps the order of the points and any duplicate ids; a null argument throws
     * NullPointerException.
     */
    public List<String> getQuestionIdList(List<CourseWareQuestionListModel> questionList) {
        List<String> questionIdList = new ArrayList<>();

        for (int i = 0; i < questionList.size(); i++) {
            questionIdList.add(questionList.get(i).getQuestionId());
        }

        return questionIdList;
    }
}

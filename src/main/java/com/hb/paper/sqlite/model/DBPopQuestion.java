/*
 * ActiveAndroid model mapped to table T_POPQUESTION, one row per stored single-question answer,
 * with the question kept as a JSON string. PopQuestionDao finds and deletes rows by userId
 * together with courseWareId. It orders them by the Id column that the Model base class supplies.
 */
package com.hb.paper.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * @Description: 保存已经提交的单个问答题，下次答题的时候用于判断已经答过的题不能再答
 */
@Table(name = "T_POPQUESTION")
public class DBPopQuestion extends Model {

    /**
     * Matched together with courseWareId in every PopQuestionDao lookup and delete.
     */
    @Column(name = "userId")
    private String userId;

    @Column(name = "courseId")
    private String courseId;

    /**
     * Second key of PopQuestionDao's where clause, paired with userId.
     */
    @Column(name = "courseWareId")
    private String courseWareId;

    @Column(name = "mediaId")
    private String mediaId;

    /**
     * Stores the question as JSON text; nothing in this class parses it.
     */
    @Column(name = "questionJson")
    private String questionJson;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseWareId() {
        return courseWareId;
    }

    public void setCourseWareId(String courseWareId) {
        this.courseWareId = courseWareId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getQuestionJson() {
        return questionJson;
    }

    public void setQuestionJson(String questionJson) {
        this.questionJson = questionJson;
    }




}

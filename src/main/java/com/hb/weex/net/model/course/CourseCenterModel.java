/*
 * Describes one course with its id, name, picture, timing fields, progress value, credit, praise
 * data, teacher names and learner count. The course id and picture path read as empty strings when
 * null, and the teacher list is created on first read. The other getters return their fields as
 * stored. Two instances are equal when their course ids match, which lets list lookups such as
 * indexOf find a course by id alone.
 */
package com.hb.weex.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseCenterModel implements Serializable{

    private String courseId;
    private String courseCreateTime;
    private String lastStudyTime;
    private double schedule;
    private String studyCompleteTime;
    private String courseName;
    private String coursePicPath;
    /** 学分 */
    private int courseCredit;
    /** 课程介绍 */
    private String courseAbouts;
    /** 内部状态 */
    private int mLocalType;
    private String courseTypeName;
    /** 点赞总数 */
    private int praiseCount;
    /** 点赞状态 0：未赞，1：已赞 */
    private int praiseStatus;
    private List<String> teacherList;
    /**学习人数**/
    private int students;

    public String getStudyCompleteTime() {
        return studyCompleteTime;
    }

    public void setStudyCompleteTime(String studyCompleteTime) {
        this.studyCompleteTime = studyCompleteTime;
    }

    /**
     * Returns the stored list itself, so callers can add teachers directly; a null list becomes an
     * empty one first.
     */
    public List<String> getTeacherList() {
        if(teacherList == null){
            teacherList = new ArrayList<>();
        }
        return teacherList;
    }

    /**
     * Public and without arguments, as reflective creation such as newInstance in
     * ResultObject.getData requires.
     */
    public CourseCenterModel() {

    }

    public int getmLocalType() {
        return mLocalType;
    }

    public void setmLocalType(int mLocalType) {
        this.mLocalType = mLocalType;
    }

    /**
     * Accepts only an ArrayList, while the getter returns the field as a List.
     */
    public void setTeacherList(ArrayList<String> teacherList) {
        this.teacherList = teacherList;
    }

    public String getCourseCreateTime() {
        return courseCreateTime;
    }

    public void setCourseCreateTime(String courseCreateTime) {
        this.courseCreateTime = courseCreateTime;
    }

    public String getCourseAbouts() {
        return courseAbouts;
    }

    public void setCourseAbouts(String courseAbouts) {
        this.courseAbouts = courseAbouts;
    }

    public int getStudents() {
        return students;
    }

    public void setStudents(int students) {
        this.students = students;
    }

    public int getCourseCredit() {
        return courseCredit;
    }

    public void setCourseCredit(int courseCredit) {
        this.courseCredit = courseCredit;
    }

    public String getLastStudyTime() {
        return lastStudyTime;
    }

    public void setLastStudyTime(String lastStudyTime) {
        this.lastStudyTime = lastStudyTime;
    }

    public double getSchedule() {
        return schedule;
    }

    public void setSchedule(double schedule) {
        this.schedule = schedule;
    }

    /**
     * A null id becomes an empty string and is stored, and equals relies on this getter for both
     * sides.
     */
    public String getCourseId() {
        if (courseId == null) {
            courseId = "";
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

    public String getCoursePicPath() {
        if (coursePicPath == null) {
            coursePicPath = "";
        }
        return coursePicPath;
    }

    public void setCoursePicPath(String coursePicPath) {
        this.coursePicPath = coursePicPath;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public void setCourseTypeName(String courseTypeName) {
        this.courseTypeName = courseTypeName;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    /**
     * Uses the getters on both sides, so a null id matches another null or empty id: two new
     * models with no id set are equal. Only instanceof is checked, so a GetCourseDetailResultData
     * can equal a plain CourseCenterModel with the same id.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof CourseCenterModel) {
            CourseCenterModel model = (CourseCenterModel) obj;
            return getCourseId().equals(model.getCourseId());
        }
        return false;
    }
}

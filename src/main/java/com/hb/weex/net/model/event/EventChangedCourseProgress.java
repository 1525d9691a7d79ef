/*
 * Carries the course and course ware identifiers whose progress changed. Both getters return ""
 * instead of null and store that value, so readers can compare them without a null check.
 */
package com.hb.weex.net.model.event;

public class EventChangedCourseProgress {

    private String courseId;
    private String courseWareId;

    public String getCourseId() {
        if (courseId == null) {
            courseId = "";
        }
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseWareId() {
        if (courseWareId == null) {
            courseWareId = "";
        }
        return courseWareId;
    }

    public void setCourseWareId(String courseWareId) {
        this.courseWareId = courseWareId;
    }
}

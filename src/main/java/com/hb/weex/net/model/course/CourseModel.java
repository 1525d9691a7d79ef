package com.hb.weex.net.model.course;

/**
 * 课程信息基类
 */
public class CourseModel {
}

/*
 * Adds nothing to CourseModel and reuses all its fields under a separate type.
 */
package com.hb.weex.net.model.event;

import com.hb.weex.net.model.course.CourseModel;

public class EventUpdateCourseInfo extends CourseModel {

}

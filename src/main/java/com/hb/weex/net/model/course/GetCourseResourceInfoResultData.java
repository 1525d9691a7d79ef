/*
 * Reuses the studycontrol result type unchanged in this package, adding only Serializable.
 */
package com.hb.weex.net.model.course;

import java.io.Serializable;

public class GetCourseResourceInfoResultData extends com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData implements Serializable {
}

/*
 * Extends the course model with a list of studycontrol MarkerModel entries; unlike the inherited
 * lists, getMarker may return null.
 */
package com.hb.weex.net.model.course;

import com.hb.studycontrol.net.model.MarkerModel;

import java.util.List;

/**
 * 获取课程详情结果
 */
public class GetCourseDetailResultData extends CourseCenterModel {
    private List<MarkerModel> marker;

    public List<MarkerModel> getMarker() {
        return marker;
    }

    public void setMarker(List<MarkerModel> marker) {
        this.marker = marker;
    }
}

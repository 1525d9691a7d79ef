/*
 * Extends PlatformModel with an object id, an object type and a list of MarkerModel link
 * parameters. Both string getters store "-1" in place of null on first read. getMarkers returns
 * the list exactly as it was set, or null, and the caller shares that list.
 */
package com.hb.studycontrol.net.model.study;

import com.hb.studycontrol.net.model.MarkerModel;

import java.util.List;

public class ParamInitContextModel extends PlatformModel {
    // 线下任务/课时/班级id
    private String objectId;
    // 线下任务/课时/班级
    private String objectType;
    // 链接参数
    private List<MarkerModel> markers;

    public String getObjectType() {
        if(objectType == null)
            objectType = "-1";
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getObjectId() {
        if(objectId == null)
            objectId = "-1";
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public List<MarkerModel> getMarkers() {
        return markers;
    }

    public void setMarkers(List<MarkerModel> markers) {
        this.markers = markers;
    }
}

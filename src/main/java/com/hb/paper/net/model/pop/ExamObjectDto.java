/*
 * Identifies one assessed object for a pop-up question by id and a String type.
 */
package com.hb.paper.net.model.pop;

import java.io.Serializable;

/**
 * @Description: 弹出题所属的考核对象
 */
public class ExamObjectDto implements Serializable {

    private String objectId;

    /**
     * type is a String and read as given, with no default for null.
     */
    private String type;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

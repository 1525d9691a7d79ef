/*
 * Describes one district with an id, a code and a name. Each getter swaps a null field for an
 * empty string and keeps it, and two districts are equal when their codes match.
 */
package com.hb.weex.net.model.account;

import java.io.Serializable;

public class DistrictModel implements Serializable {
    /** 区县id**/
    private String districtId;
    /** 区县编码 */
    private String districtCode;
    /**区县名 */
    private String districtName;

    public String getDistrictId() {
        if (districtId == null) {
            districtId = "";
        }
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getDistrictCode() {
        if (districtCode == null) {
            districtCode = "";
        }
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictName() {
        if (districtName == null) {
            districtName = "";
        }
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    @Override
    public boolean equals(Object obj) {
        // Reads the other object's code through its getter, turning null into empty, but uses this
        // object's raw field. While that field is still null, no district equals this one.
        return obj instanceof DistrictModel && ((DistrictModel) obj).getDistrictCode().equals(districtCode);
    }
}

/*
 * Describes one province with its id, code, name and cities. The string getters store and return
 * an empty string in place of null, the city list is created on first read, and provinces are
 * equal when their codes match.
 */
package com.hb.weex.net.model.account;

import java.io.Serializable;
import java.util.ArrayList;

public class ProvinceModel implements Serializable {
    /** 省份id **/
    private String provinceId;
    /**省份编码**/
    private String provinceCode;
    private String provinceName;
    private ArrayList<CityModel> cities;

    /**
     * Returns the stored list itself, so adding cities to it changes this province.
     */
    public ArrayList<CityModel> getCities() {
        if (cities == null) {
            cities = new ArrayList<>();
        }
        return cities;
    }

    public void setCities(ArrayList<CityModel> cities) {
        this.cities = cities;
    }

    public String getProvinceId() {
        if (provinceId == null) {
            provinceId = "";
        }
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceCode() {
        if (provinceCode == null) {
            provinceCode = "";
        }
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        if (provinceName == null) {
            provinceName = "";
        }
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    @Override
    public boolean equals(Object obj) {
        // Reads the argument's code through its getter but compares it with this object's raw
        // field. A province whose code is still null therefore equals no other.
        return obj instanceof ProvinceModel && ((ProvinceModel) obj).getProvinceCode().equals(provinceCode);
    }
}

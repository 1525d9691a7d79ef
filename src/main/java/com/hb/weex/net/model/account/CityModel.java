/*
 * Describes one city within a province, with its codes, name and list of districts. Every string
 * getter turns a null field into an empty string and stores it, and the district list is likewise
 * created on first read, so these getters never return null. Two cities are equal when their city
 * codes match.
 */
package com.hb.weex.net.model.account;

import java.io.Serializable;
import java.util.ArrayList;

public class CityModel implements Serializable{
    /**省份编码**/
    private String provinceCode;
    /** 省份名称 */
    private String provinceName;
    /** 城市id */
    private String cityId;
    /** 城市编码 */
    private String cityCode;
    /** 城市名 */
    private String cityName;
    private ArrayList<DistrictModel> districts;

    public String getProvinceCode() {
        if(provinceCode == null){
            provinceCode = "";
        }
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        if(provinceName == null){
            provinceName = "";
        }
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityId() {
        if(cityId == null){
            cityId = "";
        }
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityCode() {
        if(cityCode == null){
            cityCode = "";
        }
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        if(cityName == null){
            cityName = "";
        }
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    /**
     * Returns the stored list itself, so adding districts to it changes this city.
     */
    public ArrayList<DistrictModel> getDistricts() {
        if (districts == null) {
            districts = new ArrayList<>();
        }
        return districts;
    }

    public void setDistricts(ArrayList<DistrictModel> districts) {
        this.districts = districts;
    }

    @Override
    public boolean equals(Object obj) {
        // Reads the other city's code through its getter, so a null code there becomes empty, but
        // compares it with this object's field as stored. While this field is still null, no city
        // equals this one.
        return obj instanceof  CityModel && ((CityModel) obj).getCityCode().equals(cityCode);
    }
}

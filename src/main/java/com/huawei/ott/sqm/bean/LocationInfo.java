/*
 * Exposes location details as read-only strings: administrative and area codes, cell identity, GPS
 * coordinates, IMSI, APN, district, city and city code. There are no setters, so the values can
 * only enter the fields by reflection, such as Jackson binding JSON onto the annotated fields. Any
 * value still null is left out when the bean is serialized.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LocationInfo {
    @JsonProperty("AdCode")
    private String adCode;

    @JsonProperty("LocationAeraCode")
    private String locationAeraCode;

    @JsonProperty("CellIdentity")
    private String cellIdentity;

    /**
     * Longitude and latitude are kept as strings, so they pass through exactly as given, with no
     * numeric parsing or range check.
     */
    @JsonProperty("GpsLongitude")
    private String gpsLongitude;

    @JsonProperty("GpsLatitude")
    private String gpsLatitude;

    @JsonProperty("Imsi")
    private String imsi;

    @JsonProperty("Apn")
    private String apn;

    @JsonProperty("District")
    private String district;

    @JsonProperty("City")
    private String city;

    @JsonProperty("CityCode")
    private String cityCode;

    public String getAdCode() {
        return adCode;
    }

    public String getLocationAeraCode() {
        return locationAeraCode;
    }

    public String getCellIdentity() {
        return cellIdentity;
    }

    public String getGpsLongitude() {
        return gpsLongitude;
    }

    public String getGpsLatitude() {
        return gpsLatitude;
    }

    public String getImsi() {
        return imsi;
    }

    public String getApn() {
        return apn;
    }

    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}

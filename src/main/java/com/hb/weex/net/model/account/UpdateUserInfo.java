/*
 * Carries the eight values of a profile change. Each field has the same name and type as a field
 * in UserModel, so the values can be copied across one for one. Nothing here checks them; every
 * field stays null until set.
 */
package com.hb.weex.net.model.account;

/**
 * 修改用户信息的提交内容
 */
public class UpdateUserInfo {

    /**
     * Says which user the change applies to.
     */
    private String userId;

    private String name;

    private String email;

    /**
     * Spelled unitID like UserModel, while DBAccount spells it unitId.
     */
    private String unitID;

    private String unitName;

    /**
     * Code and display name travel together; nothing here keeps the two consistent.
     */
    private String areaCode;

    private String areaName;

    /**
     * Same name as in UserModel, while DBAccount names its image field headImgUrl.
     */
    private String displayPhotoUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUnitID() {
        return unitID;
    }

    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getDisplayPhotoUrl() {
        return displayPhotoUrl;
    }

    public void setDisplayPhotoUrl(String displayPhotoUrl) {
        this.displayPhotoUrl = displayPhotoUrl;
    }
}

/*
 * Holds the profile of the signed-in user. It extends the exam module's UserModel, so MyEngine
 * hands this same object to PaperEngine.setCurrentUser. Every field here is a private String
 * except isCompletionInfo, which is an int. Fifteen field names match DBAccount columns exactly:
 * userId, email, account, areaCode, areaName, unit, qq, university, graduationMajor, education,
 * participatingMajor, grade, reviewUnit, department and job. The other six do not, so copying
 * between the two needs explicit mapping.
 */
package com.hb.weex.net.model.user;

/**
 * 当前用户信息（也是考试模块的当前用户）
 */
public class UserModel extends com.hb.paper.net.model.user.UserModel {

    /**
     * Read by AccountInterface.outLogin as the only argument of the logout request.
     */
    private String userId;

    /**
     * Same name as in UpdateUserInfo, so a profile change copies straight across.
     */
    private String displayPhotoUrl;

    private String name;

    /**
     * DBAccount has no field with this name.
     */
    private String telNumber;

    private String email;

    private String account;

    private String areaCode;

    private String areaName;

    /**
     * One of three unit fields; UpdateUserInfo carries unitID and unitName but not this one.
     */
    private String unit;

    /**
     * Capital ID here, lowercase d in DBAccount's unitId.
     */
    private String unitID;

    private String qq;

    private String university;

    private String graduationMajor;

    private String education;

    private String participatingMajor;

    private String grade;

    private String reviewUnit;

    private String department;

    private String job;

    /**
     * Present here and in UpdateUserInfo, but not stored in DBAccount.
     */
    private String unitName;

    /**
     * An int, unlike the other fields, so it reads 0 until set rather than null.
     */
    private int isCompletionInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDisplayPhotoUrl() {
        return displayPhotoUrl;
    }

    public void setDisplayPhotoUrl(String displayPhotoUrl) {
        this.displayPhotoUrl = displayPhotoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitID() {
        return unitID;
    }

    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getGraduationMajor() {
        return graduationMajor;
    }

    public void setGraduationMajor(String graduationMajor) {
        this.graduationMajor = graduationMajor;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getParticipatingMajor() {
        return participatingMajor;
    }

    public void setParticipatingMajor(String participatingMajor) {
        this.participatingMajor = participatingMajor;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getReviewUnit() {
        return reviewUnit;
    }

    public void setReviewUnit(String reviewUnit) {
        this.reviewUnit = reviewUnit;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getIsCompletionInfo() {
        return isCompletionInfo;
    }

    public void setIsCompletionInfo(int isCompletionInfo) {
        this.isCompletionInfo = isCompletionInfo;
    }
}

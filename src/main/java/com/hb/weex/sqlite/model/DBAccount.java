/*
 * An ActiveAndroid row for table T_ACCOUNT, where each @Column field is stored in the column named
 * in its annotation. It can only be used after ActiveAndroid.initialize, which
 * MyApplication.onCreate calls. The class stores the password exactly as setPassword receives it,
 * so any encryption must happen before that call. No column is marked unique, so saving a new
 * object for an existing user adds a second row unless the caller loads and updates the old one.
 * Changing a column name points the field at another column, so values saved under the old name
 * are no longer read back.
 */
package com.hb.weex.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 登录账号（密码加密保存）
 */
@Table(name = "T_ACCOUNT")
public class DBAccount extends Model {

    /**
     * Same name as UserModel.userId; it can serve as the lookup key for an existing row.
     */
    @Column(name = "userId")
    private String userId;

    /**
     * Has no counterpart in UserModel or UpdateUserInfo, so it is filled from somewhere else.
     */
    @Column(name = "companyId")
    private String companyId;

    /**
     * Named headImgUrl here, while UserModel and UpdateUserInfo use displayPhotoUrl.
     */
    @Column(name = "headImgUrl")
    private String headImgUrl;

    /**
     * UserModel has no username field; this does not share a name with UserModel.name.
     */
    @Column(name = "username")
    private String username;

    /**
     * UserModel has no phoneNumber field; its telNumber has a different name.
     */
    @Column(name = "phoneNumber")
    private String phoneNumber;

    @Column(name = "email")
    private String email;

    @Column(name = "account")
    private String account;

    @Column(name = "areaCode")
    private String areaCode;

    @Column(name = "areaName")
    private String areaName;

    @Column(name = "unit")
    private String unit;

    /**
     * Lowercase d here but unitID in UserModel, so copying by name alone misses it.
     */
    @Column(name = "unitId")
    private String unitId;

    @Column(name = "qq")
    private String qq;

    @Column(name = "university")
    private String university;

    @Column(name = "graduationMajor")
    private String graduationMajor;

    @Column(name = "education")
    private String education;

    @Column(name = "participatingMajor")
    private String participatingMajor;

    @Column(name = "grade")
    private String grade;

    @Column(name = "reviewUnit")
    private String reviewUnit;

    @Column(name = "department")
    private String department;

    @Column(name = "job")
    private String job;

    /**
     * Stored exactly as passed to setPassword; this class adds no encoding.
     */
    @Column(name = "password")
    private String password;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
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

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

/*
 * Holds the context values the server returns for the current user: platform, project, unit,
 * organisation and user ids, plus the domains for the exam, study, certificate-image and video
 * services and a few flags. Only some getters guard against null. sourceId, the exam and study
 * domains, projectId and the certificate domain are stored as empty strings on first read. The
 * other ids, the video domain and trainSourceId are returned as stored and may be null.
 */
package com.hb.weex.net.model.basicdata;

import java.io.Serializable;

public class GetApplicationContextResultData implements Serializable {
    /** 平台Id */
    private String platformId;
    /** 平台版本ID */
    private String platformVersionId;
    /** 项目Id */
    private String projectId;
    /** 子项目Id */
    private String subProjectId;
    /** 用户所在单位 */
    private String unitId;
    /** 组织机构 */
    private String organizationId;
    /** 用户Id */
    private String userId;
    /** 考试服务域名 */
    private String examServeDomain;
    /** 证书图片生成域名 */
    private String generateCerPicDomain;
    /** 异步考卷 */
    private boolean asyncExaminePaper;
    /** 学习服务域名 */
    private String studyServeDomain;
    /** 来源 */
    private String sourceId;
    /** 培训来源 */
    private String trainSourceId;
    /** 域名过期时间 */
    private int doorChainDomianExpireTime = 5;
    /** 视频域名 */
    private String doorChainDomainVideo;




    /**
     * The field starts at 5 when the object is built, so a response that omits it still yields 5.
     */
    public int getDoorChainDomianExpireTime() {
        return doorChainDomianExpireTime;
    }

    public void setDoorChainDomianExpireTime(int doorChainDomianExpireTime) {
        this.doorChainDomianExpireTime = doorChainDomianExpireTime;
    }

    /**
     * May return null, because no empty-string default is applied here.
     */
    public String getDoorChainDomainVideo() {
        return doorChainDomainVideo;
    }

    public void setDoorChainDomainVideo(String doorChainDomainVideo) {
        this.doorChainDomainVideo = doorChainDomainVideo;
    }

    /**
     * A null is replaced by an empty string and kept, so every later read returns the same empty
     * value.
     */
    public String getSourceId() {
        if(sourceId == null){
            sourceId = "";
        }
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * The same null-to-empty rule applies, so joining this domain with a path never produces the
     * text "null".
     */
    public String getExamServeDomain() {
        if(examServeDomain == null){
            examServeDomain = "";
        }
        return examServeDomain;
    }

    public void setExamServeDomain(String examServeDomain) {
        this.examServeDomain = examServeDomain;
    }

    public String getProjectId() {
        if(projectId == null){
            projectId = "";
        }
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Returns null when the value was never set.
     */
    public String getSubProjectId() {
        return subProjectId;
    }

    public void setSubProjectId(String subProjectId) {
        this.subProjectId = subProjectId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformVersionId() {
        return platformVersionId;
    }

    public void setPlatformVersionId(String platformVersionId) {
        this.platformVersionId = platformVersionId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns false unless the response or the setter sets it, since a boolean field defaults to
     * false.
     */
    public boolean isAsyncExaminePaper() {
        return asyncExaminePaper;
    }

    public void setAsyncExaminePaper(boolean asyncExaminePaper) {
        this.asyncExaminePaper = asyncExaminePaper;
    }

    /**
     * Returns an empty string in place of null, as the exam domain does.
     */
    public String getStudyServeDomain() {
        if(studyServeDomain == null){
            studyServeDomain = "";
        }
        return studyServeDomain;
    }

    public void setStudyServeDomain(String studyServeDomain) {
        this.studyServeDomain = studyServeDomain;
    }

    /**
     * May be null, unlike sourceId.
     */
    public String getTrainSourceId() {
        return trainSourceId;
    }

    public void setTrainSourceId(String trainSourceId) {
        this.trainSourceId = trainSourceId;
    }

    /**
     * A null is also turned into an empty string and stored.
     */
    public String getGenerateCerPicDomain() {
        if(generateCerPicDomain == null){
            generateCerPicDomain = "";
        }
        return generateCerPicDomain;
    }

    public void setGenerateCerPicDomain(String generateCerPicDomain) {
        this.generateCerPicDomain = generateCerPicDomain;
    }
}

/*
 * Serializable record of the exam server domain and the ids that place a user's exam: source,
 * project, sub-project, platform, platform version, unit, organization and user, plus two data ids
 * and an asynchronous flag. Most string getters replace null with an empty string and store it, so
 * those fields read back non-null after any read. getSourceId and the two data-id getters return
 * their field exactly as stored.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;

/**
 * 
 * 功能描述：考试应用信息
 */
public class ExamPlatformInfo implements Serializable {
	/**
	 * 考试服务器域名
	 */
	private String examServeDomain;
	/**
	 * 资源Id 
	 */
	private String sourceId;
	
	/**
	 * 学的主Id
	 */
	private String projectId;
	
	/**
	 * 学的子Id
	 */
	private String subProjectId;
	
	/**
	 * Returns null while unset, unlike the other string getters here.
	 */
	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	/**
	 * 平台Id
	 */
	private String platformId;
	
	/**
	 * 平台版本Id
	 */
	private String platformVersionId;
	
	/**
	 * Starts as "" but its getter does no null check, so setting null makes it read back as null;
	 * dataProjectId below works the same way.
	 */
	private String dataPlatformVersionId="";

	public String getDataPlatformVersionId() {
		return dataPlatformVersionId;
	}

	public void setDataPlatformVersionId(String dataPlatformVersionId) {
		this.dataPlatformVersionId = dataPlatformVersionId;
	}

	public String getDataProjectId() {
		return dataProjectId;
	}

	public void setDataProjectId(String dataProjectId) {
		this.dataProjectId = dataProjectId;
	}

	private String dataProjectId="";
	
	/**
	 * 考试单位Id
	 */
	private String unitId;
	
	/**
	 * 用户所在的机构Id/组织id
	 */
	private String organizationId;
	
	/**
	 * 当前登录用户id
	 */
	private String userId;
	
	/**
	 * Defaults to false until set.
	 */
	private boolean asyncExaminePaper; 

	/**
	 * Because null becomes "", a caller cannot tell an unset domain from one explicitly set to "".
	 */
	public String getExamServeDomain() {
		if(examServeDomain==null){
			examServeDomain="";
		}
		return examServeDomain;
	}

	public void setExamServeDomain(String examServeDomain) {
		this.examServeDomain = examServeDomain;
	}

	public String getProjectId() {
		if(projectId==null){
			projectId="";
		}
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getSubProjectId() {
		if(subProjectId==null){
			subProjectId="";
		}
		return subProjectId;
	}

	public void setSubProjectId(String subProjectId) {
		this.subProjectId = subProjectId;
	}

	public String getPlatformId() {
		if(platformId==null){
			platformId="";
		}
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public String getPlatformVersionId() {
		if(platformVersionId==null){
			platformVersionId="";
		}
		return platformVersionId;
	}

	public void setPlatformVersionId(String platformVersionId) {
		this.platformVersionId = platformVersionId;
	}

	public String getUnitId() {
		if(unitId==null){
			unitId="";
		}
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getOrganizationId() {
		if(organizationId==null){
			organizationId="";
		}
		return organizationId;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	public String getUserId() {
		if(userId==null){
			userId="";
		}
		return userId;
	}
	
	public boolean isAsyncExaminePaper() {
		return asyncExaminePaper;
	}

	public void setAsyncExaminePaper(boolean asyncExaminePaper) {
		this.asyncExaminePaper = asyncExaminePaper;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

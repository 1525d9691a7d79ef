/*
 * Holds server domains and the ids that place a user in the platform: exam and study domains,
 * project, sub-project, platform, platform version, unit, organization and user ids, plus a flag
 * for automatic paper submission. Each string getter replaces a null field with an empty string
 * and stores it, so reads never return null; setters accept null, which the next read turns back
 * into "".
 */
package com.hb.practice.net.model.exam;

import java.io.Serializable;

public class PracticeExamPlatformInfo implements Serializable
{

	/**
	 * Domain strings are kept as given; no scheme or trailing separator is added or checked here.
	 */
	private String examServeDomain;

	private String studyServeDomain;

	private String projectId;

	private String subProjectId;

	private String platformId;

	private String platformVersionId;

	private String unitId;

	private String organizationId;

	/**
	 * Like every id here, it reads as empty rather than null, so a caller cannot tell an unset id
	 * from one set to "".
	 */
	private String userId;

	/**
	 * 是否自动交卷
	 */
	private boolean asyncExaminePaper;

	public String getExamServeDomain()
	{
		if (examServeDomain == null)
		{
			examServeDomain = "";
		}
		return examServeDomain;
	}

	public void setExamServeDomain(String examServeDomain)
	{
		this.examServeDomain = examServeDomain;
	}

	public String getStudyServeDomain()
	{
		if (studyServeDomain == null)
		{
			studyServeDomain = "";
		}
		return studyServeDomain;
	}

	public void setStudyServeDomain(String studyServeDomain)
	{
		this.studyServeDomain = studyServeDomain;
	}

	public String getProjectId()
	{
		if (projectId == null)
		{
			projectId = "";
		}
		return projectId;
	}

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	public String getSubProjectId()
	{
		if (subProjectId == null)
		{
			subProjectId = "";
		}
		return subProjectId;
	}

	public void setSubProjectId(String subProjectId)
	{
		this.subProjectId = subProjectId;
	}

	public String getPlatformId()
	{
		if (platformId == null)
		{
			platformId = "";
		}
		return platformId;
	}

	public void setPlatformId(String platformId)
	{
		this.platformId = platformId;
	}

	public String getPlatformVersionId()
	{
		if (platformVersionId == null)
		{
			platformVersionId = "";
		}
		return platformVersionId;
	}

	public void setPlatformVersionId(String platformVersionId)
	{
		this.platformVersionId = platformVersionId;
	}

	public String getUnitId()
	{
		if (unitId == null)
		{
			unitId = "";
		}

		return unitId;
	}

	public void setUnitId(String unitId)
	{
		this.unitId = unitId;
	}

	public String getOrganizationId()
	{
		if (organizationId == null)
		{
			organizationId = "";
		}
		return organizationId;
	}

	public void setOrganizationId(String organizationId)
	{
		this.organizationId = organizationId;
	}

	public String getUserId()
	{
		if (userId == null)
		{
			userId = "";
		}
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	/**
	 * Plain flag with no getter default, false until set.
	 */
	public boolean isAsyncExaminePaper()
	{
		return asyncExaminePaper;
	}

	public void setAsyncExaminePaper(boolean asyncExaminePaper)
	{
		this.asyncExaminePaper = asyncExaminePaper;
	}

}

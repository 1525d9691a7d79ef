/*
 * Carries one new-version record as flat fields. The size is a plain fsize here rather than
 * sitting in a nested object. Implementing Serializable lets the whole object be written out and
 * read back, for example as an Android extra.
 */
package com.hb.update.net.model;

import java.io.Serializable;

/**
 * 新版本信息（交给下载服务）
 */
public class UpdateResponseModel implements Serializable {

	private String changelog;
	/**
	 * Flat size value; where it comes from a FirUpdateModel it has to be read out of that model's
	 * Binary.
	 */
	private long fsize;
	private String installUrl;
	private String name;
	/**
	 * A String here but a long in FirUpdateModel, so whoever fills it chooses the text form.
	 */
	private String updated_at;
	/**
	 * Kept as text; comparing two versions by number means parsing this first.
	 */
	private String versionCode;
	private String versionName;

	public String getChangelog() {
		return changelog;
	}

	public void setChangelog(String changelog) {
		this.changelog = changelog;
	}

	public long getFsize() {
		return fsize;
	}

	public void setFsize(long fsize) {
		this.fsize = fsize;
	}

	public String getInstallUrl() {
		return installUrl;
	}

	public void setInstallUrl(String installUrl) {
		this.installUrl = installUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}

/*
 * Holds one latest-version record as plain fields with getters and setters. The file size is not a
 * direct field: it sits in the nested Binary, so a caller reads it through getBinary().getFsize().
 * The binary field is null until setBinary is called.
 */
package com.hb.update.net.model;

/**
 * fir.im 的最新版本信息
 */
public class FirUpdateModel {

	/**
	 * Wraps only the size, so a reply without binary data leaves the outer binary field null
	 * rather than giving a size of 0.
	 */
	public static class Binary {
		private long fsize;

		public long getFsize() {
			return fsize;
		}

		public void setFsize(long fsize) {
			this.fsize = fsize;
		}
	}

	private String changelog;
	private Binary binary;
	private String installUrl;
	private String name;
	/**
	 * Kept as a long here, while UpdateResponseModel keeps updated_at as a String, so copying one
	 * into the other needs a conversion.
	 */
	private long updated_at;
	private String version;
	/**
	 * Held beside version as a separate String; nothing here ties the two values together.
	 */
	private String versionShort;

	public String getChangelog() {
		return changelog;
	}

	public void setChangelog(String changelog) {
		this.changelog = changelog;
	}

	public Binary getBinary() {
		return binary;
	}

	public void setBinary(Binary binary) {
		this.binary = binary;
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

	public long getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(long updated_at) {
		this.updated_at = updated_at;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionShort() {
		return versionShort;
	}

	public void setVersionShort(String versionShort) {
		this.versionShort = versionShort;
	}
}

/*
 * Mutable holder for a login session cookie's id and path values, read and written only through
 * its getters and setters.
 */
package com.hb.cas.model;

public class LoginCookieModel {

	/**
	 * All four fields start as empty strings rather than null, but the setters store any argument
	 * unchecked, null included.
	 */
	private String JSEESSIONID = "";
	private String idValue = "";
	private String Path = "";
	private String pathValue = "";

	public String getJSEESSIONID() {
		return JSEESSIONID;
	}

	public void setJSEESSIONID(String jSEESSIONID) {
		JSEESSIONID = jSEESSIONID;
	}

	public String getIdValue() {
		return idValue;
	}

	public void setIdValue(String idValue) {
		this.idValue = idValue;
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		Path = path;
	}

	public String getPathValue() {
		return pathValue;
	}

	public void setPathValue(String pathValue) {
		this.pathValue = pathValue;
	}

}

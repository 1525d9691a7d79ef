/*
 * Serializable holder for one login cookie. It keeps the raw Set-Cookie text, the JSESSIONID name
 * and value, and the Path name and value, each starting as an empty string.
 */
package com.hb.cas.net.model;

import java.io.Serializable;

/**
 * cookie 信息
 */
public class LoginCookieModel implements Serializable {

	/**
	 * keepCookie stores the literal name "JSESSIONID" here, and the session value goes into
	 * idValue; Path and pathValue split the same way into name and value.
	 */
	private String JSEESSIONID = "";
	private String idValue = "";
	private String Path = "";
	private String pathValue = "";
	private String cookie = "";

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

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
}

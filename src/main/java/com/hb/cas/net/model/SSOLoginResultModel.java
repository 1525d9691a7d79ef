/*
 * Carries the second CAS step's numeric code and a location string through plain accessors.
 */
package com.hb.cas.net.model;

/**
 * cas 第二步结果：603 成功，610 账号或密码错误
 */
public class SSOLoginResultModel {

	private int code;
	private String location;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}

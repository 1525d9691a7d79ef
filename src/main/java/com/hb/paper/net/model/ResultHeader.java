/*
 * Response header with a numeric code and a message, where the message reads as "" instead of
 * null.
 */
package com.hb.paper.net.model;

/**
 * 
 * 功能描述：接口返回结果的头
 */
public class ResultHeader {

	private int code;

	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		// Stores the substituted "", so reading the message changes the object.
		if (message == null) {
			message = "";
		}
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}

/*
 * Parsed login-page values lt, execution and eventId, read through fastjson.
 */
package com.hb.cas.net.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * cas 登录页的 ssoLogin={lt, execution, eventId}
 */
public class SSOLoginModel {

	private String lt;
	private String execution;
	/**
	 * The JSON key is "eventId" while the Java field keeps its leading underscore, so fastjson
	 * maps an incoming "eventId" into _eventId.
	 */
	@JSONField(name = "eventId")
	private String _eventId;

	public String getLt() {
		return lt;
	}

	public void setLt(String lt) {
		this.lt = lt;
	}

	public String getExecution() {
		return execution;
	}

	public void setExecution(String execution) {
		this.execution = execution;
	}

	public String get_eventId() {
		return _eventId;
	}

	public void set_eventId(String _eventId) {
		this._eventId = _eventId;
	}
}

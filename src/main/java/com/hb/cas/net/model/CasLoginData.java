/*
 * Form bean for CAS account login or login by user id. Each getter name, with "get" removed and
 * its first letter lowered, becomes the submitted parameter, so get_eventId yields "_eventId".
 * Renaming a getter changes the parameter the server receives. The three flow fields _eventId, lt
 * and execution share their names with ThirdPartyCasLoginData.
 */
package com.hb.cas.net.model;

/**
 * cas 账号登录、按用户标识登录提交的表单
 * 字段名即 cas 表单参数名（ClassSerializer 按 get 方法取值）
 */
public class CasLoginData {

	private String _eventId;
	private String lt;
	private String execution;
	/**
	 * accountType, account and password serve the account form; userId serves login by user id. A
	 * field left unset stays null.
	 */
	private String accountType;
	private String account;
	private String password;
	private String userId;

	public String get_eventId() {
		return _eventId;
	}

	public void set_eventId(String _eventId) {
		this._eventId = _eventId;
	}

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

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

/*
 * Form bean for CAS login with a third-party account. It carries the same flow fields as
 * CasLoginData (_eventId, lt, execution) plus the third party's identifiers, token and profile
 * values. Values are read through the getters, so each getter name fixes a submitted parameter
 * name, and renaming one changes what the server receives.
 */
package com.hb.cas.net.model;

/**
 * cas 第三方账号登录提交的表单
 * 字段名即 cas 表单参数名（ClassSerializer 按 get 方法取值）
 */
public class ThirdPartyCasLoginData {

	private String _eventId;
	private String lt;
	private String execution;
	/**
	 * type, unionId, openId and accessToken identify the third-party account and its token. Each
	 * is a String that stays null until set.
	 */
	private String type;
	private String unionId;
	private String openId;
	private String accessToken;
	/**
	 * nickname, the two figure URL fields and gender are profile values passed through unchanged.
	 * No accessor checks or normalises them.
	 */
	private String nickname;
	private String figureUrl50;
	private String figureUrl100;
	private String gender;
	/**
	 * A primitive int: an unset loginIdType reads as 0, not null. Unlike the String fields, it
	 * always has a value when the getters are read.
	 */
	private int loginIdType;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUnionId() {
		return unionId;
	}

	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFigureUrl50() {
		return figureUrl50;
	}

	public void setFigureUrl50(String figureUrl50) {
		this.figureUrl50 = figureUrl50;
	}

	public String getFigureUrl100() {
		return figureUrl100;
	}

	public void setFigureUrl100(String figureUrl100) {
		this.figureUrl100 = figureUrl100;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getLoginIdType() {
		return loginIdType;
	}

	public void setLoginIdType(int loginIdType) {
		this.loginIdType = loginIdType;
	}
}

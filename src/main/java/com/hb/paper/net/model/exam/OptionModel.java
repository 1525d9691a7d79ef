/*
 * One answer option of a question, with its id, text and a flag for whether the user selected it.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;

/**
 * 
 * 功能描述：题目选项
 */
public class OptionModel implements Serializable {

	/**
	 * 选项id
	 */
	private String optionId;

	/**
	 * 选项内容
	 */
	private String content;

	/**
	 * 是否被用户选中
	 */
	private boolean user;

	public String getOptionId() {
		// Null id and content read as "" and the "" is stored, so a getter call fills the field.
		if (optionId == null) {
			optionId = "";
		}
		return optionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public String getContent() {
		if (content == null) {
			content = "";
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * A primitive boolean, so an option starts unselected.
	 */
	public boolean isUser() {
		return user;
	}

	public void setUser(boolean user) {
		this.user = user;
	}
}

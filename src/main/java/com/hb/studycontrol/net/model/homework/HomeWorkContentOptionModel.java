/*
 * Holds one answer option of a homework question: its id, its display name, whether it is the
 * correct option and whether the user selected it, mapped from the JSON keys OptionsId,
 * OptionsName, IsCorrect and IsSelected. HomeWorkContentModel.isUserAnswer reads isSelected across
 * its list of these.
 */
package com.hb.studycontrol.net.model.homework;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.net.URLDecoder;

public class HomeWorkContentOptionModel implements Serializable {
	@JSONField(name = "OptionsId")
	private String optionsId = "";
	@JSONField(name = "OptionsName")
	private String optionsName = "";
	@JSONField(name = "IsCorrect")
	private boolean isCorrect = false;
	@JSONField(name = "IsSelected")
	private boolean isSelected = false;

	public String getOptionsId() {
		return optionsId;
	}

	public void setOptionsId(String optionsId) {
		this.optionsId = optionsId;
	}

	public String getOptionsName() {
		return optionsName;
	}

	/**
	 * URL-decoded as UTF-8 like HomeWorkContentModel's text setters, keeping the raw value when
	 * decoding throws.
	 */
	public void setOptionsName(String optionsName) {
		try {
			this.optionsName = URLDecoder.decode(optionsName, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			this.optionsName = optionsName;
		}
	}

	public boolean isCorrect() {
		return isCorrect;
	}

	public void setCorrect(boolean isCorrect) {
		this.isCorrect = isCorrect;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}

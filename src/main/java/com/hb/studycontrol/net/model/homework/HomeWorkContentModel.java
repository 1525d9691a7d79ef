/*
 * Holds one homework question read from JSON under capitalised keys: its text, its type, answers
 * in three forms (an int, a string and a list of fill-in strings), scoring, comment and word-count
 * limits, and its list of answer options. The setters for title, string answer, read content,
 * content and comment URL-decode their input as UTF-8, so percent-encoded text is stored decoded,
 * and on failure they keep the raw value. isUserAnswer scans the options to tell whether any one
 * was selected.
 */
package com.hb.studycontrol.net.model.homework;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class HomeWorkContentModel implements Serializable {
	@JSONField(name = "QtId")
	private String qtId = "";
	@JSONField(name = "QtTitle")
	private String qtTitle = "";
	@JSONField(name = "WorkType")
	private int workType = 0;
	/**
	 * Starts at -1, unlike the other int fields here, which start at 0.
	 */
	@JSONField(name = "AnswerContentBool")
	private int answerContentBool = -1;
	@JSONField(name = "IsCorrect")
	private boolean isCorrect = false;
	@JSONField(name = "AnswerContentString")
	private String answerContentString = "";
	@JSONField(name = "AnswerContentFill")
	private List<String> answerContentFill = new ArrayList<String>();
	@JSONField(name = "ReadContent")
	private String readContent = "";
	@JSONField(name = "Content")
	private String content = "";
	@JSONField(name = "IsSubjective")
	private boolean isSubjective = false;// 是否主观题
	@JSONField(name = "Score")
	private double score = 0d;// 满分
	@JSONField(name = "GetScore")
	private double getScore = 0d;// 得分
	@JSONField(name = "Comment")
	private String comment = "";// 点评
	@JSONField(name = "WordCount")
	private int wordCount = 0;
	@JSONField(name = "MinWordCount")
	private int minWordCount = 0;

	@JSONField(name = "OptionsJson")
	private List<HomeWorkContentOptionModel> optionsJson = new ArrayList<HomeWorkContentOptionModel>();

	public String getQtId() {
		return qtId;
	}

	public void setQtId(String qtId) {
		this.qtId = qtId;
	}

	public String getQtTitle() {
		return qtTitle;
	}

	/**
	 * URLDecoder turns %XX escapes into UTF-8 bytes and + into a space, so "a+b%20c" is stored as
	 * "a b c". A malformed escape such as "100%" throws IllegalArgumentException and the raw text
	 * is kept; a null argument also throws, and the field becomes null.
	 */
	public void setQtTitle(String qtTitle) {
		try {
			this.qtTitle = URLDecoder.decode(qtTitle, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			this.qtTitle = qtTitle;
		}
	}

	public int getWorkType() {
		return workType;
	}

	public void setWorkType(int workType) {
		this.workType = workType;
	}

	public int getAnswerContentBool() {
		return answerContentBool;
	}

	public void setAnswerContentBool(int answerContentBool) {
		this.answerContentBool = answerContentBool;
	}

	public boolean isCorrect() {
		return isCorrect;
	}

	public void setCorrect(boolean isCorrect) {
		this.isCorrect = isCorrect;
	}

	public String getAnswerContentString() {
		return answerContentString;
	}

	/**
	 * Decoded as in setQtTitle, so a literal + in an answer becomes a space unless it arrived as
	 * %2B.
	 */
	public void setAnswerContentString(String answerContentString) {
		try {
			this.answerContentString = URLDecoder.decode(answerContentString,
					"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			this.answerContentString = answerContentString;
		}
	}

	/**
	 * Returns the live list, so a caller that adds to or clears it changes this model.
	 */
	public List<String> getAnswerContentFill() {
		return answerContentFill;
	}

	public void setAnswerContentFill(List<String> answerContentFill) {
		this.answerContentFill = answerContentFill;
	}

	public String getReadContent() {
		return readContent;
	}

	public void setReadContent(String readContent) {
		try {
			this.readContent = URLDecoder.decode(readContent, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			this.readContent = readContent;
		}
	}

	public String getContent() {
		return content;
	}

	/**
	 * Same decode-or-keep-raw rule as setQtTitle.
	 */
	public void setContent(String content) {
		try {
			this.content = URLDecoder.decode(content, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			this.content = content;
		}
	}

	public boolean isSubjective() {
		return isSubjective;
	}

	public void setSubjective(boolean isSubjective) {
		this.isSubjective = isSubjective;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public double getGetScore() {
		return getScore;
	}

	public void setGetScore(double getScore) {
		this.getScore = getScore;
	}

	public String getComment() {
		return comment;
	}

	/**
	 * Same decode-or-keep-raw rule as setQtTitle.
	 */
	public void setComment(String comment) {
		try {
			this.comment = URLDecoder.decode(comment, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			this.comment = comment;
		}
	}

	public int getWordCount() {
		return wordCount;
	}

	public void setWordCount(int wordCount) {
		this.wordCount = wordCount;
	}

	public int getMinWordCount() {
		return minWordCount;
	}

	public void setMinWordCount(int minWordCount) {
		this.minWordCount = minWordCount;
	}

	public List<HomeWorkContentOptionModel> getOptionsJson() {
		return optionsJson;
	}

	public void setOptionsJson(
			List<HomeWorkContentOptionModel> optionsJson) {
		this.optionsJson = optionsJson;
	}

	/**
	 * Returns true at the first option whose isSelected is set; an empty list gives false, and a
	 * list set to null through setOptionsJson makes the loop throw NullPointerException.
	 * answerContentString and answerContentFill are not consulted.
	 */
	public boolean isUserAnswer() {
		for (HomeWorkContentOptionModel model : optionsJson)
			if (model.isSelected())
				return true;
		return false;
	}
}

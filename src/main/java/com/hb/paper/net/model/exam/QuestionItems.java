/*
 * Serializable pair of answer and explanation lists plus an item id. The list getters create and
 * store empty lists, and the id getter stores "" when null, so none of them reads back as null.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：每个题的结果
 */
public class QuestionItems implements Serializable {
	/**
	 * 答案
	 */
	private List<Questions> questions;
	
	/**
	 * 答案对应的解析
	 */
	private List<Questions> replyDtos;

	public List<Questions> getQuestions() {
		if(questions==null){
			questions=new ArrayList<Questions>();
		}
		return questions;
	}

	public void setQuestions(List<Questions> questions) {
		this.questions = questions;
	} 

	public String getItemId() {
		if(itemId==null){
			itemId="";
		}
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * Holds Questions entries, the same type as the answers list.
	 */
	public List<Questions> getReplyDtos() {
		if(replyDtos==null){
			replyDtos=new ArrayList<Questions>();
		}
		return replyDtos;
	}

	public void setReplyDtos(List<Questions> replyDtos) {
		this.replyDtos = replyDtos;
	}

	private String itemId;
}

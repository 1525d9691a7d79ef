/*
 * String constants used as event tags for answer changes, submit results, login state, screen
 * orientation and leaving the exam pager; each value is a leading dot plus the constant's name.
 */
package com.hb.paper.contants;

public class EventTag {

	public static final String QUESTION_ANSWER_CHANGE = ".QUESTION_ANSWER_CHANGE";
	public static final String POP_QUESTION_ANSWER_CHANGE = ".POP_QUESTION_ANSWER_CHANGE";
	public static final String LOGIN_OUTSTATE = ".LOGIN_OUTSTATE";
	public static final String ON_CHANGE_SCREEN_ORIENTION = ".ON_CHANGE_SCREEN_ORIENTION";
	public static final String SUBMIT_QUESTION_ANSWER_RESULT = ".SUBMIT_QUESTION_ANSWER_RESULT";
	public static final String SUBMIT_QUESTION_ANSWER_SUCCESS = ".SUBMIT_QUESTION_ANSWER_SUCCESS";
	
	/**
	 * Same pattern as the other tags; equality of these strings is all that links a sender to a
	 * receiver.
	 */
	public static final String EXAM_PAGER_BACK = ".EXAM_PAGER_BACK";
	
	/**断网重登陆（登陆状态改变）**/
	public static final String EXAM_LOGIN_RESULT = ".EXAM_LOGIN_RESULT";
	
	/**登陆**/
	public static final String LOGIN_STATE = ".LOGIN_STATE";

}

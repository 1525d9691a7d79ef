/*
 * Tag strings naming events for a changed answer, a successful answer submission, and login and
 * logout state; each value begins with a dot.
 */
package com.hb.practice.contants;

public class EventTag {
    public final static String QUESTION_ANSWER_CHANGE = ".PRACTISE_QUESTION_ANSWER_CHANGE";
    public final static String SUBMIT_QUESTION_ANSWER_SUCCESS = ".SUBMIT_PRACTISE_QUESTION_ANSWER_SUCCESS";
    public final static String LOGIN_STATE = ".LOGIN_STATE";
	public final static String LOGIN_OUTSTATE = ".LOGIN_OUTSTATE";

}

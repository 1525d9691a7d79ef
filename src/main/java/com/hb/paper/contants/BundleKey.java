/*
 * String constants used as keys for passing exam parameters such as paper id, pass score, round
 * id, jump target and exam state; nothing here reads or writes them.
 */
package com.hb.paper.contants;

public class BundleKey {

	public static final String PARAM_EXAM_JUMP_TYPE = ".PARAM_JUMP_TYPE";
	/**
	 * This is the only constant without the PARAM_ prefix and without a leading dot.
	 */
	public static final String JUMP_TYPE_HISTORY = "HISTORY";
	public static final String PARAM_PAPERID = ".PARAM_PAPERID";
	public static final String PARAM_PASSSCORE = ".PARAM_PASSSCORE";
	public static final String PARAM_ROUNDID = ".PARAM_ROUNDID";
	public static final String PARAM_HISTORY_PAPERID = ".PARAM_HISTORY_PAPERID";
	public static final String PARAM_JUMP_TAG = ".PARAM_JUMP_TAG";
	/**
	 * The string is .PARAM_JUMP_TAG_NUM, not .PARAM_JUMP_NUM, so any code using this key must go
	 * through the constant rather than retype the name.
	 */
	public static final String PARAM_JUMP_NUM = ".PARAM_JUMP_TAG_NUM";
	public static final String PARAM_IS_VIEW_LAST_ONE = ".PARAM_IS_VIEW_LAST_ONE";
	public static final String PARAM_ANSWER_PARSING = ".PARAM_ANSWER_PARSING";
	public static final String PARAM_ALL_MODEL = ".PARAM_ALL_MODEL";
	public static final String PARAM_SINGLE_MODEL = ".PARAM_SINGLE_MODEL";
	public static final String PARAM_EXAM_STATE = ".PARAM_EXAM_STATE";
	public static final String PARAM_EXAM_PUBLISHWAY = ".PARAM_EXAM_PUBLISHWAY";
	public static final String PARAM_EXAM_ROUNDID = ".PARAM_EXAM_ROUNDID";
	public static final String PARAM_EXAMNAME = ".PARAM_EXAMNAME";
}

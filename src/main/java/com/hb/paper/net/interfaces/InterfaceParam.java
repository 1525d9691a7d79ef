/*
 * Holds the relative endpoint paths for the exam service, each passed to ExamHttpUtil along with
 * the exam server host, plus integer codes for question types and an exam-submit wait value. The
 * paths are static but not final, so any code can reassign them at runtime; the type codes and
 * wait value are fixed constants.
 */
package com.hb.paper.net.interfaces;

public class InterfaceParam {

	/********************* 考试接口 ***********************************************************************/

	/** 用户退出 **/
	public static String OUT_LOGIN = "user/mobileUser/logout";
	
	/** 进入考期试卷 **/
	public static String FETCH_FOR_EXAM = "mobileOnlineExam/enterExamRound";
	/** 查看考试试卷信息 **/
	public static String LOOK_FOR_EXAM = "mobileOnlineExam/viewExamPaper";
	/** 提交小题 **/
	public static String SUBMIT_QUESTION = "mobileOnlineExam/submitQuestion";
	/** 交卷 **/
	public static String COMPLETE_EXAM = "mobileOnlineExam/completeExam";
	/** 考试登录 **/
	public static String EXAM_LOGIN = "mobileLogin/login";
	/** 考试弹出题根据ID查询 **/
	public static String GET_POP_QUESTION_BY_ID = "mobilePopQuestion/findPopQuestionById";
	/** 考试弹出题提交 **/
	public static String SUBMIT_POP_QUESTION_ANSWER = "mobilePopQuestion/submitQuizAnswer";
	/******************************** 题的类型 ****************************************************/
	/** 判断题11 **/
	public static final int TYPE_TRUE_FALSE = 11;
	/** 单选题12 **/
	public static final int TYPE_SINGLE_CHOICE = 12;
	/** 多选题13 **/
	public static final int TYPE_MULTIPLE_CHOICE = 13;
	/** 填空题14 **/
	public static final int TYPE_FILL_BLANK = 14;
	/** 主观题15 **/
	public static final int TYPE_SUBJECTIVE = 15;

	/** 交卷等待时间 **/
	public static final int EXAM_WAIT_DONE = 2;

}

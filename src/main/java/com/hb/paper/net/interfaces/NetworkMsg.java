/*
 * Defines the message codes that ExamInterface hands to setTask for each exam request, so replies
 * can be told apart by msg.what; each value must differ from the others and from codes inherited
 * from HttpNetworkMsg.
 */
package com.hb.paper.net.interfaces;

import com.hb.paper.net.http.HttpNetworkMsg;

public class NetworkMsg extends HttpNetworkMsg {

	/************************************************* 考试 **********************************************/
	/** 进入考期试卷 **/
	public static final int fetchForExam = 0x9904;
	/** 查看试卷 **/
	public static final int lookForExam = 0x9905;
	/** 提交结果 **/
	public static final int subQuizAns = 0x9901;
	/** 提交交卷 **/
	public static final int subExamAns = 0x9902;
	/** 考试登录 **/
	public static final int examLogin = 0x9903;
	/** 考试弹出题根据ID查询 **/
	public static final int getQuestionById = 0x9906;
	/** 考试弹出题提交 **/
	public static final int submitSingleQuestionAnswer = 0x9907;

}

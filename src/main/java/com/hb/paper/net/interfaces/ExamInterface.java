/*
 * Queues each exam request as a task on the shared HttpImplementTopLayout instance rather than
 * running it here. Every method packs its arguments into an Object array, tags the task with a
 * NetworkMsg code and names the ExamNetwork method to run by class name and method-name string,
 * along with the Handler that is given the task. The array's element order and types follow the
 * matching ExamNetwork signature, which is why ints and booleans are turned into Strings and
 * answer lists are copied into an ArrayList.
 */
package com.hb.paper.net.interfaces;

import android.os.Handler;

import com.hb.paper.net.http.HttpImplementTopLayout;
import com.hb.paper.net.interfaces.impl.ExamNetwork;
import com.hb.paper.net.model.exam.AnswerItemModel;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.ReplyDto;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;

import java.util.ArrayList;
import java.util.List;

public class ExamInterface {
	/************************************************* 考试 **********************************************/

	/**
	 * 获取考试试卷信息
	 * 
	 * @param handler
	 */
	public static void fetchForExam(Handler handler, String examRoundId) {
		// String.valueOf turns a null id into the text "null" rather than null, so ExamNetwork
		// always receives a non-null String.
		Object[] params = new Object[] { String.valueOf(examRoundId) };
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.fetchForExam,
				handler, ExamNetwork.class.getName(), "fetchForExam", params);
	}

	/**
	 * 查看试卷信息
	 * 
	 * @param handler
	 */
	public static void lookForExam(Handler handler, boolean viewLastOne,
			String answerExamPaperId, String historyAnswerExamPaperId) {
		// ExamNetwork.lookForExam takes three Strings, so the flag travels as text: true becomes
		// "true".
		Object[] params = new Object[] { String.valueOf(viewLastOne),
				String.valueOf(answerExamPaperId),
				String.valueOf(historyAnswerExamPaperId) };
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.lookForExam,
				handler, ExamNetwork.class.getName(), "lookForExam", params);
	}

	/**
	 * 提交小题的答案
	 * 
	 * @param handler
	 */
	public static void subQuizAns(Handler handler, AnswerItemModel reply) {
		// The answers are copied into a new ArrayList to match the ArrayList<String> parameter of
		// ExamNetwork.subQuizAns, which writes this list back into the reply before sending. A
		// null reply or a null answer list throws here, on the caller's thread, before any task is
		// queued.
		List<String> requestList = new ArrayList<String>();
		requestList.addAll(reply.getAnswersResult());
		Object[] params = new Object[] { reply, requestList };
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.subQuizAns,
				handler, ExamNetwork.class.getName(), "subQuizAns", params);
	}

	/**
	 * 交卷
	 **/
	public static void subExamAnwer(Handler handler, ReplyDto replyDto,
			boolean end) {
		// The end flag is sent as "true" or "false" text to match the String parameter of
		// ExamNetwork.subExamAnwer.
		Object[] params = new Object[] { replyDto, String.valueOf(end) };
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.subExamAns,
				handler, ExamNetwork.class.getName(), "subExamAnwer", params);
	}

	/**
	 * 考试站点登录
	 **/
	public static void examLogin(Handler handler, ExamPlatformInfo platformInfo) {
		Object[] params = new Object[] { platformInfo };
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.examLogin,
				handler, ExamNetwork.class.getName(), "examLogin", params);
	}

	/**
	 * 根据ID获取弹出题
	 **/
	public static void getQuestionById(Handler handler,
			List<String> quizIdList, int quizSourceType) {
		// The source type travels as text and is parsed back to an int by
		// ExamNetwork.getQuestionById, where the id list is only sent when the type is 1.
		Object[] params = new Object[] { quizIdList,
				String.valueOf(quizSourceType) };
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getQuestionById,
				handler, ExamNetwork.class.getName(), "getQuestionById", params);
	}

	/**
	 * 提交弹出题
	 **/
	public static void submitSingleQuestionAnswer(Handler handler,
			PopQuestionAnswerModel reply, int type, QuestionModel datas) {
		// Same copy as in subQuizAns: the answer list becomes an ArrayList that ExamNetwork sets
		// back onto the reply; type and datas are passed on unchanged.
		List<String> requestList = new ArrayList<String>();
		requestList.addAll(reply.getAnswer());
		Object[] params = new Object[] { reply, requestList,
				String.valueOf(type), datas };
		HttpImplementTopLayout.getInstance().setTask(
				NetworkMsg.submitSingleQuestionAnswer, handler,
				ExamNetwork.class.getName(), "submitSingleQuestionAnswer",
				params);
	}

	/**
	 * 根据ID获取弹出题
	 **/
	public static void getQuestionById(Handler handler,
			List<String> quizIdList, int quizSourceType,
			ExamPlatformInfo platformInfo) {
		// The ExamNetwork overload reads every platform getter without a null check, so a missing
		// platformInfo is replaced by an empty one instead of failing there.
		if (platformInfo == null) {
			platformInfo = new ExamPlatformInfo();
		}
		Object[] params = new Object[] { quizIdList,
				String.valueOf(quizSourceType), platformInfo };
		// This uses the same message code and method name as the two-argument version; only the
		// extra array element differs, so a handler cannot tell the two apart by msg.what.
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getQuestionById,
				handler, ExamNetwork.class.getName(), "getQuestionById", params);
	}
	
	/**
	 * 提交弹出题
	 **/
	public static void submitSingleQuestionAnswer(Handler handler,
			PopQuestionAnswerModel reply, int type, QuestionModel datas,
			ExamPlatformInfo platformInfo) {
		List<String> requestList = new ArrayList<String>();
		requestList.addAll(reply.getAnswer());
		// As in getQuestionById, a null platformInfo becomes an empty one because ExamNetwork
		// copies its fields onto the reply without checking for null.
		if (platformInfo == null) {
			platformInfo = new ExamPlatformInfo();
		}
		Object[] params = new Object[] { reply, requestList,
				String.valueOf(type), datas, platformInfo };
		HttpImplementTopLayout.getInstance().setTask(
				NetworkMsg.submitSingleQuestionAnswer, handler,
				ExamNetwork.class.getName(), "submitSingleQuestionAnswer",
				params);
	}

}

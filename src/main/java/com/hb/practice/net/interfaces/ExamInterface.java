/*
 * Queues the exam requests on a shared HTTP task layer. Each static method packs its arguments
 * into an Object array and hands it to HttpImplementTopLayout.setTask, together with a NetworkMsg
 * id, the caller's Handler, the ExamNetwork class name and a method name. The array's order and
 * element types line up with the parameters of the ExamNetwork method of the same name, so the two
 * sides must change together.
 */
package com.hb.practice.net.interfaces;

import android.os.Handler;

import com.hb.practice.net.http.HttpImplementTopLayout;
import com.hb.practice.net.interfaces.impl.ExamNetwork;
import com.hb.practice.net.model.exam.AnswerItemModel;
import com.hb.practice.net.model.exam.ExamObjectDtosModel;
import com.hb.practice.net.model.exam.PracticeExamPlatformInfo;
import com.hb.practice.net.model.exam.ReplyDto;

import java.util.ArrayList;

public class ExamInterface {


    public static void subQuizAns(Handler handler, AnswerItemModel quizAnsw){
        // Copies the answers into a new ArrayList, so the array carries its own list and not the
        // model's collection.
        ArrayList<String> strings = new ArrayList<String>();
        strings.addAll(quizAnsw.getAnswersResult());
        // The four numeric values become strings because ExamNetwork.subQuizAns takes String for
        // them; an index of 3, for example, is passed as "3".
        Object[] objects = {strings,String.valueOf(quizAnsw.getAnswerExamPaperId()),String.valueOf(quizAnsw.getIndex()),String.valueOf(quizAnsw.getSubIndex()),String.valueOf(quizAnsw.getSubmitType())};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.subQuizAns,handler, ExamNetwork.class.getName(),"subQuizAns",objects);


    }

    public static void subExamAnwer(Handler handler, ReplyDto replyDto, boolean isTimeOut){
        // String.valueOf turns the flag into "true" or "false", which ExamNetwork sends as the end
        // field.
        Object[] objects = {replyDto, String.valueOf(isTimeOut)};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.subExamAns,handler, ExamNetwork.class.getName(),"subExamAnwer",objects);


    }

    /**
     * 考试平台登陆
     */
    public static void examLogin(Handler handler,PracticeExamPlatformInfo practiceExamPlatformInfo) {
        Object[] objects={practiceExamPlatformInfo};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.examLogin,handler, ExamNetwork.class.getName(),"examLogin",objects);
    }
    /**
     *
     * @param paperId 试卷ID
     * @param historyId 历史答案ID
     */
    public static void lookForExam(Handler handler, boolean isTimeOut,String paperId,String historyId){
        // String.valueOf leaves a String unchanged, except that null becomes the four-character
        // text "null" and is sent that way.
        Object[] objects = {String.valueOf(isTimeOut),String.valueOf(paperId),String.valueOf(historyId)};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.lookForExam,handler, ExamNetwork.class.getName(),"lookForExam",objects);


    }

    public static void fetchForExam(Handler handler, String practiseExamId,ArrayList<ExamObjectDtosModel> examObjectDtos){
        Object[] objects = {String.valueOf(practiseExamId),examObjectDtos};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.fetchForExam,handler, ExamNetwork.class.getName(),"fetchForExam",objects);


    }



}

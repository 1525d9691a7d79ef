/*
 * Holds the server endpoint paths, which ExamNetwork appends to the exam server host, plus integer
 * codes for question types and an exam state.
 */
package com.hb.practice.net.interfaces;

public class InterfaceParam {

    //更换用户
    public static String OUT_LOGIN="user/mobileUser/logout";

    public static final int TYPE_FILL_BLANK=14;//填空题

    public static final int TYPE_MULTIPLE_CHOICE=13;//多选题

    public static final int TYPE_SINGLE_CHOICE=12;//单选题

    public static final int TYPE_TRUE_FALSE=11;//判断题

    public static final int TYPE_SUBJECTIVE=15;//主观题

    public static final int EXAM_WAIT_DONE=2;


    /**
     * These paths are relative; ExamNetwork passes each one, with PracticeEngine's exam server
     * host, to ExamHttpUtil.
     */
    public static String LOOK_FOR_EXAM="mobileOnlinePractise/viewPractiseAnswerExamPaperHistoryAnswerInfo";

    public static String FETCH_FOR_EXAM="mobileOnlinePractise/enterPractise";

    public static String SUBMIT_QUESTION="mobileOnlinePractise/submitQuestion";
    public static String COMPLETE_EXAM="mobileOnlinePractise/completeExam";

    /**
     * Login is posted through ExamHttpUtil.postRequestPortal_hbLogin, while the other paths use
     * postRequestPortal_hb.
     */
    public static String EXAM_LOGIN="mobileLogin/login";





}

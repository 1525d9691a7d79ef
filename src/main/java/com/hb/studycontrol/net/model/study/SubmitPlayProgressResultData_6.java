package com.hb.studycontrol.net.model.study;

/***
 * 提交课件学习进度
 * SubmitPlayProgressResultData_6
 */
public class SubmitPlayProgressResultData_6 extends PlayInitResultData_6 {

}

/*
 * String keys for the extras that carry practice and exam data between screens, such as course,
 * answer-sheet and paper IDs, exam state, publish way and exam name; each key value begins with a
 * dot.
 */
package com.hb.practice.contants;

public class BundleKey {

    public final static String PARAM_COURSE_ID = ".PARAM_COURSE_ID";//课程id

    public final static String PARAM_ROUNDID = ".PARAM_ROUNDID";//答卷id

    public final static String PARAM_EXAM_ROUNDID = ".PARAM_EXAM_ROUNDID";//考试答卷id

    public final static String PARAM_HISTORY_PAPERID = ".PARAM_HISTORY_PAPERID";//历史答卷id
    public final static String PARAM_PAPERID = ".PARAM_PAPERID";//新开考试时的paper_id;

    public final static String PARAM_SINGLE_MODEL = ".PARAM_SINGLE_MODEL";
    public final static String PARAM_ALL_MODEL = ".PARAM_ALL_MODEL";
    public final static String PARAM_CURRENT_PRACTICE_INFOID = ".PARAM_CURRENT_PRACTICE_INFOID";
    public final static String PARAM_JUMP_TAG = ".PARAM_JUMP_TAG";
    public final static String PARAM_PRACTICE_TIMES = ".PARAM_PRACTICE_TIMES";
    public final static String PARAM_PRACTICE_OBJECTDTOS = ".PARAM_PRACTICE_OBJECTDTOS";
    /**
     * The key string here is .PARAM_JUMP_TAG_NUM, so code that reads or writes this extra must use
     * this constant rather than build the string from the field's name.
     */
    public final static String PARAM_JUMP_NUM = ".PARAM_JUMP_TAG_NUM";
    public final static String PARAM_EXAM_STATE = ".PARAM_EXAM_STATE";  //考试处于什么状态，考试未开始，考试进行中，考试已结束
    public final static String PARAM_EXAM_PUBLISHWAY = ".PARAM_EXAM_PUBLISHWAY";
    public final static String PARAM_EXAMNAME = ".PARAM_EXAMNAME";//考试名字
}

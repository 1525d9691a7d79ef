/*
 * Message ids for the exam requests, 0x9901 through 0x9905, added to HttpNetworkMsg's constants;
 * ExamInterface passes one as each task's id.
 */
package com.hb.practice.net.interfaces;

import com.hb.practice.net.http.HttpNetworkMsg;

/**
 * 网络消息常量
 */
public class NetworkMsg extends HttpNetworkMsg {

    public static final int subQuizAns=0x9901;

    public static final int subExamAns=0x9902;

    public static final int examLogin=0x9903;

    public static final int fetchForExam=0x9904;
    public static final int lookForExam=0x9905;

}

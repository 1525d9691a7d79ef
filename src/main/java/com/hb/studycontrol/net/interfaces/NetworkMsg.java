/*
 * Integer task codes for study-platform requests. StudyPlatformInterface passes each one as the
 * first argument to HttpImplementTopLayout.setTask. The _5 and _6 pairs separate two variants of
 * play initialisation and progress submission.
 */
package com.hb.studycontrol.net.interfaces;

import com.hb.paper.net.http.HttpNetworkMsg;

public class NetworkMsg extends HttpNetworkMsg {

    /** 获取课件列表 **/
    public static final int getCourseWareList = 0x0702;
    /** 获取课件信息 **/
    public static final int getCourseWareInfo = 0x0207;
    /**获取平台、容器、计划的信息**/
    public static final int getPlatformInfo = 0x0701;
    /**获取防伪销码**/
    public static final int getAntiFakeContent = 0x0802;
    
    /**初始化播放**/
    public static final int playInit_5 = 0x0703;
    /**提交播放进度**/
    public static final int submitPlayProgress_5 = 0x0704;
    /**初始化播放**/
    public static final int playInit_6 = 0x0705;
    /**提交播放进度**/
    public static final int submitPlayProgress_6 = 0x0706;
    
    /**二级域名**/
    public static final int doorChainDomain = 0x0803;
}

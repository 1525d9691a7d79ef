/*
 * Shared constants for the study-control network layer: charset names, result codes, request field
 * names, fixed paging and option strings, relative request paths, answer-check flags and content
 * type strings. Most fields are static but not final, so any code can reassign them while the app
 * runs. GET_PLATFORM_INFO and GET_ANTIFAKE_CONTENT have no initialiser and stay null until
 * something assigns them.
 */
package com.hb.studycontrol.net.interfaces;

public class InterfaceParam {
    /** 接口默认的charset **/
    public final static String UTF_8 = "utf-8";
    public final static String GBK = "GB2312";
    
    // 请求结果返回码定义
    public static int SUCCESS = 200;
    /**
     * Result codes are plain ints and are not final, so a caller can change them globally.
     */
    public static int FAIL = 500;
    
    // 校验码 字段
    public static String CHECK_CODE = "verifyCode";
    /**
     * Request field names for the check code and the system time, matching the verifyCode and
     * sysTime values passed when submitting progress.
     */
    public static String CHECK_TIME = "sysTime";

    // 接口请求参数定义
    // limit 固定请求数量
    public static String NETWORK_LIMIT = "25";
    // 枚举参数定义
    public static String NETWORK_PARAM_NULL = "";
    public static String NETWORK_PARAM_START = "1";
    public static String NETWORK_PARAM_TRUE = "true";
    public static String NETWORK_PARAM_OLD = "old";
    public static String NETWORK_PARAM_NEW = "new";
    public static String NETWORK_PARAM_FALSE = "false";
    /**
     * Uses "-1" as the invalid marker, the same value StudyPlatformInterface substitutes for a
     * missing bookId.
     */
    public static String NETWORK_INVALID_MAXID = "-1";

    
    /** 获取平台、容器、计划的信息 **/
    public static String GET_PLATFORM_INFO;
    /** 课件是否需要答题验证 **/
    public static final int PLAY_TEST_TRUE = 1;
    /**
     * Answer-check flag: 1 means answering is required during playback and 0 means it is not.
     */
    public static final int PLAY_TEST_FALSE = 0;
    /**获取防伪销码**/
    public static String GET_ANTIFAKE_CONTENT;
    /**初始化播放**/
    public static String PLAY_INIT = "user/mobileCourseController/initCoursePlay";
    /**提交播放进度**/
    public static String SUBMIT_PLAY_PROGRESS = "user/mobileCourseController/timingCoursePlay";
    /**获取加密播放地址**/
    public static String HUAWEICLOUDVIDEO = "huaweiCloudVideo/createAuthInfoPlayUrl";
    /**
     * Content type strings, held as final constants unlike the path fields above.
     */
    public static final String PLATORM_6_TYPE_SINGLE = "single";
    public static final String PLATORM_6_TYPE_PDF = "pdf";
    public static final String PLATORM_6_TYPE_SCORM = "scorm";
    public static final String PLATORM_6_TYPE_THREE = "three";
}

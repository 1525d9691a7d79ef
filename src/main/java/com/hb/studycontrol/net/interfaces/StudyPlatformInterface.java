/*
 * Static entry points that queue study-platform requests without doing any networking themselves.
 * Each method fills in defaults, packs its arguments in a fixed order into an Object array and
 * runs it through formatObjectWithNull. It then hands the array to HttpImplementTopLayout together
 * with a NetworkMsg code, the reply Handler, the StudyPlatformNetwork class name and a method name
 * string. Only these names and the positional array are passed, so the element order and the
 * method name string are what tie a call here to its implementation. The shorter overloads
 * delegate to the longer ones with null markers.
 */
package com.hb.studycontrol.net.interfaces;

import android.os.Handler;

import com.hb.paper.net.http.HttpImplementTopLayout;
import com.hb.studycontrol.net.interfaces.impl.StudyPlatformNetwork;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.study.CustomDataModel;

import java.util.List;

public class StudyPlatformInterface {

    /**
     * 初始化加载播放
     * 
     * @param handler 回调接口
     * @param appId 平台唯一标识
     * @param planId 课件所属计划
     * @param userId 用户唯一标识
     * @param courseId 课件id
     * @param token 接口唯一标识
     */
    public static void playInit_6(Handler handler, String planId, String userId, String courseId, String server,
            String token, String companyId, String appId, String bookId) {
        // Passes msg as null, so the longer form builds the 8-element array and the learned value
        // of true is not sent.
        playInit_6(handler, planId, userId, courseId, server, token, companyId, appId, bookId, null, true);
    }
    
    /**
     * 初始化加载播放
     * 
     * @param handler 回调接口
     * @param appId 平台唯一标识
     * @param planId 课件所属计划
     * @param userId 用户唯一标识
     * @param courseId 课件id
     * @param token 接口唯一标识
     * @param companyId 请求域名源
     */
    public static void playInit_6(Handler handler, String planId, String userId, String courseId, String server,
            String token, String companyId, String appId, String bookId, List<MarkerModel> msg, Boolean learned) {
        // A missing bookId becomes "-1" instead of the empty string formatObjectWithNull would
        // give it.
        if (bookId == null) {
            bookId = "-1";
        }
        Object[] tParams = null;
        // Without markers the array has 8 elements. With markers it has 10, adding msg and learned
        // at the end. A null learned in that case becomes "".
        if (msg == null) {
            tParams = StudyPlatformInterface.formatObjectWithNull(new Object[] {planId, userId, courseId, server,
                    token, companyId, appId, bookId});
        } else {
            tParams = StudyPlatformInterface.formatObjectWithNull(new Object[] {planId, userId, courseId, server,
                    token, companyId, appId, bookId, msg, learned});
        }

        // The target is chosen by the literal "playInit_6", so renaming the implementing method
        // also requires changing this string.
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.playInit_6,
                handler, StudyPlatformNetwork.class.getName(), "playInit_6",
                tParams);
    }
    
    /**
     * 提交播放进度信息
     * 
     * @param handler 回调接口
     * @param appId 平台唯一标识
     * @param planId 课件所属计划
     * @param userId 用户唯一标识
     * @param courseId 课件id
     */
    public static void submitPlayProgress_6(Handler handler, String planId, String courseId, String userId,
            String verifyCode, String server, Integer second, Float percent, Integer answerPercent,
            String resolveStatus, String versionId, String companyId, String stayTime, Long sysTime, String appId,
            String bookId) {
        // Delegates with msg null, so the 15-element array is sent.
        submitPlayProgress_6(handler, planId, courseId, userId, verifyCode, server, second, percent, answerPercent,
                resolveStatus, versionId, companyId, stayTime, sysTime, appId, bookId, null);
    }
    
    /**
     * 提交播放进度信息
     * 
     * @param handler 回调接口
     * @param appId 平台唯一标识
     * @param planId 课件所属计划
     * @param userId 用户唯一标识
     * @param courseId 课件id
     */
    public static void submitPlayProgress_6(Handler handler, String planId, String courseId, String userId,
            String verifyCode, String server, Integer second, Float percent, Integer answerPercent,
            String resolveStatus, String versionId, String companyId, String stayTime, Long sysTime, String appId,
            String bookId, List<MarkerModel> msg) {
        // courseId and planId default to "" here, which formatObjectWithNull would also do. bookId
        // defaults to "-1".
        if (courseId == null) {
            courseId = "";
        }
        if (planId == null) {
            planId = "";
        }
        if (bookId == null) {
            bookId = "-1";
        }

        Object[] tParams = null;
        // 15 elements without markers, or 16 with msg appended last. Numeric fields such as
        // second, percent or sysTime become "" when null.
        if (msg == null) {
            tParams = StudyPlatformInterface
                    .formatObjectWithNull(new Object[] {planId, courseId, userId, verifyCode, server, second, percent,
                            answerPercent, resolveStatus, versionId, companyId, stayTime, sysTime, appId, bookId});
        } else {
            tParams = StudyPlatformInterface
                    .formatObjectWithNull(new Object[] {planId, courseId, userId, verifyCode, server, second, percent,
                            answerPercent, resolveStatus, versionId, companyId, stayTime, sysTime, appId, bookId, msg});
        }

        HttpImplementTopLayout.getInstance().setTask(
                NetworkMsg.submitPlayProgress_6, handler,
                StudyPlatformNetwork.class.getName(), "submitPlayProgress_6", tParams);
    }

    /**
     * 初始化加载播放
     * 
     * @param handler 回调接口
     * @param appId 平台唯一标识
     * @param planId 课件所属计划
     * @param userId 用户唯一标识
     * @param courseId 课件id
     */
    public static void playInit_5(Handler handler, String appId, String planId, String userId, String courseId) {
        // No defaults are applied, so any null argument is sent as "".
        Object[] tParams = StudyPlatformInterface.formatObjectWithNull(new Object[] {appId, planId, userId, courseId});

        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.playInit_5, handler,
                StudyPlatformNetwork.class.getName(), "playInit_5", tParams);
    }

    /**
     * 提交播放进度信息
     * 
     * @param handler 回调接口
     * @param appId 平台唯一标识
     * @param planId 课件所属计划
     * @param userId 用户唯一标识
     * @param courseId 课件id
     */
    public static void submitPlayProgress_5(Handler handler, String appId, String planId, String userId,
            String courseId, String verifyCode, Long sysTime, Long second, CustomDataModel model) {
        // A null CustomDataModel, sysTime or second is replaced by "" in the array.
        Object[] tParams = StudyPlatformInterface.formatObjectWithNull(new Object[] {appId, planId, userId, courseId,
                verifyCode, sysTime, second, model});

        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.submitPlayProgress_5,
                handler, StudyPlatformNetwork.class.getName(), "submitPlayProgress_5", tParams);
    }

    /**
     * 获取防伪销码
     * 
     * @param handler 回调接口
     * @param appId 平台唯一标识
     * @param planId 课件所属计划
     * @param userId 用户唯一标识
     * @param courseId 课件id
     */
    public static void getAnitFakeContent(Handler handler, String courseId, String appId, String planId, String userId) {
        // Sends the method name getAntiFakeContent with the arguments ordered courseId, appId,
        // planId, userId.
        Object[] tParams = StudyPlatformInterface.formatObjectWithNull(new Object[] {courseId, appId, planId, userId});
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getAntiFakeContent,
                handler, StudyPlatformNetwork.class.getName(), "getAntiFakeContent", tParams);
    }

    /**
     * Changes the given array in place and returns that same array. A null is never an instance of
     * List, so every null entry becomes "", while non-null values are left untouched. For example,
     * {"p", null, 5} becomes {"p", "", 5}.
     */
    public static Object[] formatObjectWithNull(Object[] objects) {
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] == null) {
                if (!(objects[i] instanceof List)) {
                    objects[i] = "";
                }
            }
        }
        return objects;
    }

    /**
     * Sends domain, appId and bookId in that order. A null bookId becomes "" here, not "-1" as in
     * the play methods.
     */
    public static void doorChainDomain(Handler handler, String domain, String appId, String bookId) {
        Object[] tParams = StudyPlatformInterface.formatObjectWithNull(new Object[] {domain, appId, bookId});
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.doorChainDomain,
                handler, StudyPlatformNetwork.class.getName(), "doorChainDomain", tParams);
    }
}

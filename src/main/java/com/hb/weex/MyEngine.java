/*
 * Keeps app-wide state in a lazily created singleton: the current user, the logged-in flag and the
 * launcher-login flag. The public static hosts, keys and secret are read from AppConfig once, when
 * the class loads. Later AppConfig changes are therefore not seen by them, whereas getServerDomain
 * reads its value on every call. setUserLogin copies each login change into PaperEngine. initExam
 * hands the current user to PaperEngine, logs in to the exam platform and posts the outcome on the
 * EventBus.
 */
package com.hb.weex;

import android.os.Message;

import com.alibaba.weex.commons.util.AppConfig;
import com.hb.paper.PaperEngine;
import com.hb.paper.net.interfaces.ExamInterface;
import com.hb.paper.net.interfaces.NetworkHandler;
import com.hb.paper.net.model.ResultObject;
import com.hb.weex.biz.conf.AppConfigManager;
import com.hb.weex.net.model.user.UserModel;

import org.android.eventbus.eventbus.EventBus;

/**
 * 应用引擎：服务器地址（来自应用设置）、当前用户、登录状态
 */
public class MyEngine {

    /** 单点登录客户端端口 */
    public static String CAS_PORT = AppConfig.get("cas_port");
    /** 单点登录根路径 */
    public static String CAS_URL = AppConfig.get("cas_url");
    /** 蒲公英 API key */
    public static String PgyApiKey = AppConfig.get("pgy_api_key");
    /** 蒲公英应用 ID */
    public static String PgyAppId = AppConfig.get("pgy_app_id");
    /** 考试服务器地址 */
    public static String SERVER_HOST_EXAM_DOMAIN = AppConfig.get("exam_server_host");
    /** weex 页面服务器地址 */
    public static String WEEX_HTML_SERVER_HOST = AppConfig.get("weex_html_host");

    /** 本地保存密码的加密密钥 */
    public String HBSecret = AppConfig.get("hb_secret");

    /**
     * Created on the first getInstance call.
     */
    private static MyEngine mInstance;

    /**
     * Starts as an empty user instead of null, so reading fields before login does not throw.
     */
    private UserModel mCurrentUser = new UserModel(); // 未登录时为空用户

    private boolean mIsUserLogin;

    /**
     * Cleared by every setUserLogin(true, ...) call; otherwise only setLauncherLogin changes it.
     */
    private boolean mIsLauncherLogin;

    public static MyEngine getInstance() {
        if (mInstance == null) {
            mInstance = new MyEngine();
        }
        return mInstance;
    }

    /**
     * 服务器域名（主机:端口）
     */
    public static String getServerDomain() {
        return AppConfig.get("server_domain");
    }

    /**
     * 服务器地址，接口路径直接拼在其后
     */
    public String getServerHost() {
        return "http://" + getServerDomain() + "/";
    }

    public UserModel getCurrentUser() {
        return mCurrentUser;
    }

    public void setCurrentUser(UserModel user) {
        mCurrentUser = user;
    }

    public boolean isUserLogin() {
        return mIsUserLogin;
    }

    public void setUserLogin(boolean isLogin) {
        // Uses login type 0.
        setUserLogin(isLogin, 0);
    }

    /**
     * @param isLogin   是否已登录
     * @param loginType 登录方式（未使用）
     */
    public void setUserLogin(boolean isLogin, int loginType) {
        mIsUserLogin = isLogin;
        if (isLogin) {
            mIsLauncherLogin = false; // 重新登录后，下次登录过期再回到登录页
        }
        // Pushed on every call, true or false, so the exam module follows the app's login state.
        PaperEngine.getInstance().setUserLogin(isLogin, loginType);
    }

    public boolean isLauncherLogin() {
        return mIsLauncherLogin;
    }

    public void setLauncherLogin(boolean isLauncherLogin) {
        mIsLauncherLogin = isLauncherLogin;
    }

    /**
     * 考试登录：把当前用户交给考试模块并登录考试平台，结果以 ".EXAM_LOGIN_RESULT" 发出（"true"/"false"）
     */
    public void initExam() {
        // The user is handed over before the login request is sent.
        PaperEngine.getInstance().setCurrentUser(mCurrentUser);
        ExamInterface.examLogin(new NetworkHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Success only when the reply is a ResultObject whose head code is 200; any other
                // message counts as a failure.
                boolean success = msg.obj instanceof ResultObject
                        && ((ResultObject) msg.obj).getHead().getCode() == 200;
                // Posts the text "true" or "false" under the tag ".EXAM_LOGIN_RESULT", not a
                // boolean.
                EventBus.getDefault().post(String.valueOf(success), ".EXAM_LOGIN_RESULT");
            }
        }, AppConfigManager.getInstance().getExamPlatformInfo());
    }
}

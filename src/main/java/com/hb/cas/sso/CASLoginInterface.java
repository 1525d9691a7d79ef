/*
 * Turns CAS single sign-on calls into ResultObject results. The constructor fixes the login and
 * validate URLs, the CAS client root with its port appended, and the server domain and port. Each
 * login method passes these values and the user's credentials to SSOUtil or ThirdPartySSOUtil,
 * parses the returned string as a CASModel, and maps its state into a ResultHeader code. An empty
 * or null reply also notifies the single static listener registered through setOnLoginAbnormal.
 */
package com.hb.cas.sso;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.hb.cas.net.model.CASModel;
import com.hb.cas.net.model.ResultHeader;
import com.hb.cas.net.model.ResultObject;

/**
 * 单点登录总接口
 */
public class CASLoginInterface {

    /**
     * 重新登录成功的code
     */
    public static final int AUTO_LOGIN_AGAIN_SUCCESS = 20000;

    /**
     * 重新登录失败的code
     */
    public static final int AUTO_LOGIN_AGAIN_FAIL    = 10000;

    /**
     * 登录url
     */
    private String URL_LOGIN_TEMPLATE;

    /**
     * 登录url
     */
    private String URL_LOGIN_TEMPLATE_PARAM;

    /**
     * cas的端口
     */
    private String CAS_PORT;
    /**
     * cas基础connect_url
     */
    private String CAS_URL;
    /**
     * 服务器端的端口
     */
    private String SERVER_PORT;
    /**
     * 请求域名
     */
    private String addressDomain;

    /**
     * Callback for an empty or null reply from the SSO helpers. It is notified before parsing goes
     * on, so the caller still gets a ResultObject afterwards.
     */
    public static interface loginResult {

        /**
         * 单点登录异常
         */
        void onLoginAbnormal();
    }

    /**
     * Static, so one listener serves every instance, and registering on any instance replaces it
     * for all; while it is null, the abnormal case is only logged.
     */
    private static loginResult loginResult;

    /**
     * @param casLoginUrl
     * @param casValidateUrl
     * @param addressDomain  服务器域名
     * @param casPort        单点登录 客户端的端口号
     * @param casClientUrl   单点登录 客户端的根路径
     * @param serverPort     服务器端口号
     */
    public CASLoginInterface(String casLoginUrl, String casValidateUrl, String addressDomain, String casPort, String casClientUrl,
                             String serverPort) {
        this.URL_LOGIN_TEMPLATE = casLoginUrl;
        this.URL_LOGIN_TEMPLATE_PARAM = casValidateUrl;
        this.addressDomain = addressDomain;
        this.CAS_PORT = casPort;
        // The root and port are joined as plain strings, so casPort must carry its leading colon,
        // as in ":80".
        this.CAS_URL = casClientUrl + this.CAS_PORT;
        this.SERVER_PORT = serverPort;
    }

    /**
     * 账号登录
     * @param handler
     * @param mobile
     * @param pass
     */
    public ResultObject accountLogin(Handler handler, String mobile, String pass) {
        // The initial casModel is replaced by the parse below. resultObject starts without a head,
        // so if addressDomain is null or a step throws, the caller gets a result whose getHead()
        // creates an empty header.
        CASModel casModel = new CASModel();
        ResultObject resultObject = new ResultObject();
        SSOUtil.setIsDebug(true);
        if (addressDomain != null) {
            try {
                String str = SSOUtil.login(URL_LOGIN_TEMPLATE, URL_LOGIN_TEMPLATE_PARAM, CAS_URL, "http://" + addressDomain + SERVER_PORT,
                        mobile, pass);
                // An empty reply notifies the listener and logs but does not return; parsing still
                // runs, and the checks below decide the code.
                if (str == null || str.equals("")) {
                    if (loginResult != null) loginResult.onLoginAbnormal();
                    Log.e("cas error", "cas认证异常");
                }
                casModel = JSON.parseObject(str, CASModel.class);
                ResultHeader resultHeader = new ResultHeader();
                // Failures here use 501, not CODE_FAILD (500), so a caller testing for 500 will
                // not match them.
                if (casModel == null) {
                    resultHeader.setCode(501);
                    resultHeader.setMessage("登录失败");

                } else {
                    // Only a true state gives CODE_SUCCED (200), otherwise 501; in both cases the
                    // server's msg becomes the header message.
                    if (casModel.isState()) {
                        resultHeader.setCode(ResultObject.CODE_SUCCED);
                    } else {
                        resultHeader.setCode(501);
                    }
                    resultHeader.setMessage(casModel.getMsg());

                }
                // The head is attached only after parsing succeeds; an exception skips this line
                // and leaves the lazily created empty head.
                resultObject.setHead(resultHeader);
            } catch (Exception e) {
                // Every exception is swallowed here, including those from SSOUtil, so callers
                // never see a throw and must read the head code instead.
                Log.e("cas error", "cas请求格式有误");
            }

        }
        return resultObject;
    }

    /**
     * 账号登录
     * @param handler
     * @param mobile
     */
    public ResultObject accountLogin(Handler handler, String mobile) {
        // Same flow as the password overload, but SSOUtil.login gets only the mobile number; the
        // codes and listener handling are identical.
        CASModel casModel = new CASModel();
        ResultObject resultObject = new ResultObject();
        SSOUtil.setIsDebug(true);
        if (addressDomain != null) {
            try {
                String str = SSOUtil.login(URL_LOGIN_TEMPLATE, URL_LOGIN_TEMPLATE_PARAM, CAS_URL, "http://" + addressDomain + SERVER_PORT,
                        mobile);
                if (str == null || str.equals("")) {
                    if (loginResult != null) loginResult.onLoginAbnormal();
                    Log.e("cas error", "cas认证异常");
                }
                casModel = JSON.parseObject(str, CASModel.class);
                ResultHeader resultHeader = new ResultHeader();
                if (casModel == null) {
                    resultHeader.setCode(501);
                    resultHeader.setMessage("登录失败");

                } else {
                    if (casModel.isState()) {
                        resultHeader.setCode(ResultObject.CODE_SUCCED);
                    } else {
                        resultHeader.setCode(501);
                    }
                    resultHeader.setMessage(casModel.getMsg());

                }
                resultObject.setHead(resultHeader);
            } catch (Exception e) {
                Log.e("cas error", "cas请求格式有误");
            }

        }
        return resultObject;
    }


    /**
     * 更新缓存
     *  @param handler
     */
    public ResultObject updateBussinessCookie(Handler handler) {
        // Calls SSOUtil.updateBussinessCookie with the same URLs and no credentials. It reports
        // AUTO_LOGIN_AGAIN_SUCCESS (20000) or AUTO_LOGIN_AGAIN_FAIL (10000) instead of the 200/501
        // pair used by the login methods.
        CASModel casModel = new CASModel();
        ResultObject resultObject = new ResultObject();
        SSOUtil.setIsDebug(true);
        if (addressDomain != null) {
            try {
                String str = SSOUtil.updateBussinessCookie(URL_LOGIN_TEMPLATE, URL_LOGIN_TEMPLATE_PARAM, CAS_URL, "http://" + addressDomain + SERVER_PORT);
                if (str == null || str.equals("")) {
                    if (loginResult != null) loginResult.onLoginAbnormal();
                    Log.e("cas error", "cas认证异常");
                }
                casModel = JSON.parseObject(str, CASModel.class);
                ResultHeader resultHeader = new ResultHeader();
                if (casModel == null) {
                    // A null parse result fails with an empty message rather than the fixed
                    // failure text the login methods use.
                    resultHeader.setCode(CASLoginInterface.AUTO_LOGIN_AGAIN_FAIL);
                    resultHeader.setMessage("");

                } else {
                    if (casModel.isState()) {
                        resultHeader.setCode(CASLoginInterface.AUTO_LOGIN_AGAIN_SUCCESS);
                    } else {
                        resultHeader.setCode(CASLoginInterface.AUTO_LOGIN_AGAIN_FAIL);
                    }
                    resultHeader.setMessage(casModel.getMsg());

                }
                resultObject.setHead(resultHeader);
            } catch (Exception e) {
                Log.e("cas error", "cas请求格式有误");
            }

        }
        return resultObject;
    }

    /**
     * 第三方登录接口
     * @param handler
     * @param third_party_id
     */
    public ResultObject accountLoginThirdParty(Handler handler, String third_party_id, String third_party_type, String nickname, String gender,
                                               String province, String city) {
        // Delegates with an empty union_id, so both third-party overloads share one code path.
        return accountLoginThirdParty(handler, third_party_id, "", third_party_type, nickname, gender, province, city);
    }

    /**
     * 第三方登录接口
     * @param handler
     * @param third_party_id
     * @param union_id
     */
    public ResultObject accountLoginThirdParty(Handler handler, String third_party_id, String union_id, String third_party_type, String nickname,
                                               String gender, String province, String city) {
        CASModel casModel = new CASModel();
        ResultObject resultObject = new ResultObject();
        ThirdPartySSOUtil.setIsDebug(true);
        if (addressDomain != null) {
            try {
                // Arguments go in the order type, union_id, third-party id, null, nickname, null,
                // gender, so that order must match the helper's signature if either side changes.
                String str = ThirdPartySSOUtil.login(URL_LOGIN_TEMPLATE, URL_LOGIN_TEMPLATE_PARAM, CAS_URL, "http://" + addressDomain + SERVER_PORT,
                        third_party_type, union_id, third_party_id, null, nickname, null, gender);
                if (str == null || str.equals("")) {
                    if (loginResult != null) loginResult.onLoginAbnormal();
                    Log.e("cas error", "cas认证异常");
                }
                casModel = JSON.parseObject(str, CASModel.class);
                ResultHeader resultHeader = new ResultHeader();
                // The mapping matches accountLogin: 200 on a true state, and 501 on a false state
                // or a null parse.
                if (casModel == null) {
                    resultHeader.setCode(501);
                    resultHeader.setMessage("登录失败");

                } else {
                    if (casModel.isState()) {
                        resultHeader.setCode(ResultObject.CODE_SUCCED);
                    } else {
                        resultHeader.setCode(501);
                    }
                    resultHeader.setMessage(casModel.getMsg());

                }
                resultObject.setHead(resultHeader);
            } catch (Exception e) {
                Log.e("cas error", "cas请求格式有误");
            }

        }
        return resultObject;
    }

    /**
     * 处理cas异常
     */
    public void setOnLoginAbnormal(loginResult listener) {
        // Assigns the static field, so the listener outlives this instance and applies to every
        // instance.
        CASLoginInterface.loginResult = listener;
    }
}

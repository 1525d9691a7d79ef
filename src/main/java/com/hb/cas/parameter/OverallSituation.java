/*
 * Process-wide static holder for the cookie model that LoginHttpUtil.keepCookie stores after a
 * successful login; the getter creates an empty model whenever none is set.
 */
package com.hb.cas.parameter;

import com.hb.cas.net.model.LoginCookieModel;

/**
 * 保存用户登录凭证服务
 */
public class OverallSituation {
    /**
     * cookie
     */
    public static LoginCookieModel loginCookieModel;

    public static LoginCookieModel getLoginCookieModel() {
        if (loginCookieModel == null) {
            loginCookieModel = new LoginCookieModel();
        }
        return loginCookieModel;
    }

    public static void setLoginCookieModel(LoginCookieModel loginCookieModel) {
        OverallSituation.loginCookieModel = loginCookieModel;
    }
}

package com.hb.cas.sso;

import com.alibaba.fastjson.JSON;
import com.alibaba.weex.commons.util.AppConfig;
import com.hb.backend.Backend;
import com.hb.cas.net.model.ResultObject;
import com.hb.cas.parameter.OverallSituation;
import com.hb.paper.net.http.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** CAS single sign-on against the CAS stand-in, built as the app's AccountNetwork builds it. */
@RunWith(RobolectricTestRunner.class)
public class CASLoginInterfaceTest {
    private Backend backend;
    private CASLoginInterface cas;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        SessionIdManager.clearAllSession();
        OverallSituation.setLoginCookieModel(null);
        // The server domain, CAS port and CAS path come from AppConfig, next to two %s address
        // templates.
        cas = new CASLoginInterface("%s/login", "%s/mobile/sso/auth", AppConfig.get("server_domain"),
                AppConfig.get("cas_port"), AppConfig.get("cas_url"), "");
    }

    private String userInfo() {
        // Requests the user info with an empty JSON body and returns the raw response text.
        return HttpUtil.getRquestUrl_hb("http://" + AppConfig.get("server_domain") + "/", "user/userInfo/getUserInfo", "{}");
    }

    @Test
    public void accountLoginOpensSessionThatLaterRequestsCarry() {
        ResultObject result = cas.accountLogin(null, "13800000001", "study123");
        assertEquals(ResultObject.CODE_SUCCED, result.getHead().getCode());
        assertEquals("JSESSIONID", OverallSituation.getLoginCookieModel().getJSEESSIONID());
        // The stored cookie value is a session id that the backend maps to u1001.
        assertEquals("u1001", backend.sessions.get(OverallSituation.getLoginCookieModel().getIdValue()));
        String info = userInfo();
        assertEquals(200, JSON.parseObject(info).getJSONObject("head").getIntValue("code"));
        assertTrue(info, info.contains("Zhang Wei"));
    }

    @Test
    public void wrongPasswordOrUnknownUserIsRefused() {
        ResultObject result = cas.accountLogin(null, "13800000001", "exam456");
        assertEquals(501, result.getHead().getCode());
        // A wrong password gets code 501 with the server's wrong-account-or-password message. It
        // also leaves the cookie id empty, and a later user-info request gets 401.
        assertEquals("账号或密码错误", result.getHead().getMessage());
        assertEquals("", OverallSituation.getLoginCookieModel().getIdValue());
        assertEquals(401, JSON.parseObject(userInfo()).getJSONObject("head").getIntValue("code"));
        // The one-argument form signs in by user id, and an unknown id is refused with the same
        // code.
        assertEquals(501, cas.accountLogin(null, "u9999").getHead().getCode());
    }

    @Test
    public void loginByUserIdSignsInThatUser() {
        assertEquals(ResultObject.CODE_SUCCED, cas.accountLogin(null, "u1002").getHead().getCode());
        assertEquals("u1002", backend.sessions.get(OverallSituation.getLoginCookieModel().getIdValue()));
    }

    @Test
    public void cookieRefreshNeedsAnEarlierSignIn() {
        // Before any sign-in the refresh fails. After a sign-in it succeeds and issues a new
        // session id, still mapped to u1002.
        assertEquals(CASLoginInterface.AUTO_LOGIN_AGAIN_FAIL, cas.updateBussinessCookie(null).getHead().getCode());
        cas.accountLogin(null, "13800000002", "exam456");
        String first = OverallSituation.getLoginCookieModel().getIdValue();
        assertEquals(CASLoginInterface.AUTO_LOGIN_AGAIN_SUCCESS, cas.updateBussinessCookie(null).getHead().getCode());
        String renewed = OverallSituation.getLoginCookieModel().getIdValue();
        assertNotEquals(first, renewed);
        assertEquals("u1002", backend.sessions.get(renewed));
    }

    @Test
    public void thirdPartyLoginSignsInTheBoundUserOnly() {
        ResultObject result = cas.accountLoginThirdParty(null, "QQ-OPEN-1001", "qq", "Wei", "1", "Beijing", "Beijing");
        assertEquals(ResultObject.CODE_SUCCED, result.getHead().getCode());
        assertEquals("u1001", backend.sessions.get(OverallSituation.getLoginCookieModel().getIdValue()));
        // An open id bound to no user is refused with 501.
        assertEquals(501, cas.accountLoginThirdParty(null, "QQ-OPEN-9999", "qq", "X", "1", "", "").getHead().getCode());
    }
}

/*
 * Stand-in for the CAS single sign-on service (a sign-in service, not rebuilt) and the business
 * server's side of it, speaking the steps com.hb.cas.sso drives, on the accounts of users.json:
 * GET /cas/login answers the login page's JavaScript (ssoLogin={lt, execution, eventId} and the form's
 * url), or {code: 603, location} when the CASTGC cookie of an earlier sign-in comes with it; POST
 * /cas/login checks the account and password (or the user id, or the bound third-party account) and
 * answers {code: 603, location} with a CASTGC cookie, or {code: 610}; GET /mobile/sso/auth?ticket=
 * opens a session (JSESSIONID cookie) and answers {state, msg}. Also the account's info for a session.
 */
package com.hb.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CasApi implements Backend.Api {
    private int mCount;
    /** Login tickets handed out with the login page, to the TARGET they sign in to. */
    private final Map<String, String> mLoginTickets = new HashMap<String, String>();
    /** Ticket-granting tickets (CASTGC cookie) and service tickets, to the userId. */
    private final Map<String, String> mGrants = new HashMap<String, String>();
    private final Map<String, String> mServiceTickets = new HashMap<String, String>();

    @Override
    public void register(final Backend backend) {
        backend.route("/cas/login", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                return "POST".equals(request.method) ? submit(backend, request) : page(backend, request);
            }
        });
        backend.route("/mobile/sso/auth", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) {
                String userId = mServiceTickets.remove(request.param("ticket"));
                JSONObject answer = new JSONObject();
                answer.put("state", userId != null);
                answer.put("msg", userId != null ? "登录成功" : "票据无效");
                Backend.Response response = new Backend.Response(200, answer.toJSONString());
                if (userId != null) {
                    String session = "S" + (++mCount) + Long.toHexString(System.nanoTime());
                    backend.sessions.put(session, userId);
                    response.headers.put("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
                }
                return response;
            }
        });
        backend.route("/user/userInfo/getUserInfo", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                JSONObject user = backend.user(request);
                if (user == null) {
                    return new Backend.Response(401, "not signed in");
                }
                JSONObject userInfo = new JSONObject();
                userInfo.put("userId", user.get("userId"));
                userInfo.put("name", user.get("name"));
                userInfo.put("account", user.get("account"));
                int completion = user.containsKey("isCompletionInfo") ? user.getIntValue("isCompletionInfo") : 1;
                userInfo.put("isCompletionInfo", completion);
                userInfo.putAll(AccountApi.profile(backend, user));
                JSONObject data = new JSONObject();
                data.put("account", user.get("account"));
                data.put("isActived", user.containsKey("isActived") ? user.getIntValue("isActived") : 1);
                data.put("isCompletionInfo", completion);
                data.put("userInfo", userInfo);
                return Backend.result(200, "", data);
            }
        });
    }

    /** The login page, or the way back to TARGET for a client signed in already. */
    private Object page(Backend backend, Backend.Request request) {
        String target = request.param("TARGET");
        String userId = mGrants.get(request.cookies.get("CASTGC"));
        if (userId != null) {
            return location(target, userId);
        }
        String lt = "LT-" + (++mCount) + "-" + Long.toHexString(System.nanoTime());
        mLoginTickets.put(lt, target);
        return "var ssoLogin={lt:'" + lt + "',execution:'e1s1',eventId:'submit'};\n"
                + "$.ajax({url: '" + backend.url("/cas/login") + "', type: 'post', data: ssoLogin, success: "
                + request.param("callback") + "});\n";
    }

    private Object submit(Backend backend, Backend.Request request) throws Exception {
        String target = mLoginTickets.remove(request.param("lt"));
        if (target == null || !"submit".equals(request.param("_eventId"))) {
            return JSON.parseObject("{\"code\":400,\"message\":\"登录流程已失效\"}");
        }
        JSONObject user;
        if (request.param("account") != null) {
            user = backend.find("users", "account", request.param("account"));
            if (user != null && !user.getString("password").equals(request.param("password"))) {
                user = null;
            }
        } else if (request.param("userId") != null) {
            user = backend.find("users", "userId", request.param("userId"));
        } else {
            user = null;
            for (Object item : backend.data("users").getJSONArray("users")) {
                JSONObject bound = ((JSONObject) item).getJSONObject("thirdParty");
                if (bound != null && bound.getString("type").equals(request.param("type"))
                        && bound.getString("openId").equals(request.param("openId"))) {
                    user = (JSONObject) item;
                }
            }
        }
        if (user == null) {
            JSONObject answer = new JSONObject();
            answer.put("code", 610);
            return answer;
        }
        String grant = "TGT-" + (++mCount) + "-" + Long.toHexString(System.nanoTime());
        // Grants are never dropped while this object lives, unlike CAS, which expires
        // ticket-granting tickets after a period.
        mGrants.put(grant, user.getString("userId"));
        Backend.Response response = new Backend.Response(200, JSON.toJSONString(location(target, user.getString("userId"))));
        response.headers.put("Set-Cookie", "CASTGC=" + grant + "; Path=/cas");
        return response;
    }

    /** {code: 603, location: TARGET with a new service ticket for the user}. */
    private JSONObject location(String target, String userId) {
        String ticket = "ST-" + (++mCount) + "-" + Long.toHexString(System.nanoTime());
        // A service ticket here lapses only when /mobile/sso/auth spends it and has no time limit,
        // unlike CAS, whose service tickets also expire after a short time.
        mServiceTickets.put(ticket, userId);
        JSONObject answer = new JSONObject();
        answer.put("code", 603);
        answer.put("location", target + (target.contains("?") ? "&" : "?") + "ticket=" + ticket);
        return answer;
    }
}

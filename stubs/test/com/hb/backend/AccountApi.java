/*
 * Backend replacement: the platform's account and basic-data endpoints that com.hb.weex calls
 * (AccountNetwork, BasicDataNetwork). The serve context, user profiles, text-message codes and regions
 * are in the data file "basicdata"; passwords in "users". Logout ends the JSESSIONID session that
 * CasApi opens; the signed-in user's changes need it (HTTP 401 without it). A text message is not
 * sent: its code is kept in the data.
 */
package com.hb.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class AccountApi implements Backend.Api {
    /** The profile fields of UserModel that updateUserInfo changes. */
    private static final String[] PROFILE = {"name", "email", "unitID", "unitName", "areaCode", "areaName", "displayPhotoUrl"};

    private Backend mBackend;

    @Override
    public void register(final Backend backend) {
        mBackend = backend;
        backend.route("/home/mobileRegister/getServeContext", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                JSONObject context = backend.data("basicdata").getJSONObject("serveContext").clone();
                for (Map.Entry<String, Object> entry : context.entrySet()) {
                    if (String.valueOf(entry.getValue()).startsWith("/")) {
                        entry.setValue(backend.url((String) entry.getValue()));
                    }
                }
                JSONObject user = backend.user(request);
                context.put("userId", user == null ? null : user.get("userId"));
                return Backend.result(200, "", context);
            }
        });
        backend.route("/user/deliveryInformation/findRegion", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                JSONObject regions = new JSONObject();
                regions.put("provinces", backend.data("basicdata").getJSONArray("provinces"));
                return Backend.result(200, "", regions);
            }
        });
        backend.route("/user/userInfo/loginOut", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) {
                backend.sessions.remove(request.cookies.get("JSESSIONID")); // without a session there is nothing to end
                return Backend.result(200, "", new JSONObject());
            }
        });
        backend.route("/ValidateCode/SendPhoneValidateCode", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                JSONObject data = data(request);
                // No text message is sent, unlike the platform's endpoint; the six-digit code is
                // only kept in basicdata's smsCodes under "number|requestType".
                String code = String.format("%06d", (int) (Math.random() * 1000000));
                codes().put(data.getString("telNumber") + "|" + data.getString("requestType"), code);
                return Backend.result(200, "", new JSONObject());
            }
        });
        backend.route("/ValidateCode/ValidatePhoneCode", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                JSONObject data = data(request);
                String code = codes().getString(data.getString("telNumber") + "|" + data.getString("requestType"));
                boolean right = code != null && code.equals(data.getString("smsCode"));
                return Backend.result(right ? 200 : 500, right ? "" : "验证码错误", new JSONObject());
            }
        });
        backend.route("/UserInfo/", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                synchronized (backend) {
                    return userInfo(request, request.path.substring("/UserInfo/".length()), data(request));
                }
            }
        });
        backend.route("/News/AppComment", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                JSONObject data = data(request);
                JSONObject user = backend.user(request);
                data.put("userId", user == null ? null : user.get("userId"));
                synchronized (backend) {
                    backend.data("basicdata").getJSONArray("feedback").add(data);
                }
                return Backend.result(200, "", new JSONObject());
            }
        });
    }

    /** The account actions under UserInfo/: activating, a forgotten password, and the signed-in user's changes. */
    private Object userInfo(Backend.Request request, String action, JSONObject data) throws Exception {
        if (action.equals("ActivateAccount") || action.equals("FindUserPassword")) {
            JSONObject user = userByTel(data.getString("telNumber"));
            if (user == null || !takeCode(data.getString("telNumber"), data.getString("smsCode"))) {
                return Backend.result(500, "验证码错误", new JSONObject());
            }
            if (action.equals("ActivateAccount")) {
                user.put("isActived", 1);
            } else {
                user.put("password", data.getString("newPassword"));
            }
            return Backend.result(200, "", new JSONObject());
        }
        JSONObject user = mBackend.user(request);
        if (user == null) {
            return new Backend.Response(401, "not signed in");
        }
        if (action.equals("UpdateUserPassWord")) {
            if (!user.getString("password").equals(data.getString("oldPassword"))) {
                return Backend.result(500, "原密码错误", new JSONObject());
            }
            user.put("password", data.getString("newPassword"));
        } else if (action.equals("UpdateUserInfoTelNumber")) {
            if (userByTel(data.getString("newTelNumber")) != null || !takeCode(data.getString("newTelNumber"), data.getString("smsCode"))) {
                return Backend.result(500, "手机号已被使用或验证码错误", new JSONObject());
            }
            profile(user).put("telNumber", data.getString("newTelNumber"));
        } else if (action.equals("UpdateUserInfo")) {
            for (String field : PROFILE) {
                if (data.containsKey(field)) {
                    profile(user).put(field, data.get(field));
                }
            }
        } else {
            return new Backend.Response(404, "not found: " + request.path);
        }
        return Backend.result(200, "", new JSONObject());
    }

    /** The user's profile (basicdata's profiles, by userId): the UserModel fields besides userId and account. */
    static JSONObject profile(Backend backend, JSONObject user) throws Exception {
        JSONObject profiles = backend.data("basicdata").getJSONObject("profiles");
        JSONObject profile = profiles.getJSONObject(user.getString("userId"));
        if (profile == null) {
            profile = new JSONObject();
            profiles.put(user.getString("userId"), profile);
        }
        return profile;
    }

    private JSONObject profile(JSONObject user) throws Exception {
        return profile(mBackend, user);
    }

    private JSONObject userByTel(String telNumber) throws Exception {
        for (Object item : mBackend.data("users").getJSONArray("users")) {
            JSONObject user = (JSONObject) item;
            if (telNumber != null && telNumber.equals(profile(user).getString("telNumber"))) {
                return user;
            }
        }
        return null;
    }

    private JSONObject codes() throws Exception {
        return mBackend.data("basicdata").getJSONObject("smsCodes");
    }

    /** Whether CODE is a code sent to TEL (for any request type); a right code is used up. */
    private boolean takeCode(String tel, String code) throws Exception {
        for (Map.Entry<String, Object> entry : codes().entrySet()) {
            if (entry.getKey().startsWith(tel + "|") && entry.getValue().equals(code)) {
                codes().remove(entry.getKey());
                return true;
            }
        }
        return false;
    }

    /** The request's data: {head, data} JSON in the requestString parameter (GET) or the body (POST). */
    static JSONObject data(Backend.Request request) {
        String text = request.param("requestString") != null ? request.param("requestString") : request.bodyText();
        JSONObject body = text.trim().isEmpty() ? null : JSON.parseObject(text);
        JSONObject data = body == null ? null : body.getJSONObject("data");
        return data == null ? new JSONObject() : data;
    }
}

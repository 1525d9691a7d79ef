/*
 * Backend replacement: the study platform's endpoints (com.hb.studycontrol). Play init answers the
 * stored position and schedule of a play, progress submission stores them, the Huawei cloud endpoint
 * signs a play URL, the anti-fake endpoint hands out a courseware's questions (data file "study").
 */
package com.hb.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class StudyApi implements Backend.Api {
    @Override
    public void register(final Backend backend) {
        backend.route("/user/mobileCourseController/initCoursePlay", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                JSONObject data = requestData(request);
                JSONObject context = data.getJSONObject("context");
                String classId = context != null ? context.getString("objectId") : data.getString("objectValue");
                String courseWareId = data.containsKey("coursewareId") ? data.getString("coursewareId") : data.getString("courseWareId");
                JSONObject signedIn = backend.user(request);
                String user = data.containsKey("usrId") ? data.getString("usrId")
                        : signedIn != null ? signedIn.getString("userId") : request.cookies.get("JSESSIONID");
                String key = user + "|" + classId + "|" + data.getString("courseId") + "|" + courseWareId;
                JSONObject study = backend.data("study");
                JSONObject play;
                synchronized (study) {
                    play = study.getJSONObject("plays").getJSONObject(key);
                    if (play == null) {
                        play = new JSONObject();
                        play.put("studyCurrentScale", 0);
                        play.put("studySchedule", 0);
                        study.getJSONObject("plays").put(key, play);
                    }
                    play.put("playTime", System.currentTimeMillis()); // when the user last opened it (CourseApi)
                }
                JSONObject core = new JSONObject();
                core.put("primaryKey", key);
                core.put("lessonId", courseWareId);
                core.put("studyCurrentScale", play.getIntValue("studyCurrentScale"));
                core.put("studyLastScale", play.getIntValue("studyCurrentScale"));
                core.put("studySchedule", play.getDoubleValue("studySchedule"));
                core.put("timingMode", "schedule");
                JSONObject policy = new JSONObject();
                policy.put("intervalTime", study.getIntValue("intervalTime"));
                JSONObject objectives = new JSONObject();
                objectives.put("mode", "schedule");
                objectives.put("policy", policy);
                JSONObject result = new JSONObject();
                result.put("core", core);
                result.put("objectives", objectives);
                return Backend.result(200, "", result);
            }
        });
        backend.route("/user/mobileCourseController/timingCoursePlay", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                JSONObject data = requestData(request);
                JSONObject core = data.containsKey("core") ? data.getJSONObject("core") : data;
                JSONObject study = backend.data("study");
                synchronized (study) {
                    JSONObject play = study.getJSONObject("plays").getJSONObject(core.getString("primaryKey"));
                    if (play == null) {
                        return Backend.result(500, "no play " + core.getString("primaryKey"), null);
                    }
                    play.put("studyCurrentScale", core.getIntValue("studyCurrentScale"));
                    play.put("studySchedule", Math.min(100, Math.max(play.getDoubleValue("studySchedule"), core.getDoubleValue("studySchedule"))));
                    JSONObject result = new JSONObject();
                    result.put("core", play.clone());
                    return Backend.result(200, "", result);
                }
            }
        });
        backend.route("/huaweiCloudVideo/createAuthInfoPlayUrl", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                String playUrl = request.param("playUrl");
                long expiry = System.currentTimeMillis() / 1000 + 3600;
                String sign = Backend.md5(playUrl + "-" + expiry + "-" + request.param("domain"));
                return playUrl + (playUrl.contains("?") ? "&" : "?") + "auth_key=" + expiry + "-" + sign;
            }
        });
        backend.route("/user/mobileCourseController/getAntiFakeContent", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                JSONArray questions = backend.data("study").getJSONObject("antifake").getJSONArray(requestData(request).getString("courseWareId"));
                return Backend.result(200, "", questions == null ? new JSONArray() : questions);
            }
        });
    }

    /** The request's data: JSON {head, data} in the requestString or json parameter, or the body. */
    static JSONObject requestData(Backend.Request request) {
        String text = request.param("requestString");
        if (text == null) {
            text = request.param("json");
        }
        if (text == null) {
            text = request.bodyText();
        }
        return JSON.parseObject(text).getJSONObject("data");
    }
}

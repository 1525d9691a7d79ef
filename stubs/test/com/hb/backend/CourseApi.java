/*
 * Backend replacement: the platform's course endpoints that com.hb.weex calls (CousreNetwork) and the
 * training class's exam result (ExamNetwork), on the data file "courses" (courses with chapters,
 * coursewares and their pop-up question settings) and "trainingClasses" (each class's exam round, with
 * the results on record, to which each paper that the exam server, ExamApi, scores for that round is
 * added). The signed-in user's progress is the one StudyApi stores for the plays of the coursewares
 * (data file "study", key "user|classId|courseId|courseWareId"). Every endpoint needs the JSESSIONID
 * session.
 */
package com.hb.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseApi implements Backend.Api {
    private Backend mBackend;

    @Override
    public void register(final Backend backend) {
        mBackend = backend;
        backend.route("/user/course/", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                JSONObject user = backend.user(request);
                if (user == null) {
                    return new Backend.Response(401, "not signed in");
                }
                JSONObject data = AccountApi.data(request);
                JSONObject course = backend.find("courses", "courseId", data.getString("courseId"));
                if (course == null) {
                    return Backend.result(404, "课程不存在", new JSONObject());
                }
                String action = request.path.substring("/user/course/".length());
                Map<String, JSONObject> plays = plays(request, user, data);
                if (action.equals("getCourseById")) {
                    return Backend.result(200, "", detail(course, plays));
                } else if (action.equals("getChapterList") || action.equals("getCoursePlayV2")) {
                    return Backend.result(200, "", coursewares(course, plays, action.equals("getCoursePlayV2")));
                } else if (action.equals("getPopConfig")) {
                    JSONArray configs = new JSONArray();
                    for (JSONObject ware : wares(course)) {
                        if (ware.containsKey("popConfig")) {
                            JSONObject config = ware.getJSONObject("popConfig").clone();
                            config.put("courseWareId", ware.get("coursewareId"));
                            configs.add(config);
                        }
                    }
                    JSONObject result = new JSONObject();
                    result.put("courseWareQuestionList", configs);
                    return Backend.result(200, "", result);
                }
                return new Backend.Response(404, "not found: " + request.path);
            }
        });
        backend.route("/user/mobileTrainingExam/getExamResultInfo", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                JSONObject user = backend.user(request);
                if (user == null) {
                    return new Backend.Response(401, "not signed in");
                }
                JSONObject trainingClass = backend.find("trainingClasses", "trainingClassId", AccountApi.data(request).getString("trainingClassId"));
                if (trainingClass == null) {
                    trainingClass = new JSONObject();
                }
                List<JSONObject> results = new ArrayList<JSONObject>();
                synchronized (backend) {
                    for (Object item : trainingClass.containsKey("results") ? trainingClass.getJSONArray("results") : new JSONArray()) {
                        if (user.getString("userId").equals(((JSONObject) item).getString("userId"))) {
                            results.add((JSONObject) item);
                        }
                    }
                }
                if (results.isEmpty()) {
                    return Backend.result(404, "暂无考试成绩", new JSONObject());
                }
                JSONObject result = results.get(results.size() - 1).clone();
                result.remove("userId");
                for (String field : new String[]{"name", "examRoundId", "examTimeLength", "totalScore", "requirePass", "allowExamCount"}) {
                    result.put(field, trainingClass.get(field));
                }
                result.put("restExamCount", Math.max(0, trainingClass.getIntValue("allowExamCount") - results.size()));
                return Backend.result(200, "", result);
            }
        });
    }

    /** Keeps a paper that ExamApi has scored (its record: userId, roundId, enterTime, paper) as a result of the classes sitting its round. */
    static void examScored(Backend backend, JSONObject record) {
        JSONObject paper = record.getJSONObject("paper");
        long useTime = (System.currentTimeMillis() - record.getLongValue("enterTime")) / 1000;
        JSONObject result = new JSONObject();
        result.put("userId", record.get("userId"));
        result.put("score", paper.get("score"));
        result.put("testScore", paper.get("score"));
        result.put("completeTime", paper.get("completeTime"));
        result.put("answerPaperUseTime", String.format("%02d:%02d:%02d", useTime / 3600, useTime / 60 % 60, useTime % 60));
        synchronized (backend) {
            try {
                for (Object item : backend.data("trainingClasses").getJSONArray("trainingClasses")) {
                    if (record.getString("roundId").equals(((JSONObject) item).getString("examRoundId"))) {
                        ((JSONObject) item).getJSONArray("results").add(result);
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The course's coursewares, chapter by chapter. */
    private static List<JSONObject> wares(JSONObject course) {
        List<JSONObject> wares = new ArrayList<JSONObject>();
        for (Object chapter : course.getJSONArray("chapters")) {
            for (Object ware : ((JSONObject) chapter).getJSONArray("coursewareList")) {
                wares.add((JSONObject) ware);
            }
        }
        return wares;
    }

    /** The user's plays of the course in the training class (objectValue) that StudyApi stores, by courseware id. */
    private Map<String, JSONObject> plays(Backend.Request request, JSONObject user, JSONObject data) throws Exception {
        Map<String, JSONObject> plays = new HashMap<String, JSONObject>();
        JSONObject study = mBackend.data("study");
        synchronized (study) {
            for (Map.Entry<String, Object> play : study.getJSONObject("plays").entrySet()) {
                String[] key = play.getKey().split("\\|");
                if (key.length == 4 && (key[0].equals(user.getString("userId")) || key[0].equals(request.cookies.get("JSESSIONID")))
                        && key[1].equals(data.getString("objectValue")) && key[2].equals(data.getString("courseId"))) {
                    plays.put(key[3], ((JSONObject) play.getValue()).clone());
                }
            }
        }
        return plays;
    }

    /** The course's details (GetCourseDetailResultData) with the user's schedule and study times. */
    private static JSONObject detail(JSONObject course, Map<String, JSONObject> plays) {
        JSONObject detail = course.clone();
        detail.remove("chapters");
        double schedule = 0;
        long lastTime = 0;
        for (JSONObject ware : wares(course)) {
            JSONObject play = plays.get(ware.getString("coursewareId"));
            schedule += play == null ? 0 : play.getDoubleValue("studySchedule") / wares(course).size();
            lastTime = Math.max(lastTime, play == null ? 0 : play.getLongValue("playTime"));
        }
        detail.put("schedule", schedule);
        if (lastTime > 0) {
            detail.put("lastStudyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lastTime)));
            detail.put("studyCompleteTime", schedule >= 100 ? detail.get("lastStudyTime") : null);
        }
        return detail;
    }

    /**
     * The chapters with their coursewares and the user's schedule of each (GetCourseChapterListResultData),
     * or, to play them (GetCourseResourceInfoResultData), all coursewares with their media and the one played last.
     */
    private JSONObject coursewares(JSONObject course, Map<String, JSONObject> plays, boolean toPlay) {
        JSONArray chapters = new JSONArray();
        JSONArray playList = new JSONArray();
        String lastPlay = "";
        long lastTime = 0;
        for (Object item : course.getJSONArray("chapters")) {
            JSONObject chapter = ((JSONObject) item).clone();
            JSONArray list = new JSONArray();
            for (Object wareItem : chapter.getJSONArray("coursewareList")) {
                JSONObject ware = ((JSONObject) wareItem).clone();
                JSONObject play = plays.get(ware.getString("coursewareId"));
                ware.remove("popConfig");
                ware.put("schedule", play == null ? 0 : play.getDoubleValue("studySchedule"));
                if (play != null && play.getLongValue("playTime") > lastTime) {
                    lastTime = play.getLongValue("playTime");
                    lastPlay = ware.getString("coursewareId");
                }
                if (toPlay) {
                    ware.put("multimediaList", urls(ware.get("multimediaList")));
                } else {
                    ware.remove("multimediaList");
                }
                list.add(ware);
                playList.add(ware);
            }
            chapter.put("coursewareList", list);
            chapters.add(chapter);
        }
        JSONObject result = new JSONObject();
        if (toPlay) {
            result.put("courseId", course.get("courseId"));
            result.put("lastPlayCoursewareId", lastPlay);
            result.put("coursewarePlayList", playList);
            result.put("originalAbilityId", course.get("originalAbilityId"));
        } else {
            result.put("chapterList", chapters);
        }
        return result;
    }

    /** A copy of the JSON VALUE in which each "...Url" that is a path on this server is a whole URL. */
    private Object urls(Object value) {
        if (value instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (Object item : (JSONArray) value) {
                copy.add(urls(item));
            }
            return copy;
        } else if (value instanceof JSONObject) {
            JSONObject copy = new JSONObject();
            for (Map.Entry<String, Object> entry : ((JSONObject) value).entrySet()) {
                boolean path = entry.getKey().endsWith("Url") && String.valueOf(entry.getValue()).startsWith("/");
                copy.put(entry.getKey(), path ? mBackend.url((String) entry.getValue()) : urls(entry.getValue()));
            }
            return copy;
        }
        return value;
    }
}

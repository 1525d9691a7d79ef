/*
 * Backend replacement: the exam server of com.hb.paper (host setting exam_server_host, paths under
 * /exam/). Exam login checks the user in the data file "users" and opens a session (cookie
 * EXAM_SESSION) that every other endpoint needs (HTTP 401 without it). Exam rounds and pop-up
 * questions come from the data file "exam"; answer papers are kept per user: answers are stored as
 * they are submitted, completeExam scores them against the correct answers, viewExamPaper returns
 * them with the correct answers, analysis and score.
 */
package com.hb.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

public class ExamApi implements Backend.Api {
    static final String PREFIX = "/exam/";
    static final String COOKIE = "EXAM_SESSION";

    private Backend mBackend;
    static final Map<String, String> sSessions = new HashMap<String, String>(); // session -> userId (PracticeApi too)
    /** Answer papers by id: userId, roundId, paper (as sent, with correct answers), answers, complete. */
    private final Map<String, JSONObject> mPapers = new LinkedHashMap<String, JSONObject>();
    private int mNextId = 1;

    @Override
    public void register(Backend backend) {
        mBackend = backend;
        backend.route(PREFIX, new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                synchronized (ExamApi.this) {
                    return serve(request, request.path.substring(PREFIX.length()));
                }
            }
        });
    }

    private Object serve(Backend.Request request, String path) throws Exception {
        JSONObject data = request.json().getJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        if (path.equals("mobileLogin/login")) {
            return login(data);
        }
        String userId = sSessions.get(request.cookies.get(COOKIE));
        if (userId == null) {
            return new Backend.Response(401, "not logged in");
        }
        if (path.equals("mobileOnlineExam/enterExamRound")) {
            return enterExamRound(userId, data.getString("examRoundId"));
        } else if (path.equals("mobileOnlineExam/submitQuestion")) {
            return submitQuestion(userId, data);
        } else if (path.equals("mobileOnlineExam/completeExam")) {
            return completeExam(userId, data.getJSONObject("replyDto"));
        } else if (path.equals("mobileOnlineExam/viewExamPaper")) {
            return viewExamPaper(userId, data);
        } else if (path.equals("mobilePopQuestion/findPopQuestionById")) {
            return findPopQuestions(data);
        } else if (path.equals("mobilePopQuestion/submitQuizAnswer")) {
            return submitPopAnswer(userId, data.getJSONObject("popQuestionAnswerInfoDto"));
        }
        return new Backend.Response(404, "not found: " + request.path);
    }

    static JSONObject result(int code, String message, Object data) {
        return Backend.result(code, message, data == null ? new JSONObject() : data);
    }

    private Object login(JSONObject data) throws Exception {
        String userId = data.getString("userId");
        if (userId == null || !hasUser(mBackend.data("users"), userId)) {
            return result(500, "用户不存在", null);
        }
        String session = UUID.randomUUID().toString();
        sSessions.put(session, userId);
        Backend.Response response = new Backend.Response(200, result(200, "", null).toJSONString());
        response.headers.put("Set-Cookie", COOKIE + "=" + session + "; Path=/");
        return response;
    }

    /** Whether the users data holds an entry with this userId (at any depth). */
    private static boolean hasUser(Object node, String userId) {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            if (userId.equals(object.getString("userId"))) {
                return true;
            }
            for (Object value : object.values()) {
                if (hasUser(value, userId)) {
                    return true;
                }
            }
        } else if (node instanceof JSONArray) {
            for (Object value : (JSONArray) node) {
                if (hasUser(value, userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Object enterExamRound(String userId, String roundId) throws Exception {
        JSONObject round = mBackend.data("exam").getJSONObject("rounds").getJSONObject(String.valueOf(roundId));
        if (round == null) {
            return result(500, "考试不存在", null);
        }
        JSONObject paper = (JSONObject) JSON.parse(round.toJSONString()); // a copy: answers go in it
        String id = "paper-" + mNextId++;
        paper.put("answerExamPaperId", id);
        double total = 0;
        for (Object item : paper.getJSONArray("questionItemDtos")) {
            JSONObject topType = (JSONObject) item;
            total += topType.getIntValue("count") * topType.getDoubleValue("score");
        }
        paper.put("totalScore", total);
        JSONObject record = new JSONObject();
        record.put("userId", userId);
        record.put("roundId", roundId);
        record.put("enterTime", System.currentTimeMillis());
        record.put("paper", paper);
        mPapers.put(id, record);
        // the candidate's copy: no correct answers or analysis, the time left in milliseconds
        JSONObject sent = (JSONObject) JSON.parse(paper.toJSONString());
        forEachQuestion(sent, new QuestionVisitor() {
            @Override
            public void visit(JSONObject topType, JSONObject question, JSONObject parent) {
                question.remove("correctAnswer");
                question.remove("description");
            }
        });
        sent.put("surplusTime", paper.getLongValue("examTimeLength") * 1000L);
        sent.put("enterTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return result(200, "", sent);
    }

    private JSONObject ownPaper(String userId, String id) {
        JSONObject record = mPapers.get(id);
        return record != null && userId.equals(record.getString("userId")) ? record : null;
    }

    private Object submitQuestion(String userId, JSONObject data) {
        JSONObject record = ownPaper(userId, data.getString("answerExamPaperId"));
        if (record == null) {
            return result(500, "试卷不存在", null);
        }
        if (record.getBooleanValue("complete")) {
            return result(57, "试卷已提交", null);
        }
        JSONArray items = record.getJSONObject("paper").getJSONArray("questionItemDtos");
        JSONObject question = items.getJSONObject(data.getIntValue("index")).getJSONArray("answerQuestionDtos")
                .getJSONObject(data.getIntValue("subIndex"));
        if (data.getIntValue("submitType") <= 10) { // a composite's children are submitted with the paper
            question.put("answersResult", data.getJSONArray("answersResult"));
        }
        JSONObject answer = new JSONObject();
        answer.put("submit", true);
        return result(200, "", answer);
    }

    private Object completeExam(String userId, JSONObject replyDto) {
        final JSONObject record = replyDto == null ? null : ownPaper(userId, replyDto.getString("answerExamPaperId"));
        if (record == null) {
            return result(500, "试卷不存在", null);
        }
        if (record.getBooleanValue("complete")) {
            return result(57, "试卷已提交，不能重复提交", null);
        }
        final Map<String, JSONArray> answers = new HashMap<String, JSONArray>();
        collectAnswers(replyDto.getJSONArray("questionItems"), answers);
        JSONObject paper = record.getJSONObject("paper");
        final double[] score = {0};
        forEachQuestion(paper, new QuestionVisitor() {
            @Override
            public void visit(JSONObject topType, JSONObject question, JSONObject parent) {
                JSONArray answer = answers.get(question.getString("questionId"));
                if (answer != null && !answer.isEmpty()) {
                    question.put("answersResult", answer);
                }
                if (question.getIntValue("questionType") == 6) {
                    return;
                }
                double full = topType.getDoubleValue("score");
                if (parent != null) {
                    full = full / parent.getJSONArray("subQuestionBase").size();
                }
                double got = mark(question, full);
                score[0] += got;
                if (parent != null) {
                    parent.put("answersScore", parent.getDoubleValue("answersScore") + got);
                    int state = question.getIntValue("answersResultState");
                    int before = parent.containsKey("answersResultState") ? parent.getIntValue("answersResultState") : state;
                    parent.put("answersResultState", before == state ? state : 3);
                }
            }
        });
        paper.put("score", score[0]);
        paper.put("complete", true);
        paper.put("completeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        record.put("complete", true);
        CourseApi.examScored(mBackend, record); // the training classes that sit this round keep the result
        JSONObject answer = new JSONObject();
        answer.put("submit", true);
        return result(200, "", answer);
    }

    private static void collectAnswers(JSONArray questions, Map<String, JSONArray> into) {
        if (questions == null) {
            return;
        }
        for (Object o : questions) {
            JSONObject question = (JSONObject) o;
            if (question.containsKey("questions")) { // a question item
                collectAnswers(question.getJSONArray("questions"), into);
                continue;
            }
            into.put(question.getString("questionId"), question.getJSONArray("answersResult"));
            collectAnswers(question.getJSONArray("replyDtos"), into);
        }
    }

    /**
     * Scores one question (full marks out of "full"): state 1 right, 2 wrong or unanswered, 3 partly
     * right, 0 subjective (left to the marker).
     */
    static double mark(JSONObject question, double full) {
        List<String> answer = strings(question.getJSONArray("answersResult"));
        List<String> correct = strings(question.getJSONArray("correctAnswer"));
        int type = question.getIntValue("questionType");
        int state;
        double got = 0;
        if (type == 5) {
            state = 0;
        } else if (type == 4) {
            int right = 0;
            for (int i = 0; i < correct.size(); i++) {
                if (i < answer.size() && Arrays.asList(correct.get(i).trim().split("'&'")).contains(answer.get(i).trim())) {
                    right++;
                }
            }
            state = right == correct.size() ? 1 : right == 0 ? 2 : 3;
            got = correct.isEmpty() ? 0 : full * right / correct.size();
        } else if (new TreeSet<String>(answer).equals(new TreeSet<String>(correct))) {
            state = 1;
            got = full;
        } else if (type == 3 && !answer.isEmpty() && correct.containsAll(answer)) {
            state = 3;
            got = full / 2;
        } else {
            state = 2;
        }
        question.put("answersResultState", state);
        question.put("answersScore", got);
        question.put("answered", !answer.isEmpty());
        return got;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<String>();
        if (array != null) {
            for (Object o : array) {
                list.add(String.valueOf(o));
            }
        }
        return list;
    }

    private Object viewExamPaper(String userId, JSONObject data) {
        String id = data.getString("historyAnswerExamPaperId");
        if (id == null || id.isEmpty() || id.equals("null")) {
            id = data.getString("answerExamPaperId");
        }
        JSONObject record = ownPaper(userId, id);
        if (record != null && "true".equals(data.getString("viewLastOne"))) {
            for (JSONObject other : mPapers.values()) { // the user's latest submitted paper of that round
                if (userId.equals(other.getString("userId")) && other.getBooleanValue("complete")
                        && other.getString("roundId").equals(record.getString("roundId"))) {
                    record = other;
                }
            }
        }
        if (record == null || !record.getBooleanValue("complete")) {
            return result(500, "没有已提交的试卷", null);
        }
        return result(200, "", record.getJSONObject("paper"));
    }

    private Object findPopQuestions(JSONObject data) throws Exception {
        JSONArray all = mBackend.data("exam").getJSONArray("popQuestions");
        JSONArray ids = data.getJSONArray("quizIdList");
        JSONArray found = new JSONArray();
        for (Object o : all) {
            JSONObject question = (JSONObject) o;
            if (data.getIntValue("quizSourceType") != 1 || (ids != null && ids.contains(question.getString("questionId")))) {
                found.add(question);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("answerQuestionDtos", found);
        return result(200, "", answer);
    }

    private Object submitPopAnswer(String userId, JSONObject dto) throws Exception {
        JSONObject question = null;
        for (Object o : mBackend.data("exam").getJSONArray("popQuestions")) {
            if (((JSONObject) o).getString("questionId").equals(dto == null ? null : dto.getString("questionId"))) {
                question = (JSONObject) o;
            }
        }
        if (question == null) {
            return result(500, "题目不存在", null);
        }
        boolean right = new TreeSet<String>(strings(dto.getJSONArray("answer")))
                .equals(new TreeSet<String>(strings(question.getJSONArray("correctAnswer"))));
        JSONObject answer = new JSONObject();
        answer.put("answerResult", right);
        answer.put("answeredQuestionId", "answer-" + userId + "-" + mNextId++);
        return result(200, "", answer);
    }

    interface QuestionVisitor {
        /** A question of a question type; parent is the composite question holding it, or null. */
        void visit(JSONObject topType, JSONObject question, JSONObject parent);
    }

    static void forEachQuestion(JSONObject paper, QuestionVisitor visitor) {
        for (Object item : paper.getJSONArray("questionItemDtos")) {
            JSONObject topType = (JSONObject) item;
            for (Object q : topType.getJSONArray("answerQuestionDtos")) {
                JSONObject question = (JSONObject) q;
                visitor.visit(topType, question, null);
                JSONArray children = question.getJSONArray("subQuestionBase");
                if (children != null) {
                    for (Object child : children) {
                        visitor.visit(topType, (JSONObject) child, question);
                    }
                }
            }
        }
    }
}

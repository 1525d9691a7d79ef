/*
 * Backend replacement: the practice exams (mobileOnlinePractise/*) on the exam server, for the user
 * signed in there (ExamApi's session cookie; HTTP 401 without it), each user's papers their own.
 * enterPractise draws a practice paper from the questions of data file "practice" that belong to the
 * requested objects; submitQuestion stores one answer; completeExam stores the reply (a composite's
 * children in replyDtos) and scores the paper; viewPractiseAnswerExamPaperHistoryAnswerInfo returns
 * the scored paper with the right answers.
 */
package com.hb.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class PracticeApi implements Backend.Api {
    /** On the exam server (setting exam_server_host), beside ExamApi's endpoints. */
    static final String BASE = ExamApi.PREFIX + "mobileOnlinePractise/";

    private Backend mBackend;

    @Override
    public void register(Backend backend) {
        mBackend = backend;
        backend.route(BASE, new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                String userId = ExamApi.sSessions.get(request.cookies.get(ExamApi.COOKIE));
                if (userId == null) {
                    return new Backend.Response(401, "not logged in");
                }
                JSONObject data = request.json().getJSONObject("data");
                String path = request.path.substring(BASE.length());
                if (path.equals("enterPractise")) {
                    return enter(userId, data);
                } else if (path.equals("submitQuestion")) {
                    return submitQuestion(userId, data);
                } else if (path.equals("completeExam")) {
                    return complete(userId, data);
                } else if (path.equals("viewPractiseAnswerExamPaperHistoryAnswerInfo")) {
                    return view(userId, data);
                }
                return new Backend.Response(404, "not found: " + request.path);
            }
        });
    }

    private synchronized Object enter(String userId, JSONObject data) throws Exception {
        JSONObject practice = mBackend.data("practice");
        JSONObject exam = practice.getJSONObject("practiseExams").getJSONObject(data.getString("practiseExamId"));
        if (exam == null) {
            return Backend.result(500, "练习不存在", null);
        }
        HashSet<String> objects = new HashSet<String>();
        JSONArray dtos = data.getJSONArray("examObjectDtos");
        for (int i = 0; dtos != null && i < dtos.size(); i++) {
            objects.add(dtos.getJSONObject(i).getString("objectId"));
        }
        JSONArray questions = new JSONArray();
        JSONArray all = practice.getJSONArray("questions");
        for (int i = 0; i < all.size(); i++) {
            if (objects.contains(all.getJSONObject(i).getString("objectId"))) {
                questions.add(all.getJSONObject(i));
            }
        }
        if (questions.isEmpty()) {
            return Backend.result(500, "没有可练习的题目", null);
        }
        JSONObject papers = practice.getJSONObject("answerPapers");
        if (papers == null) {
            papers = new JSONObject();
            practice.put("answerPapers", papers);
        }
        JSONObject paper = new JSONObject();
        paper.put("answerExamPaperId", "practice-paper-" + (papers.size() + 1));
        paper.put("currentPractiseAnswerInfoId", "practice-info-" + (papers.size() + 1));
        paper.put("userId", userId);
        paper.put("name", exam.getString("name"));
        paper.put("questions", questions);
        paper.put("answers", new JSONObject());
        papers.put(paper.getString("answerExamPaperId"), paper);
        return Backend.result(200, "", paperDto(paper, false));
    }

    private synchronized Object submitQuestion(String userId, JSONObject data) throws Exception {
        JSONObject paper = paper(userId, data.getString("answerExamPaperId"));
        if (paper == null || paper.getBooleanValue("complete")) {
            return Backend.result(500, "练习不存在或已提交", null);
        }
        JSONArray questions = paper.getJSONArray("questions");
        JSONObject question;
        if (data.getIntValue("submitType") == 6) { // 综合题：subQuestionIndex 为大题，index 为小题
            question = questions.getJSONObject(data.getIntValue("subQuestionIndex"))
                    .getJSONArray("subQuestionBase").getJSONObject(data.getIntValue("index"));
        } else {
            question = questions.getJSONObject(data.getIntValue("index"));
        }
        paper.getJSONObject("answers").put(question.getString("questionId"), data.getJSONArray("answersResult"));
        JSONObject submit = new JSONObject();
        submit.put("submit", true);
        return Backend.result(200, "", submit);
    }

    private synchronized Object complete(String userId, JSONObject data) throws Exception {
        JSONObject reply = data.getJSONObject("replyDto");
        JSONObject paper = paper(userId, reply.getString("answerExamPaperId"));
        if (paper == null || paper.getBooleanValue("complete")) {
            return Backend.result(500, "练习不存在或已提交", null);
        }
        JSONArray replied = reply.getJSONArray("questions");
        for (int i = 0; replied != null && i < replied.size(); i++) {
            JSONObject question = replied.getJSONObject(i);
            JSONArray answer = question.getJSONArray("answersResult");
            if (answer != null && !answer.isEmpty()) {
                paper.getJSONObject("answers").put(question.getString("questionId"), answer);
            }
            if (question.getJSONArray("replyDtos") != null) { // a composite's children, scored like the others
                replied.addAll(question.getJSONArray("replyDtos"));
            }
        }
        JSONObject scored = paperDto(paper, true);
        paper.put("complete", true);
        paper.put("completeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        paper.put("score", scored.getDoubleValue("score"));
        JSONObject submit = new JSONObject();
        submit.put("submit", true);
        return Backend.result(200, "", submit);
    }

    private synchronized Object view(String userId, JSONObject data) throws Exception {
        JSONObject paper = paper(userId, data.getString("practiseAnswerExamPaperId"));
        if (paper == null || !paper.getBooleanValue("complete")
                || !paper.getString("currentPractiseAnswerInfoId").equals(data.getString("historyAnswerInfoId"))) {
            return Backend.result(500, "没有这次练习的答题记录", null);
        }
        return Backend.result(200, "", paperDto(paper, true));
    }

    /** The user's own paper of that id, or null. */
    private JSONObject paper(String userId, String id) throws Exception {
        JSONObject papers = mBackend.data("practice").getJSONObject("answerPapers");
        JSONObject paper = papers == null || id == null ? null : papers.getJSONObject(id);
        return paper != null && userId.equals(paper.getString("userId")) ? paper : null;
    }

    /** The paper as the app reads it (GetPaperResultData); scored shows the answers, states and scores. */
    private static JSONObject paperDto(JSONObject paper, boolean scored) {
        JSONObject dto = new JSONObject();
        for (String key : new String[]{"answerExamPaperId", "currentPractiseAnswerInfoId", "name", "complete", "completeTime"}) {
            dto.put(key, paper.get(key));
        }
        JSONArray questions = new JSONArray();
        double score = 0;
        double total = 0;
        JSONArray source = paper.getJSONArray("questions");
        for (int i = 0; i < source.size(); i++) {
            JSONObject question = questionDto(source.getJSONObject(i), paper.getJSONObject("answers"), scored, null);
            questions.add(question);
            score += question.getDoubleValue("answersScore");
            total += question.getDoubleValue("score");
        }
        dto.put("answerQuestionDtos", questions);
        dto.put("totalScore", total);
        if (scored) {
            dto.put("score", score);
        }
        return dto;
    }

    private static JSONObject questionDto(JSONObject question, JSONObject answers, boolean scored, String parentTopic) {
        JSONObject dto = new JSONObject();
        for (String key : new String[]{"questionId", "questionType", "topic", "configurationItems", "fillNum", "fillAnswerType", "score"}) {
            dto.put(key, question.get(key));
        }
        dto.put("relationExamMotifTopic", parentTopic);
        JSONArray answer = answers.getJSONArray(question.getString("questionId"));
        boolean answered = answer != null && !answer.isEmpty();
        if (answered) {
            dto.put("answersResult", answer);
            dto.put("anwerHistory", true);
        }
        int state = 0; // 0 未做或不评分，1 正确，2 错误
        JSONArray children = question.getJSONArray("subQuestionBase");
        if (children != null) {
            JSONArray childDtos = new JSONArray();
            double score = 0;
            double childScores = 0;
            boolean anyAnswered = false;
            boolean allRight = true;
            for (int i = 0; i < children.size(); i++) {
                JSONObject child = questionDto(children.getJSONObject(i), answers, scored, question.getString("topic"));
                childDtos.add(child);
                score += child.getDoubleValue("answersScore");
                childScores += child.getDoubleValue("score");
                anyAnswered |= child.getBooleanValue("anwerHistory");
                allRight &= child.getIntValue("answersResultState") == 1;
            }
            dto.put("subQuestionBase", childDtos);
            dto.put("score", childScores);
            dto.put("anwerHistory", anyAnswered);
            state = anyAnswered ? (allRight ? 1 : 2) : 0;
            dto.put("answersScore", scored ? score : 0);
        } else if (scored && answered && question.getIntValue("questionType") != 5) {
            state = isRight(question, answer) ? 1 : 2;
            dto.put("answersScore", state == 1 ? question.getDoubleValue("score") : 0);
        }
        if (scored) {
            dto.put("answersResultState", state);
            dto.put("correctAnswer", question.get("correctAnswer"));
            dto.put("description", question.get("description"));
        }
        return dto;
    }

    /** Objective answers: choices match as sets; blanks match one of the "'&'"-separated forms, in order (type 1) or in any order. */
    static boolean isRight(JSONObject question, JSONArray answer) {
        List<String> correct = question.getJSONArray("correctAnswer").toJavaList(String.class);
        List<String> given = new ArrayList<String>();
        for (Object item : answer) {
            given.add(String.valueOf(item).trim());
        }
        if (question.getIntValue("questionType") != 4) {
            return new HashSet<String>(given).equals(new HashSet<String>(correct));
        }
        if (given.size() != correct.size()) {
            return false;
        }
        List<String> left = new ArrayList<String>(correct);
        for (int i = 0; i < given.size(); i++) {
            String blank = question.getIntValue("fillAnswerType") == 1 ? left.get(i) : null;
            for (String form : left) {
                if (blank == null && Arrays.asList(form.split("'&'")).contains(given.get(i))) {
                    blank = form;
                }
            }
            if (blank == null || !Arrays.asList(blank.split("'&'")).contains(given.get(i))) {
                return false;
            }
            if (question.getIntValue("fillAnswerType") != 1) {
                left.remove(blank);
            }
        }
        return true;
    }
}

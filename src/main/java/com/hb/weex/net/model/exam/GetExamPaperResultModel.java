/*
 * Holds the outcome of one exam attempt: timing, paper name, the system score beside the raw and
 * total scores, and counts of remaining and allowed attempts. No accessor defaults or checks
 * anything. String getters return null when never set, and numeric fields read 0 until assigned.
 */
package com.hb.weex.net.model.exam;

import java.io.Serializable;

public class GetExamPaperResultModel implements Serializable {
    private String completeTime;        //完成时间
    private String examRoundId;         //考试次数ID
    private int examTimeLength;         //答题经过时间
    private String name;                //试卷名称
    /**
     * score and testScore are separate values, and nothing here derives one from the other or from
     * totalScore.
     */
    private double score;               //系统评分
    /**
     * restExamCount and allowExamCount are independent fields, and the class does not compute one
     * from the other. Remaining attempts come only from restExamCount as it was set.
     */
    private int restExamCount;          //剩余考试次数
    private double testScore;           //原始成绩
    private String answerPaperUseTime;         //答卷耗时

    public boolean isRequirePass() {
        return isRequirePass;
    }

    public void setRequirePass(boolean requirePass) {
        isRequirePass = requirePass;
    }

    /**
     * Declared after its accessors, which Java allows; it starts false.
     */
    private boolean isRequirePass;
    private double totalScore;          //总分
    private int allowExamCount;


    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getExamRoundId() {
        return examRoundId;
    }

    public void setExamRoundId(String examRoundId) {
        this.examRoundId = examRoundId;
    }

    public int getExamTimeLength() {
        return examTimeLength;
    }

    public void setExamTimeLength(int examTimeLength) {
        this.examTimeLength = examTimeLength;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getRestExamCount() {
        return restExamCount;
    }

    public void setRestExamCount(int restExamCount) {
        this.restExamCount = restExamCount;
    }


    public double getTestScore() {
        return testScore;
    }

    public void setTestScore(double testScore) {
        this.testScore = testScore;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public String getAnswerPaperUseTime() {
        return answerPaperUseTime;
    }

    public void setAnswerPaperUseTime(String answerPaperUseTime) {
        this.answerPaperUseTime = answerPaperUseTime;
    }

    public int getAllowExamCount() {
        return allowExamCount;
    }

    public void setAllowExamCount(int allowExamCount) {
        this.allowExamCount = allowExamCount;
    }
}

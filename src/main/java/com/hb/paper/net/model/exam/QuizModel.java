/*
 * Holds one exam question as a serializable bean. It keeps the question's id, text, type, options
 * and correct answers, along with the user's answers and per-question flags such as answered and
 * marked. Five list getters and getUserPassage store an empty value on first read, so callers of
 * those never get null; getSubQuestionBase and getRelationExamMotifTopic return the raw field.
 * initUserPassage builds a blank fill-in passage. getAnswer turns a list of option ids into
 * letters by looking each id up in getItems, so items must be set before answers are rendered.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description: 题目信息
 */
public class QuizModel implements Serializable {

    /**
     * 考题id
     */
    private String questionId;

    /**
     * 题目名称
     */
    private String topic;

    /**
     * 题目名称
     */
    private String description;

    /**
     * 0是 单选 1 多选 2 填充 --- 见 BasicConfiguration.QUESTION_TYPE
     */
    private int questionType;

    /**
     * 填空题 --- 0按顺序答题 1乱序答题 --- 见BasicConfiguration.fillAnswerType.QUESTION__
     */
    private int fillAnswerType;

    /**
     * 用户填空
     */
    private String UserPassage;

    /**
     * 配置题目item
     */
    private List<OptionModel> configurationItems;

    /**
     * 答案
     */
    private List<String> correctAnswer;

    /**
     * 是否回答过
     */
    private boolean answered;

    /**
     * 是否查看过解析 -- 用得纯手工(取值为默认为false,本地获得之后 改为true ) 没取接口数据
     */
    private boolean anwerHistory;

    /**
     * Read through getAnswersResult, which replaces null with a stored empty list.
     */
    private List<String> answersResult;
    private int answersResultState;// 0回答结果，1回答正确结果，2回答错误结果,3其他情况
    private double answersScore;
    private double score;


    /**
     * 0否，1是
     */
    private int mode;

    /**
     * 填空答案数量
     */
    private int fillNum;

    /**
     * 难度
     */
    private int difficulty;

    /**
     * 用户回答
     */
    private List<String> userResult;

    /**
     * 题目选项
     */
    private List<OptionModel> items;

    /**
     * 是否被标记
     */
    private boolean marked;

    /**
     * 大题题目关联
     */
    private List<QuizModel> subQuestionBase;

    /**
     * 大题题目关联 -- 问答题用到(obj)
     */
    private String relationExamMotifTopic;



    /**
     * 当 answered == true anwerHistory == false 的时候 为大家展示答案解析页面(不验证对错 只显示答案解析)
     *
     * @return
     */
    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    /**
     * Creates and stores an empty list on first read, so items a caller adds to the returned list
     * stay in this model.
     */
    public List<String> getAnswersResult() {
        if (answersResult == null)
            answersResult = new ArrayList<>();
        return answersResult;
    }

    public void setAnswersResult(List<String> answersResult) {
        this.answersResult = answersResult;
    }

    public int getAnswersResultState() {
        return answersResultState;
    }

    public void setAnswersResultState(int answersResultState) {
        this.answersResultState = answersResultState;
    }

    public double getAnswersScore() {
        return answersScore;
    }

    public void setAnswersScore(double answersScore) {
        this.answersScore = answersScore;
    }

    /**
     * Same lazy empty-list rule as getAnswersResult: the returned list is the stored field, not a
     * copy.
     */
    public List<OptionModel> getConfigurationItems() {
        if (configurationItems == null)
            configurationItems = new ArrayList<>();
        return configurationItems;
    }

    public void setConfigurationItems(List<OptionModel> configurationItems) {
        this.configurationItems = configurationItems;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * Lazily stored empty list, so adding to the result changes this model's correct answers.
     */
    public List<String> getCorrectAnswer() {
        if (correctAnswer == null)
            correctAnswer = new ArrayList<>();
        return correctAnswer;
    }

    public void setCorrectAnswer(List<String> correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    /**
     * Null becomes the empty string and is stored back, so every later read sees that same value.
     */
    public String getUserPassage() {
        if (UserPassage == null)
            UserPassage = "";
        return UserPassage;
    }

    public void setUserPassage(String userPassage) {
        UserPassage = userPassage;
    }

    /**
     * Unlike the other list getters, this can return null when no sub-questions were set.
     */
    public List<QuizModel> getSubQuestionBase() {
        return subQuestionBase;
    }

    public void setSubQuestionBase(List<QuizModel> subQuestionBase) {
        this.subQuestionBase = subQuestionBase;
    }

    public String getRelationExamMotifTopic() {
        return relationExamMotifTopic;
    }

    public void setRelationExamMotifTopic(String relationExamMotifTopic) {
        this.relationExamMotifTopic = relationExamMotifTopic;
    }

    public boolean isAnwerHistory() {
        return anwerHistory;
    }

    public void setAnwerHistory(boolean anwerHistory) {
        this.anwerHistory = anwerHistory;
    }

    /**
     * Lazily stored empty list; answers added through the returned list are kept on this question.
     */
    public List<String> getUserResult() {
        if (userResult == null)
            userResult = new ArrayList<>();
        return userResult;
    }

    public void setUserResult(List<String> userResult) {
        this.userResult = userResult;
    }

    public int getFillNum() {
        return fillNum;
    }

    public void setFillNum(int fillNum) {
        this.fillNum = fillNum;
    }

    public int getFillAnswerType() {
        return fillAnswerType;
    }

    public void setFillAnswerType(int fillAnswerType) {
        this.fillAnswerType = fillAnswerType;
    }

    /**
     * Lazily stored empty list; getOptionLetter reads options from here, so their order decides
     * the letters.
     */
    public List<OptionModel> getItems() {
        if (items == null)
            items = new ArrayList<>();
        return items;
    }

    public void setItems(List<OptionModel> items) {
        this.items = items;
    }



    /**************************
     * function logic
     **************************/

    /**
     * 按填空个数初始化用户填空内容, 空位之间以 text 分隔
     */
    public void initUserPassage(int fillNum, String text) {
        // Only forces a null passage to the empty string; the value is replaced by the
        // setUserPassage call below.
        getUserPassage();
        StringBuffer str = new StringBuffer();

        // Each blank is one space, and text goes between blanks but not after the last one. For
        // fillNum 3 and text "_" the passage is " _ _ ". For fillNum 0 or less the loop never runs
        // and the passage becomes empty.
        for (int index = 0; index < fillNum; index++) {
            str.append(" ");
            if (index == fillNum - 1) {
                break;
            }
            str.append(text);
        }

        setUserPassage(str.toString());
    }

    /**
     * 根据ID 获取步骤的字母 A B C D
     *
     * @param ID
     * @return
     */
    private String getOptionLetter(String ID) {
        // Returns the empty string when the id matches no option.
        String optoin = "";

        List<OptionModel> options = getItems();
        if (options != null && options.size() > 0) {
            for (int i = 0; i < options.size(); i++) {

                if (ID.equals(options.get(i).getOptionId())) {
                    // The letter comes from the option's position: index 0 gives code 65, "A", and
                    // index 2 gives "C".
                    optoin = String.valueOf(((char) (65 + i)));
                    // For the ids "true" and "false" the matching option's content replaces the
                    // letter.
                    if (ID.equals("false") || ID.equals("true"))
                        optoin = options.get(i).getContent();
                    break;
                }

            }
        }

        return optoin;
    }

    /**
     * 根据参数list 返回string
     *
     * @param list
     * @return
     */
    public String getAnswer(List<String> list) {

        // A null list gives the empty string.
        if (list == null)
            return "";

        // Ids are copied and sorted as strings, so letters follow sorted id order, not option
        // positions; the caller's list is left unchanged.
        String[] datas = list.toArray(new String[list.size()]);
        Arrays.sort(datas);

        StringBuffer mAnswer = new StringBuffer();
        for (int index = 0; index < datas.length; index++) {
            // An id with no matching option adds nothing, so the result can be shorter than the
            // list.
            mAnswer.append(getOptionLetter(datas[index]));
        }
        return mAnswer.toString();
    }



}

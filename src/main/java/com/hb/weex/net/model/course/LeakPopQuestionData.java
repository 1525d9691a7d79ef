/*
 * Holds a parsed question-popup configuration: integer mode, trigger and verification settings,
 * two flags, and the list of question entries they apply to. The list getter never returns null,
 * so callers can iterate or append without a check.
 */
package com.hb.weex.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LeakPopQuestionData implements Serializable {
    /**
     * The integer codes in the mode, trigger and verification fields are stored as received, and
     * nothing here checks their range.
     */
    private int interceptMode;
    private boolean store;
    private int triggerForm;
    private int triggerFormValue;
    private int verificationForm;
    private boolean showAnswer;

    private List<LeakPopQuestionModel> questionList;

    public int getInterceptMode() {
        return interceptMode;
    }

    public void setInterceptMode(int interceptMode) {
        this.interceptMode = interceptMode;
    }

    public boolean getStore() {
        return store;
    }

    public void setStore(boolean store) {
        this.store = store;
    }

    public int getVerificationForm() {
        return verificationForm;
    }

    public void setVerificationForm(int verificationForm) {
        this.verificationForm = verificationForm;
    }

    public int getTriggerForm() {
        return triggerForm;
    }

    public void setTriggerForm(int triggerForm) {
        this.triggerForm = triggerForm;
    }

    public int getTriggerFormValue() {
        return triggerFormValue;
    }

    public void setTriggerFormValue(int triggerFormValue) {
        this.triggerFormValue = triggerFormValue;
    }

    /**
     * Both isShowAnswer and getShowAnswer read the same field, so either accessor style sees the
     * same value.
     */
    public boolean isShowAnswer() {
        return showAnswer;
    }

    public boolean getShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    public List<LeakPopQuestionModel> getQuestionList() {
        // A null list is replaced by a new empty list that is kept in the field, so items a caller
        // adds to the returned list stay in this object.
        if (questionList == null) {
            questionList = new ArrayList<>();
        }
        return questionList;
    }

    public void setQuestionList(List<LeakPopQuestionModel> questionList) {
        this.questionList = questionList;
    }
}

/*
 * Holds a study mode string, a flag for whether the policy was changed, and a PolicyModel that is
 * created on demand.
 */
package com.hb.studycontrol.net.model.study;

public class ObjectiveModel {
    // 学习模式：scale, 课时模式  timespan, 时长模式 schedule, 课件时长模式
    private String mode;
    // 是否修改了学习策略
    private boolean modifyPolicy;
    // 学习策略
    private PolicyModel policy;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean getModifyPolicy() {
        return modifyPolicy;
    }

    public void setModifyPolicy(boolean modifyPolicy) {
        this.modifyPolicy = modifyPolicy;
    }

    /**
     * Creates a PolicyModel on first read, so this never returns null and repeated calls return
     * the same instance; after setPolicy(null) the next call builds a fresh one whose intervalTime
     * is -1.
     */
    public PolicyModel getPolicy() {
        if (policy == null)
            policy = new PolicyModel();
        return policy;
    }

    public void setPolicy(PolicyModel policy) {
        this.policy = policy;
    }
}

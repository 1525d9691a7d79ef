/*
 * Holds one interval in seconds, which stays -1 until it is set; ObjectiveModel creates one on
 * demand.
 */
package com.hb.studycontrol.net.model.study;

public class PolicyModel {
    // 线上学习：学习时长，单位: 秒
    private int intervalTime = -1;

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }
}

/*
 * Serializable key/value pair of strings with plain getters and setters; both start as null and
 * are stored exactly as given, with no checks.
 */
package com.hb.studycontrol.net.model;

import java.io.Serializable;

/**
 * 学习标记点（键值对），随播放初始化与进度提交发送
 */
public class MarkerModel implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

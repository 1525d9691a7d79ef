/*
 * Holds one raw diagnosis entry. Its detail texts may contain %1$s-style placeholders and its log
 * level is a name string. DiagnoseModel turns it into a record ready for display.
 */
package com.huawei.oneKey;

/**
 * 一键诊断节点
 * 
 */
public class DiagnoseNode
{
    /**
     * 跟踪识标
     */
    public String traceId;

    /**
     * 错误码ID
     */
    public int errorCodeId;

    /**
     * 日志级别
     */
    public String logLevel;

    /**
     * 错误描述
     */
    public String detailInfo;

    public String detailEnglish;

    /**
     * 错误解决方案
     */
    public String solution;

    public String solutionEnglish;
}

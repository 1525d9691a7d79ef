package com.huawei.ott.sqm;

/**
 * The host's log sink for SQM messages (SQMService.setSQMLog).
 */
public interface SQMLog {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void error(String tag, String msg);
}

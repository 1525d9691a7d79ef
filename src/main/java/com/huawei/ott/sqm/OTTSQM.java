package com.huawei.ott.sqm;

/**
 * Version of the SQM reporting SDK.
 */
public class OTTSQM {
    private static final String VERSION = "OTTSQM_1.0.0";

    public static String getVersion() {
        return VERSION;
    }
}

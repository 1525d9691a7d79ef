/*
 * Stand-in for Weex's commons AppConfig (not served by any registry): the launch URLs come from the
 * app's settings file assets/app_config.properties; a system property of the same name overrides one.
 */
package com.alibaba.weex.commons.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class AppConfig {
    private static final Properties SETTINGS = new Properties();

    public static void init(Context context) {
        try {
            InputStream in = context.getAssets().open("app_config.properties");
            try {
                SETTINGS.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String get(String key) {
        return System.getProperty(key, SETTINGS.getProperty(key, ""));
    }

    public static boolean isLaunchLocally() {
        return Boolean.parseBoolean(get("launch_locally"));
    }

    public static String getLocalUrl() {
        return get("local_url");
    }

    public static String getLaunchUrl() {
        return get("launch_url");
    }
}

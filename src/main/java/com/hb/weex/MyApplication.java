package com.hb.weex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.alibaba.weex.commons.util.AppConfig;
import com.hb.weex.weex.module.WXRouterModule;
import com.taobao.weex.WXSDKEngine;

/**
 * 应用入口：初始化各模块并注册 Weex 模块
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    private Activity mTopActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        AppConfig.init(this);
        ActiveAndroid.initialize(this);

        WXSDKEngine.registerModule("router", WXRouterModule.class);
    }

    public static Context getContext() {
        return mInstance.getApplicationContext();
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    public void setTopActivity(Activity activity) {
        mTopActivity = activity;
    }

    public Activity getTopActivity() {
        return mTopActivity;
    }
}

/*
 * Every subclass constructor overwrites the shared static mInstance with itself and sets mIsInit;
 * initModule does nothing here.
 */
package com.hb.weex.weex.module;

import com.taobao.weex.common.WXModule;

/**
 * Weex 模块基类：模块创建即视为已初始化
 */
public abstract class WXBaseModule extends WXModule {

    protected static WXBaseModule mInstance;

    protected static boolean mIsInit;

    public WXBaseModule() {
        mInstance = this;
        mIsInit = true;
    }

    public void initModule() {
    }
}

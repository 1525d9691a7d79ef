package com.hb.weex.contants;

/**
 * 应用内广播
 */
public class BroadcastAction {

    /** 切换了账号 */
    public static final String CHANGED_ACCOUNT = "com.hb.weex.CHANGED_ACCOUNT";
}

package com.hb.weex.util;

/**
 * 提示信息（与考试模块共用）
 */
public class ToastUtil extends com.hb.paper.util.ToastUtil {
}

package com.hb.weex.util;

/**
 * 格式化工具（与学习模块共用）
 */
public class FormaterUtil extends com.hb.studycontrol.util.FormaterUtil {
}

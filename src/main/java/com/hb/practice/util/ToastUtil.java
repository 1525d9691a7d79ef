package com.hb.practice.util;

/**
 * 提示信息：与考试模块的同一个
 */
public class ToastUtil extends com.hb.paper.util.ToastUtil {
}

package com.hb.weex.net.model;

/**
 * 接口返回结果的头（与考试模块同形）
 */
public class ResultHeader extends com.hb.paper.net.model.ResultHeader {
}

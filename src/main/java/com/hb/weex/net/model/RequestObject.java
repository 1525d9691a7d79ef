package com.hb.weex.net.model;

/**
 * 接口请求对象（与考试模块同形）
 */
public class RequestObject extends com.hb.paper.net.model.RequestObject {
}

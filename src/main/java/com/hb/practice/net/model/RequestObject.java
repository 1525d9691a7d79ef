package com.hb.practice.net.model;

/**
 * 接口请求对象：与考试模块的同一个，请求体为 {head, data} 的 JSON
 */
public class RequestObject extends com.hb.paper.net.model.RequestObject {
}

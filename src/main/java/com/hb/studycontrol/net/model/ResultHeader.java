package com.hb.studycontrol.net.model;

/********************
 *返回Header消息（与单点登录的同形）
 */
public class ResultHeader extends com.hb.cas.net.model.ResultHeader {
}

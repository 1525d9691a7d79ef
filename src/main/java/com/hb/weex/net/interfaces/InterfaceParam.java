package com.hb.weex.net.interfaces;

/**
 * 接口路径（弹出题路径与考试模块共用）
 */
public class InterfaceParam extends com.hb.paper.net.interfaces.InterfaceParam {
}

package com.hb.practice.net.model;

/**
 * 接口返回结果的头：与考试模块的同一个
 */
public class ResultHeader extends com.hb.paper.net.model.ResultHeader {
}

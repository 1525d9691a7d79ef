package com.hb.practice.net.model.exam;

/**
 * 题目选项：与考试模块的同一个
 */
public class OptionModel extends com.hb.paper.net.model.exam.OptionModel {
}

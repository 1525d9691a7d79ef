package com.hb.practice.net.model.exam;

import com.hb.paper.net.model.pop.ExamObjectDto;

/**
 * 练习的考核对象 {objectId, type}：与考试模块的同一个
 */
public class ExamObjectDtosModel extends ExamObjectDto {
}

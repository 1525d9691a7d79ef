/*
 * Extends PlayInitResultData_5 with one extra field, a local record id, exposed through its own
 * getter and setter.
 */
package com.hb.studycontrol.net.model.study;

/***
 * 5.0方式：提交课件学习进度的返回
 */
public class SubmitPlayProgressResultData_5 extends PlayInitResultData_5 {
	// 本地学习记录ID
	private long recordId;

	public long getRecordId() {
		return recordId;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}
}

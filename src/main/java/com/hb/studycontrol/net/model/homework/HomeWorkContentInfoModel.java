/*
 * Wraps one homework question together with an integer interval; neither has an initialiser, so
 * getQuestionContent returns null and getFakeIntervalTime returns 0 until set.
 */
package com.hb.studycontrol.net.model.homework;

public class HomeWorkContentInfoModel {
	private HomeWorkContentModel  questionContent;
	// 答复间隔
	private int fakeIntervalTime;

	public HomeWorkContentModel getQuestionContent() {
		return questionContent;
	}

	public void setQuestionContent(HomeWorkContentModel questionContent) {
		this.questionContent = questionContent;
	}

	public int getFakeIntervalTime() {
		return fakeIntervalTime;
	}

	public void setFakeIntervalTime(int fakeIntervalTime) {
		this.fakeIntervalTime = fakeIntervalTime;
	}
}

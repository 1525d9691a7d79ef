/*
 * Callbacks for submitting one question's answer and for when submission ends.
 */
package com.hb.paper.ui.pop;

public interface SubmitSingleQuestionAnswerListener {

	public void onSubmitCallback(boolean submitType);
	
	/**
	 * 试题提交完毕
	 */
	public void onFinish();
}

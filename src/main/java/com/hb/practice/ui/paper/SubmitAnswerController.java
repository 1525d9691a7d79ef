/*
 * Process-wide singleton that checks whether every quiz in a paper has been answered before
 * submission. getInstance writes the given context and op into static fields on every call, so
 * onSubmitAnswer uses the context passed most recently. onSubmitAnswer returns at once on a null
 * reply. When isCompleteExam finds an unanswered quiz, it shows a two-button confirm dialog, and
 * each button only dismisses the dialog. When every quiz is answered, the method ends without
 * further action.
 */
package com.hb.practice.ui.paper;

import android.app.Dialog;
import android.content.Context;

import com.hb.practice.R;
import com.hb.practice.net.model.exam.GetPaperResultData;
import com.hb.practice.net.model.exam.QuizModel;
import com.hb.practice.net.model.exam.ReplyDto;
import com.hb.practice.ui.widget.MyDialog;

public class SubmitAnswerController {
	
	public static final int FINISH_RESULT_CODE = 400;
	
	private static SubmitAnswerController mSubmitAnswerController;
	private static Context mContext;
	/**
	 * Starts at 2 and is overwritten with op by each getInstance call.
	 */
	private static int mStatus = 2;
	private SubmitAnswerCallBack mCallBack;
	
	public static SubmitAnswerController getInstance(Context context, int op) {
		mContext = context;
		mStatus = op;
		
		if (mSubmitAnswerController == null) mSubmitAnswerController = new SubmitAnswerController();
		
		return mSubmitAnswerController; 
	}
	
	public void onSubmitAnswer(int pageCount, GetPaperResultData data, ReplyDto reply) {
		if (reply == null) return;
		
		reply.getQuestions();
		
		boolean isComplete = isCompleteExam(data);
		
		String positive = mContext.getString(R.string.again_check);
		String nagetive = mContext.getString(R.string.now_submit);
		
		if (!isComplete) {
			MyDialog.showConfirmDialog(mContext, null, "还有题目未做完，做完再提交吧！", positive, nagetive, new MyDialog.OnClickListener() {
				
				@Override
				public void onClick(Dialog dialog, int which) {
					switch (which) {
					case 0:
						if (dialog != null && dialog.isShowing()) dialog.dismiss();
						
						break;
					case 1:
						if (dialog != null && dialog.isShowing()) dialog.dismiss();
						
						break;

					default:
						break;
					}
				}
			});
			
			return;
		}
		
	}
	
	interface SubmitAnswerCallBack {
		public void onSubitAnswer();
	}
	
	private boolean isCompleteExam(GetPaperResultData data) {
		boolean result = true;
		
		for (int i = 0; i < data.getAnswerQuestionDtos().size(); i++) {
			QuizModel model = (QuizModel) data.getAnswerQuestionDtos().get(i);
			
			// A quiz counts as done only when its answer-history flag is set, as the question
			// views set it on answering; an empty list yields true.
			if (!model.isAnwerHistory()) result = false;
		}
		
		return result;
	}
	
}

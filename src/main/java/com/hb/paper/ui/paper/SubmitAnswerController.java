/*
 * Checks, before a paper is submitted, whether every answer item is marked answered, and shows a
 * prompt when some are not. getInstance keeps one shared controller and overwrites the static
 * context and status on every call, so the dialog opens on whichever context was passed most
 * recently. onSubmitAnswer returns at once on a null ReplyDto. Otherwise it scans the paper
 * through isCompleteExam and, if any item is unanswered, shows a confirm dialog with the "check
 * again" and "submit now" labels. Completeness rests only on the answer-history flag of each
 * answer item.
 */
package com.hb.paper.ui.paper;

import android.app.Dialog;
import android.content.Context;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.GetPaperResultData;
import com.hb.paper.net.model.exam.ReplyDto;
import com.hb.paper.ui.widget.MyDialog;

public class SubmitAnswerController {

	public static final int FINISH_RESULT_CODE = 400;

    interface SubmitAnswerCallBack {

		void onSubitAnswer();

	}
    private static SubmitAnswerController mSubmitAnswerController;
    private static int mStatus = 2;

	private static Context mContext;
    private SubmitAnswerCallBack mCallBack;

    /**
     * Created on the first call; later calls keep the same instance but still replace mContext and
     * mStatus.
     */
    public static SubmitAnswerController getInstance(Context context, int status) {
    	mContext = context;
    	mStatus = status;
        if (mSubmitAnswerController == null) {
            mSubmitAnswerController = new SubmitAnswerController();
        }
        return mSubmitAnswerController;
    }

    public void onSubmitAnswer(int num,GetPaperResultData mPaperData, ReplyDto currentList) {
        if (currentList == null) {
            return;
        }

        currentList.getQuestionItems();
        boolean ischeck = isCompleteExam(mPaperData);

        String checkAgain = mContext.getString(R.string.again_check);
        String submitNow = mContext.getString(R.string.paper_now_submit);
        // Only the incomplete case shows anything here; when every item is answered the method
        // returns without further action.
        if (!ischeck) {
			String titleString = null;
				titleString = "还有题目未做完，做完再提交吧！";
            MyDialog.showConfirmDialog(mContext, null, titleString, checkAgain, submitNow, new MyDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    // Both buttons, index 0 and index 1, only dismiss the dialog if it is still
                    // showing.
                    switch (which) {
                        case 0:
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            break;
                        case 1:
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            break;
                    }
                }
            });
        }

    }

    /**
	 * 统计答题的状态
	 * @return true 全做完了 false 有未做的
	 */
	private boolean isCompleteExam(GetPaperResultData mPaperData) {
		boolean isCompleteExam = true;
		
		// Returns true only when every answer item in every question item has its flag set, and a
		// single false flag makes the result false; a paper with no items counts as complete.
		for (int i = 0; i < mPaperData.getQuestionItemDtos().size(); i++) {

			for (int j = 0; j < mPaperData.getQuestionItemDtos().get(i).getAnswerQuestionDtos().size(); j++) {
				boolean flag = mPaperData.getQuestionItemDtos().get(i).getAnswerQuestionDtos().get(j).isAnwerHistory();
				
				for(int k = 0;k < mPaperData.getQuestionItemDtos().get(i).getAnswerQuestionDtos().get(j).getSubQuestionBase().size();k++){
					
					if(!flag){
						isCompleteExam = flag;
					}
					
				}
				if(!flag){
					isCompleteExam = flag;
				}
			}
		}
		return isCompleteExam;
	}
}

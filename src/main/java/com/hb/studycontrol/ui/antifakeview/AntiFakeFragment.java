/*
 * Pauses study at set intervals and makes the learner answer a question before going on. setData
 * resets state and requests the questions for one courseware, and the handler replaces the list
 * when a successful reply arrives. The host calls onCourseWareProgressUpdate as playback advances;
 * once the position is far enough past mLastPosition, showQuestion pauses the study fragment and
 * opens a non-cancelable dialog. A right answer drops that question, records the position and
 * resumes; a wrong one shows a message and resets the question view.
 */
package com.hb.studycontrol.ui.antifakeview;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.interfaces.NetworkHandler;
import com.hb.studycontrol.net.interfaces.NetworkMsg;
import com.hb.studycontrol.net.interfaces.StudyPlatformInterface;
import com.hb.studycontrol.net.model.ResultObject;
import com.hb.studycontrol.net.model.homework.HomeWorkContentInfoModel;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 防假学：学习到每道题的间隔时暂停学习并弹出题目，答对后继续学习
 */
public class AntiFakeFragment extends Fragment {

	private String mUserId;
	private String mClassId;
	private String mCourseId;
	private String mCourseWareId;
	private StudyViewBaseFragment mFragment;
	/** 待回答的防伪题 */
	private List<HomeWorkContentInfoModel> mQuestions = new ArrayList<HomeWorkContentInfoModel>();
	/** 上一题答完时的学习位置，-1 为尚未开始 */
	private int mLastPosition = -1;
	private Dialog mDialog;

	/**
	 * Only a getAntiFakeContent reply whose head code is CODE_SUCCED replaces the list,
	 * round-tripped through fastjson to get typed items; any other message leaves the questions as
	 * they are before going to the base handler.
	 */
	private NetworkHandler mHandler = new NetworkHandler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == NetworkMsg.getAntiFakeContent && msg.obj instanceof ResultObject
					&& ((ResultObject) msg.obj).getHead().getCode() == ResultObject.CODE_SUCCED) {
				mQuestions = JSON.parseArray(JSON.toJSONString(((ResultObject) msg.obj).getData()), HomeWorkContentInfoModel.class);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_antifake, container, false);
	}

	/**
	 * 切换课件时获取该课件的防伪题
	 */
	public void setData(String userId, String classId, String courseId, String courseWareId) {
		mUserId = userId;
		mClassId = classId;
		mCourseId = courseId;
		mCourseWareId = courseWareId;
		mQuestions = new ArrayList<HomeWorkContentInfoModel>();
		mLastPosition = -1;
		// 参数按 StudyPlatformNetwork.getAntiFakeContent 读取的位置传入
		StudyPlatformInterface.getAnitFakeContent(mHandler, mUserId, mClassId, mCourseId, mCourseWareId);
	}

	public void setFragment(StudyViewBaseFragment fragment) {
		mFragment = fragment;
	}

	/**
	 * 学习进度更新：到达下一题的间隔时出题
	 */
	public void onCourseWareProgressUpdate(StudyViewBaseFragment fragment) {
		// Returns early with no questions, while a question dialog is already up (so one pause
		// cannot stack a second dialog), or when detached from an activity.
		if (mQuestions == null || mQuestions.isEmpty() || (mDialog != null && mDialog.isShowing()) || getActivity() == null) {
			return;
		}
		int position = fragment.getCurPosition();
		// The first update after setData starts the count from the current position. Example:
		// interval 300 and start 120 give a question once position reaches 420.
		if (mLastPosition < 0) {
			mLastPosition = position;
		}
		if (position - mLastPosition >= mQuestions.get(0).getFakeIntervalTime()) {
			mFragment = fragment;
			showQuestion(mQuestions.get(0));
		}
	}

	private void showQuestion(HomeWorkContentInfoModel question) {
		mFragment.pauseStudy();
		// Work type 1 gets the judgment view; every other type gets single-select.
		final StudyBaseHomeWorkQuestion questionView = question.getQuestionContent().getWorkType() == 1
				? new StudyJudgmentQuestionView(getActivity()) : new StudySingleSelectQuestionView(getActivity());
		questionView.setHomeWorkContentModel(question.getQuestionContent());
		questionView.initControl();

		mDialog = new Dialog(getActivity());
		mDialog.setContentView(R.layout.dialog_antifake);
		mDialog.setCancelable(false);
		((ViewGroup) mDialog.findViewById(R.id.layout_antifake_question)).addView(questionView);
		final TextView tvResult = (TextView) mDialog.findViewById(R.id.tv_result_content);
		mDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (questionView.isRight()) {
					// Questions are asked in list order, and the next interval is measured from
					// where playback stood at the right answer.
					mQuestions.remove(0);
					mLastPosition = mFragment.getCurPosition();
					mDialog.dismiss();
					mFragment.startStudy();
				} else {
					tvResult.setText(R.string.answer_false);
					tvResult.setVisibility(View.VISIBLE);
					questionView.initControl();
				}
			}
		});
		mDialog.show();
	}
}

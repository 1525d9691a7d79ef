/*
 * Fragment that shows a single error message in place of a courseware or handout it cannot play.
 */
package com.hb.studycontrol.ui.ErrorView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.multiview.MultiBaseFragment;

/**
 * 无法播放的课件或讲义：显示错误提示
 */
public class ErrorViewFragment extends MultiBaseFragment {

	/** 1: 不支持的讲义类型；其他: 课件资源错误 */
	private int mFlag;

	/**
	 * Read only inside findControl, so set it before that runs; changing it later does not update
	 * text already shown.
	 */
	public void setFlag(int flag) {
		mFlag = flag;
	}

	@Override
	protected void findControl(View parent) {
		super.findControl(parent);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.error_view_fg, null);
		((TextView) view.findViewById(R.id.tv_error_lable)).setText(mFlag == 1 ? R.string.player_nonsupport : R.string.player_error);
		setCoreView(view);
	}
}

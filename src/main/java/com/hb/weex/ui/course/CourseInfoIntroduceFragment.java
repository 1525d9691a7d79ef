/*
 * Shows a course's teacher names, credit period, course type and introduction. The view reads ids
 * from the fragment arguments, but details are fetched only when onSelectedFragment(true) finds no
 * cached model; the reply with code 513 stores the model and redraws. setData lets another screen
 * supply the model, which is then drawn the next time this page is selected. refreshUI does
 * nothing until a model exists and the fragment is attached.
 */
package com.hb.weex.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.weex.R;
import com.hb.weex.net.interfaces.CourseInterface;
import com.hb.weex.net.model.ResultObject;
import com.hb.weex.net.model.course.CourseCenterModel;
import com.hb.weex.ui.BaseFragment;
import com.hb.weex.util.ToastUtil;

import java.util.List;

public class CourseInfoIntroduceFragment extends BaseFragment {

	private TextView mTvTeacher;
	private TextView mTvPeriod;
	private TextView mTvCourseSort;
	private TextView mTvIntroduce;
	private RelativeLayout mRlNoData;

	/**
	 * Shared by setData, the detail reply and onSelectedFragment; once it is set, later selections
	 * redraw instead of fetching again.
	 */
	private CourseCenterModel mCourseModel;

	/** 课程ID */
	private String mParamLessonId;

	/** 培训班级ID */
	private String mTrainingClassId;

	/** 播放模式 */
	private String mPlayModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.coursedetail_introduce, null);

		/** 绑定控件 */
		findViews(view);
		/** 获取上个fargment的信息-课程ID与培训班级ID */
		getBundle();
		return view;
	}

	/** 绑定控件 */
	public void findViews(View view) {
		/** 课程老师 */
		mTvTeacher = (TextView) view.findViewById(R.id.course_detail_teacher_name_value);
		/** 学时 */
		mTvPeriod = (TextView) view.findViewById(R.id.course_detail_peroid_value);
		/** 课程类型 */
		mTvCourseSort = (TextView) view.findViewById(R.id.course_detail_course_type_value);
		/** 简介 */
		mTvIntroduce = (TextView) view.findViewById(R.id.tv_course_detail_course_info);

		/** 无数据页 */
		mRlNoData = (RelativeLayout) view.findViewById(R.id.rl_coursedetail_introduce_nodata);
	}

	/** 获取上个fargment的信息 */
	public void getBundle() {
		/** 获取传入的信息 */
		Bundle mBundle = getArguments();
		mParamLessonId = mBundle.getString(".mParamLessonId");
		mTrainingClassId = mBundle.getString(".mTrainingClassId");
		mPlayModel = mBundle.getString(".mParamPlayModel");

		// Missing ids only produce a toast; the values read are still used by later requests.
		if (mParamLessonId == null || mParamLessonId.isEmpty() || mTrainingClassId == null || mTrainingClassId.isEmpty()) {
			ToastUtil.showToast(getActivity(), getResources().getString(R.string.init_wrong));
			return;
		}
	}

	/**
	 * 获取课程详情
	 */
	private void getCourseDetail() {
		CourseInterface.getCourseDetail(mHandlerNetwork, mParamLessonId, mTrainingClassId, mPlayModel);
	}

	/** 更新界面数据 */
	private void refreshUI() {
		if (mCourseModel == null) {
			return;
		}
		// getResources below needs an attached fragment, so drawing is skipped while it is
		// detached.
		if(!isAdded()){
			return;
		}
		// The credit is passed as the format argument of the period string resource.
		String period = getResources().getString(R.string.course_introduce_period, mCourseModel.getCourseCredit());
		mTvPeriod.setText(period);
		mTvCourseSort.setText(mCourseModel.getCourseTypeName());

		String teacherName = "";
		List<String> teacherList = mCourseModel.getTeacherList();
		if (teacherList != null && teacherList.size() > 0) {

			// Joins the names with "、": ["A","B","C"] gives "A、B、C", a single name gets no
			// separator, and a null or empty list leaves an empty string.
			for (int i = 0; i < teacherList.size(); i++) {
				teacherName += teacherList.get(i);
				if (i != teacherList.size() - 1) {
					teacherName += "、";
				}
			}
		}
		mTvTeacher.setText(teacherName);
		// Two full-width spaces indent the first line; a null or empty introduction is hidden just
		// below anyway.
		mTvIntroduce.setText("　　" + mCourseModel.getCourseAbouts());

		String courseAbouts = mCourseModel.getCourseAbouts();
		if (courseAbouts != null && !courseAbouts.equals("")) {
			mTvIntroduce.setVisibility(View.VISIBLE);
			mRlNoData.setVisibility(View.GONE);
		} else {
			mTvIntroduce.setVisibility(View.GONE);
			mRlNoData.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onNetworkResult(int what, Object result) {
		// A null result is ignored for every request code.
		if (result == null) {
			return;
		}

		// 513: 获取课程详情的响应
		else if (what == 513) {
			onGetCourseDetail((ResultObject) result);
		}
	}

	private void onGetCourseDetail(ResultObject object) {
		if (object.getHead().getCode() == 200) {
			// If no model can be read from the reply, refreshUI returns early and the next
			// selection fetches again.
			mCourseModel = (CourseCenterModel) ResultObject.getData(object, CourseCenterModel.class);
			refreshUI();
		} else {
			// On failure the server message is shown and any cached model is kept.
			Toast.makeText(getActivity(), object.getHead().getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	// 选中本页时刷新界面或获取课程详情
	@Override
	public void onSelectedFragment(boolean b) {
		// Deselection (false) is ignored.
		if (b) {
			/** 若课程已经获取则刷新界面 */
			if (mCourseModel != null) {
				refreshUI();
			} else {
				getCourseDetail();
			}
		}
	}

	/**
	 * 设置其他主界面获取的课程信息
	 */
	public void setData(CourseCenterModel courseModel) {
		// Only stores the model; the page redraws the next time it is selected.
		mCourseModel = courseModel;
	}
}

/*
 * Shows a course's chapter catalog in an expandable list backed by CourseCatalogAdapter. When the
 * view is created it binds the widgets, reads the lesson id, class id, course name and play mode
 * from the arguments, installs the adapter and requests the chapter list; onNetworkResult handles
 * code 1797 as that reply. Selecting a courseware, by a tap or from outside through
 * setCourseWareId, marks it in the adapter and expands only the chapter containing it; a tap also
 * posts the id under ".PLAY_COURSEWARE". A non-empty reply loads the chapters, expands every group
 * and posts the result under ".GET_COURSE_RESOURCE_INFO"; an empty one switches the empty view to
 * its no-catalog state.
 */
package com.hb.weex.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hb.weex.R;
import com.hb.weex.net.interfaces.CourseInterface;
import com.hb.weex.net.model.ResultObject;
import com.hb.weex.net.model.course.ChapterModel;
import com.hb.weex.net.model.course.CourseWareModel;
import com.hb.weex.net.model.course.GetCourseChapterListResultData;
import com.hb.weex.ui.BaseFragment;
import com.hb.weex.ui.widget.LoadDataEmptyView;
import com.hb.weex.util.ToastUtil;

import org.android.eventbus.eventbus.EventBus;

public class CourseInfoCatalogFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * 课程目录下拉表
	 */
	private ExpandableListView mListView;
	private CourseCatalogAdapter mAdapter;

	private TextView mTvCourseName;
	private String mCourseName;

	/**
	 * Only written by setCourseWareId, which passes it straight to the adapter.
	 */
	private String mCourseWareId;

	/** 课程ID */
	private String mParamLessonId;

	/** 培训班级ID */
	private String mTrainingClassId;

	/** 播放模式 */
	private String mPlayModel;

	/** 列表控件的空白提示 */
	private LoadDataEmptyView listEmptyView;

	/**
	 * Order matters: initControl uses the views bound by findControl and requests chapters with
	 * the ids read by getBundle.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.courseinfo_catalog, null);
		/** 绑定控件 */
		findControl(view);
		/** 获取上个fargment的信息-课程ID与培训班级ID */
		getBundle();
		/** 初始化页面 */
		initControl();
		return view;
	}

	/** 绑定控件 */
	public void findControl(View view) {
		mListView = (ExpandableListView) view.findViewById(R.id.expand_listview);

		mTvCourseName = (TextView) view.findViewById(R.id.tv_course_detail_course_name);
		listEmptyView = (LoadDataEmptyView) view.findViewById(R.id.emptyview_courseinfo_catalog);
	}

	/** 获取上个fargment的信息 */
	public void getBundle() {
		/** 获取传入的信息 */
		Bundle mBundle = getArguments();
		// Arguments must be set before the view is created, because getArguments is dereferenced
		// directly.
		mParamLessonId = mBundle.getString(".mParamLessonId");
		mTrainingClassId = mBundle.getString(".mTrainingClassId");
		mCourseName = mBundle.getString(".mParamCourseName");
		mPlayModel = mBundle.getString(".mParamPlayModel");

		// Missing ids only produce a toast; setup continues afterwards, and the chapter request is
		// sent with whatever values were read.
		if (mParamLessonId == null || mParamLessonId.isEmpty() || mTrainingClassId == null || mTrainingClassId.isEmpty()) {
			ToastUtil.showToast(getActivity(), getResources().getString(R.string.init_wrong));
			return;
		}
	}

	/** 初始化 */
	public void initControl() {
		/** 课程名称 */
		mTvCourseName.setText(mCourseName == null ? "" : mCourseName);

		listEmptyView.setEmptyState(0);
		// The list shows this view whenever the adapter has no groups, which is the case until the
		// first reply is loaded.
		mListView.setEmptyView(listEmptyView);

		/** 处理分组标志 */
		mListView.setGroupIndicator(null);

		/** 设置适配器 */
		mAdapter = new CourseCatalogAdapter(getActivity());
		mListView.setAdapter(mAdapter);

		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The clicked courseware is read from the adapter data by its group and child
				// positions; returning true marks the click as handled.
				String courseWareId = ((CourseWareModel) ((ChapterModel) mAdapter.getData().get(groupPosition)).getCoursewareList().get(childPosition)).getCoursewareId();
				updateAndPlay(courseWareId);
				return true;
			}
		});

		/** 获取课程目录 */
		getCourseChapterList();
	}

	/** 更新列表并播放已选中的课件 */
	public void updateAndPlay(String selectedCoursewareId) {
		// 选中当前位置
		mAdapter.setSelectedCourseWareId(selectedCoursewareId);
		// Expands only the selected chapter and collapses the rest; if the selection sits in group
		// 2 of 4, groups 0, 1 and 3 collapse. If the id is not found, the previously selected
		// group stays expanded.
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			if (mAdapter.getSelectGroupPosition() == i) {
				mListView.expandGroup(i);
			} else {
				mListView.collapseGroup(i);
			}
		}
		// Posted after the list is updated, so the list already shows the new selection when
		// playback is asked for.
		EventBus.getDefault().post(selectedCoursewareId, ".PLAY_COURSEWARE");
	}

	/**
	 * 提供给外部使用的方法 重新获取课程目录
	 */
	public void refreshData() {
		getCourseChapterList();
	}

	/**
	 * 提供给外部使用的方法 设置选中的章节
	 */
	public void setCourseWareId(String courseWareId) {
		mCourseWareId = courseWareId;
		// Before the view is created the adapter is null and the id is only stored, not applied.
		if (mAdapter != null) {
			// 选中当前位置
			mAdapter.setSelectedCourseWareId(mCourseWareId);
			for (int i = 0, count = mAdapter.getGroupCount(); i < count; i++) {
				if (mAdapter.getSelectGroupPosition() == i) {
					mListView.expandGroup(i);
				} else {
					mListView.collapseGroup(i);
				}
			}
		}
	}

	/** 更新选中视频观看进度 */
	public void setSelectedCourseWareProgress(String courseWareId, float progressBo) {
		// Does nothing until the adapter exists.
		if (mAdapter != null) {
			mAdapter.setSelectedCourseWareProgress(courseWareId, progressBo);
		}
	}

	@Override
	public void onClick(View v) {
	}

	/** 获取课程目录 */
	private void getCourseChapterList() {
		// The handler comes from BaseFragment; onNetworkResult below treats code 1797 as this
		// request's reply.
		CourseInterface.getCourseChapterList(mHandlerNetwork, mParamLessonId, mTrainingClassId, mPlayModel);
	}

	@Override
	protected void onNetworkResult(int what, Object result) {
		// 1797: 获取课程目录的响应
		if (what == 1797) {
			onGetCourseChapterList((ResultObject) result);
		}
	}

	/** 获取课程目录响应 */
	private void onGetCourseChapterList(ResultObject result) {
		/** 判断页面是否是存在activity中 */
		if (getActivity().isFinishing()) {
			return;
		}
		// Non-200 codes leave the list unchanged and show nothing.
		if (result.getHead().getCode() == 200) {
			GetCourseChapterListResultData data = (GetCourseChapterListResultData) ResultObject.getData(result, GetCourseChapterListResultData.class);

			// A missing payload leaves the list and the empty view as they were.
			if (data == null) {
				return;
			}

			// The chapter list must be non-null, because its size is read directly.
			if (data.getChapterList().size() > 0) {
				/** 把数据设置到列表中 */
				mAdapter.setData(data.getChapterList());
				/** 默认把分组展开 */
				for (int i = 0; i < mAdapter.getGroupCount(); i++) {
					mListView.expandGroup(i);
				}

				/** 通知其他主界面去获取资源信息 */
				EventBus.getDefault().post(data, ".GET_COURSE_RESOURCE_INFO");
			} else {
				// An empty catalog keeps any earlier adapter data and switches the empty view's
				// state, icon and text.
				listEmptyView.setEmptyState(3);
				// getResources needs the fragment to be attached, so the logo is set only when it
				// is added.
				if (isAdded()) {
					listEmptyView.setLogoDrawable(getResources().getDrawable(R.drawable.ic_course_detail_no_course_introduce));
				}
				listEmptyView.setText("暂无课程目录");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSelectedFragment(boolean b) {
	}
}

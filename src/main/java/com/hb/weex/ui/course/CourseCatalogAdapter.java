/*
 * Drives an expandable list in which each chapter is a group and its courseware entries are the
 * children. Each child row shows the courseware name, a type icon with a duration, a progress icon
 * with a percent, and a highlight when it is the selected courseware. setData copies chapter
 * references into an internal list, and getData creates that list lazily, so counts and lookups
 * work before any data arrives. The selection setters store a selected courseware id and the index
 * of the chapter that contains it; getChildView reads the id to draw the highlight, and callers
 * read the index through getSelectGroupPosition. Progress setters write into the model objects
 * held in the list and then call notifyDataSetChanged to redraw.
 */
package com.hb.weex.ui.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.weex.R;
import com.hb.weex.net.model.course.ChapterModel;
import com.hb.weex.net.model.course.CourseWareModel;
import com.hb.studycontrol.util.FormaterUtil;
import com.hb.weex.util.OperationUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseCatalogAdapter extends BaseExpandableListAdapter {

	private List<ChapterModel> mData;
	private Context mContext;

	/** 所属课程类型 */
	private int courseType;

	/**
	 * Index of the chapter that holds the selected courseware; it keeps its previous value, 0 at
	 * first, when a selection matches no child.
	 */
	private int mSelectedGroupPosition;
	/**
	 * Compared with each child's id in getChildView to decide which row is highlighted; the two
	 * selection setters replace it.
	 */
	private String mSelectedCourseWareId = "";

	public int getCourseType() {
		return courseType;
	}

	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}

	public CourseCatalogAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Scans every chapter; the break only leaves the inner loop, so if the id occurs in chapters 0
	 * and 2 the group position ends as 2. Each courseware id in the data must be non-null, because
	 * equals is called on it.
	 */
	public void setSelectedCourseWareId(String courseWareId) {
		mSelectedCourseWareId = courseWareId;
		for (int i = 0, count = getData().size(); i < count; i++) {
			List<CourseWareModel> childList = mData.get(i).getCoursewareList();
			for (CourseWareModel courseModel : childList) {
				if (courseModel.getCoursewareId().equals(mSelectedCourseWareId)) {
					mSelectedGroupPosition = i;
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Same scan as setSelectedCourseWareId, but it also writes the progress into every matching
	 * model, one per chapter that contains the id.
	 */
	public void setSelectedCourseWareProgress(String courseWareId, float progressBo) {
		mSelectedCourseWareId = courseWareId;
		for (int i = 0, count = getData().size(); i < count; i++) {
			List<CourseWareModel> childList = mData.get(i).getCoursewareList();
			for (CourseWareModel courseModel : childList) {
				if (courseModel.getCoursewareId().equals(mSelectedCourseWareId)) {
					mSelectedGroupPosition = i;
					courseModel.setSchedule(progressBo);
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	public int getSelectGroupPosition() {
		return mSelectedGroupPosition;
	}

	/**
	 * A null argument or a first call creates a fresh list; otherwise the existing list is cleared
	 * and refilled, so later changes to the caller's list do not reach the adapter. Null input
	 * leaves the adapter empty.
	 */
	public void setData(List<ChapterModel> chapterModels) {
		if (chapterModels == null || mData == null) {
			mData = new ArrayList<ChapterModel>();
		}

		mData.clear();
		if (chapterModels != null) {
			mData.addAll(chapterModels);
		}

		notifyDataSetChanged();
	}

	public List<ChapterModel> getData() {
		if (mData == null) {
			mData = new ArrayList<ChapterModel>();
		}
		return mData;
	}

	@Override
	public int getGroupCount() {
		getData();
		return mData.size();
	}

	/**
	 * Out-of-range positions give 0 children instead of throwing.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		getData();

		int size = mData.size();

		if (groupPosition < 0 || groupPosition >= size) {
			return 0;
		}
		return mData.get(groupPosition).getCoursewareList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		getData();

		int size = mData.size();

		if (groupPosition < 0 || groupPosition >= size) {
			return null;
		}

		return mData.get(groupPosition);
	}

	/**
	 * Returns null for any out-of-range group or child index; updateCoursewareProgress relies on
	 * this to skip entries.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		getData();

		int size = mData.size();

		if (groupPosition < 0 || groupPosition >= size) {
			return null;
		}

		int childSize = mData.get(groupPosition).getCoursewareList().size();

		if (childPosition < 0 || childPosition >= childSize) {
			return null;
		}

		return mData.get(groupPosition).getCoursewareList().get(childPosition);
	}

	/**
	 * Ids are the positions themselves; child ids repeat across groups, and the expandable list
	 * pairs each one with its group id.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Holder pattern: a row is inflated and its views are looked up only once, then cached in
		// the view tag for reuse.
		GroupHolder groupHolder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.courseinfo_catalog_groupitem, null);
			groupHolder = new GroupHolder();
			// Set only when the row is first inflated, so a recycled row keeps the position of its
			// first group.
			groupHolder.groupPosition = groupPosition;
			groupHolder.tvChapterName = (TextView) convertView.findViewById(R.id.tv_catalog_group_chapter_name);

			groupHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_catalog_group_number);

			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}

		ChapterModel chapterModel = (ChapterModel) getData().get(groupPosition);
		groupHolder.tvChapterName.setText(chapterModel.getChapterName());
		// The displayed number is 1-based: group 0 shows "1".
		groupHolder.tvNumber.setText(String.valueOf(groupPosition + 1));

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.courseinfo_catalog_childitem, null);
			childHolder = new ChildHolder();

			childHolder.layoutContent = (RelativeLayout) convertView.findViewById(R.id.layout_content);

			childHolder.ctvProgress = (CheckedTextView) convertView.findViewById(R.id.tv_catalog_child_progress);

			childHolder.ctvCoursewareName = (CheckedTextView) convertView.findViewById(R.id.tv_catalog_child_courseware_name);

			childHolder.ctvType = (CheckedTextView) convertView.findViewById(R.id.ctv_catalog_child_type);
			childHolder.ctvPlay = (CheckedTextView) convertView.findViewById(R.id.ctv_catalog_child_play);

			childHolder.ivProgress = (ImageView) convertView.findViewById(R.id.iv_catalog_child_icon);

			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}

		// Unlike getChild, these indexes are not range-checked; the positions passed in by the
		// list must be valid.
		ChapterModel chapterModel = (ChapterModel) getData().get(groupPosition);
		CourseWareModel cosewareModel = chapterModel.getCoursewareList().get(childPosition);

		childHolder.ctvCoursewareName.setText(cosewareModel.getCoursewareName());

		int type = cosewareModel.getType();

		// Type 1 gets the document icon and empty text; types 2 and 3 get the formatted length and
		// the video icon; any other value changes neither the text nor the icon.
		if (type == 1) {
			childHolder.ctvType.setText("");
			childHolder.ctvType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_catalog_child_type_pdf, 0);
		} else if (type == 2 || type == 3) {
			String time = FormaterUtil.formatSecond(cosewareModel.getCoursewareLength());
			childHolder.ctvType.setText(time);
			childHolder.ctvType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_catalog_child_type_vedio, 0);

		}

		double scheduleBo = cosewareModel.getSchedule();

		// Exact comparisons: 0 shows the empty icon, 100 the full icon, and anything else (for
		// example 99.5) the half icon.
		if (scheduleBo == 0) {
			childHolder.ivProgress.setImageResource(R.drawable.ic_catalog_child_empty);
		} else if (scheduleBo == 100) {
			childHolder.ivProgress.setImageResource(R.drawable.ic_catalog_child_full);
		} else {
			childHolder.ivProgress.setImageResource(R.drawable.ic_catalog_child_half);
		}

		// The percent text is built from the same schedule value with a "%" appended.
		childHolder.ctvProgress.setText(OperationUtil.round(cosewareModel.getSchedule()) + "%");

		// Both branches set all four checked states and the background, so a recycled row never
		// keeps the previous row's highlight.
		if (cosewareModel.getCoursewareId().equals(mSelectedCourseWareId)) {
			childHolder.ctvCoursewareName.setChecked(true);
			childHolder.ctvProgress.setChecked(true);
			childHolder.ctvType.setChecked(true);
			childHolder.ctvPlay.setChecked(true);

			childHolder.layoutContent.setBackgroundColor(mContext.getResources().getColor(R.color.child_bg));
		} else {
			childHolder.ctvCoursewareName.setChecked(false);
			childHolder.ctvProgress.setChecked(false);
			childHolder.ctvType.setChecked(false);
			childHolder.ctvPlay.setChecked(false);

			childHolder.layoutContent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}

		return convertView;
	}

	/**
	 * Walks every child through the bounds-checked getChild and updates all entries with the given
	 * id; unlike setSelectedCourseWareProgress, it leaves the selection unchanged.
	 */
	public void updateCoursewareProgress(String coursewareId, double schedule) {
		// 更新要刷新的小节的完成度数据
		int groupCount = getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			int childCount = getChildrenCount(i);
			for (int j = 0; j < childCount; j++) {
				CourseWareModel cswm = (CourseWareModel) getChild(i, j);
				if (cswm == null) {
					continue;
				}
				if (cswm.getCoursewareId().equals(coursewareId)) {
					// The double is converted to float through its decimal string, e.g. 42.5
					// becomes "42.5" and then 42.5f.
					cswm.setSchedule(Float.valueOf(String.valueOf(schedule)));
				}
			}
		}
		// 单个课件改变完成度
		this.notifyDataSetChanged();
	}

	private class GroupHolder {
		private int groupPosition;

		// 序号
		private TextView tvNumber;

		// 章的标题
		private TextView tvChapterName;
	}

	/**
	 * Cached views of a child row; the four CheckedTextViews are checked or unchecked together to
	 * mark the selected courseware.
	 */
	private class ChildHolder {

		// 内容部分的布局
		private RelativeLayout layoutContent;

		// 完成度
		private CheckedTextView ctvProgress;

		// 课件名
		private CheckedTextView ctvCoursewareName;

		// 类型： 文档/课程时长
		private CheckedTextView ctvType;

		// 播放图标
		private CheckedTextView ctvPlay;

		// 当前完成 或 未完成
		private ImageView ivProgress;
	}
}

/*
 * Shows course chapters as expandable groups with their coursewares as child rows in the player's
 * catalog. The row whose courseware id matches the current play id is colored. setPlayCourseWareId
 * stores that id and records which chapter holds it; the combo box later reads
 * getSelectGroupPosition to choose the group to expand. Child clicks go through the adapter's own
 * onClick, which reads positions from the row's ChildHolder tag and forwards them to
 * OnItemClickListener. getData creates the list lazily, so counts and lookups work before setData
 * is called.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.common.android.util.DisplayUtil;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录列表的控制器
 *
 */
public class VideoPlayerCourseCatalogAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    // //////////////////////////////////////////////////////////
    // <BEGIN> 成员变量
    // //////////////////////////////////////////////////////////

    // 上下文
    private Context mContext;
    // 列表数据
    private List<ChapterModel> mData;
    // 当前播放的课件ID
    private String mSelectedCoursewareId;
    // 选中的章节节点
    private int mSelectedGroupPosition;
    // 列表项事件监听
    private OnItemClickListener mOnItemClickListener;

    // //////////////////////////////////////////////////////////
    // <END> 成员变量
    // //////////////////////////////////////////////////////////

    // 声明列表项事件监听
    public interface OnItemClickListener {
        /**
         * 点击列表事件
         * @param v 控件
         * @param groupPosition 根节点位置
         * @param childPosition 子节点位置
         */
        void onChildClick(View v, int groupPosition, int childPosition);
    }

    /**
     * Only the context is kept here. The list is created on first use by getData or setData.
     */
    public VideoPlayerCourseCatalogAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ChapterModel> data) {
        // A null argument replaces the list with a new empty one. Non-null data is appended to
        // whatever is already held, so passing the same list twice doubles its chapters.
        if (data == null || mData == null) {
            mData = new ArrayList<ChapterModel>();
        }
        if (data != null) {
            mData.addAll(data);
        }
        // Attached lists are redrawn in both cases, including after a reset to empty.
        notifyDataSetChanged();
    }

    public List<ChapterModel> getData() {
        if (mData == null) {
            mData = new ArrayList<ChapterModel>();
        }
        return mData;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount() {
        return getData().size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Out-of-range group positions report zero children instead of throwing.
        int count = 0;
        List<ChapterModel> data = getData();
        int groupCount = data.size();
        if (groupPosition >= 0 && groupPosition < groupCount) {
            count = data.get(groupPosition).getCoursewareList().size();
        }

        return count;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public Object getGroup(int groupPosition) {
        List<ChapterModel> data = getData();
        int groupCount = data.size();
        if (groupPosition >= 0 && groupPosition < groupCount) {
            return data.get(groupPosition);
        }
        else {
            // Returns null rather than throwing for positions outside the chapter list. getChild
            // does the same when either index is out of range.
            return null;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<ChapterModel> data = getData();
        int groupCount = data.size();
        if (groupPosition >= 0 && groupPosition < groupCount) {
            int childCount = data.get(groupPosition).getCoursewareList().size();
            if (childPosition >= 0 && childPosition < childCount) {
                return data.get(groupPosition).getCoursewareList().get(childPosition);
            }
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder gh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.videoplayer_catalog_groupitem,
                    null);
            gh = new GroupHolder();

            gh.tvChapterName = (TextView) convertView.findViewById(R.id.tv_chapterName);
            gh.imgvFlag = (ImageView) convertView.findViewById(R.id.imgv_flag);
            convertView.setTag(gh);
        }
        else {
            gh = (GroupHolder) convertView.getTag();
        }

        // Unlike getGroup, this indexes the list directly. It relies on the list view asking only
        // for positions below getGroupCount.
        ChapterModel chapter = getData().get(groupPosition);
        // 根节点名称
        gh.groupPosition = groupPosition;
        gh.tvChapterName.setText(chapter.getChapterName());
        // The arrow follows the expanded state passed in by the list view, so it flips whenever
        // the group is toggled and redrawn.
        if (isExpanded) {
            gh.imgvFlag.setImageResource(R.drawable.drop_down_selected_icon);
        }
        else {
            gh.imgvFlag.setImageResource(R.drawable.drop_down_unselected_icon);
        }
        return convertView;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildHolder ch = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.videoplayer_catalog_childitem,
                    null);
            ch = new ChildHolder();
            ch.tvCoursewareName = (TextView) convertView.findViewById(R.id.tv_coursewareName);
            ch.tvTime = (TextView) convertView.findViewById(R.id.tv_coursewareTime);
            convertView.setTag(ch);
            // The listener is attached only when a row is inflated. Recycled rows keep it, and
            // onClick reads the current positions from the holder.
            convertView.setOnClickListener(this);
        }
        else {
            ch = (ChildHolder) convertView.getTag();
        }

        ChapterModel chapter = getData().get(groupPosition);
        CourseWareModel ware = (CourseWareModel) chapter.getCoursewareList().get(childPosition);

        // Positions are rewritten on every bind because a recycled row may now stand for another
        // courseware.
        ch.groupPosition = groupPosition;
        ch.childPosition = childPosition;
        ch.tvCoursewareName.setText(ware.getCoursewareName());
        // The length in seconds is shown through formatSecode, for example 125 as 02:05.
        ch.tvTime.setText(formatSecode(ware.getCoursewareLength()));

        // 更新播放课件
        if (ware.getCoursewareId().equals(getPlayCourseWareId())) {
            // The courseware matching getPlayCourseWareId is drawn in blue and every other one in
            // white. Because that getter falls back to the first courseware, the first row is
            // highlighted when no id has been set.
            ch.tvCoursewareName.setTextColor(0xff0099fd);
        }
        else {
            ch.tvCoursewareName.setTextColor(Color.WHITE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only child rows carry a ChildHolder, so clicks on other views are ignored. The listener
        // receives the positions stored by the last bind of that row.
        if (tag != null && tag instanceof ChildHolder) {
            ChildHolder ch = (ChildHolder) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onChildClick(v, ch.groupPosition, ch.childPosition);
            }
        }
    }

    // 根节点
    private class GroupHolder {
        // 标签名称
        private TextView tvChapterName;
        // 标识当前展开/合并状态的图标
        private ImageView imgvFlag;
        // 根节点位置
        private int groupPosition;
    }

    // 子节点
    private class ChildHolder {
        // 标签内容
        private TextView tvCoursewareName;
        // 课件播放时长
        private TextView tvTime;
        // 根节点位置
        private int groupPosition;
        // 子节点位置
        private int childPosition;
    }

    /**
     * Formats a second count as mm:ss, or as hh:mm:ss once it reaches an hour; minutes wrap at 60
     * only in the hour form. Example: 3725 gives hour 1 and min 62, so 01:02:05, while 125 gives
     * min 2, so 02:05.
     */
    public static String formatSecode(int sec) {
        int hour = sec / 3600;
        int min = sec / 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, min % 60, sec % 60);
        }
        else {
            return String.format("%02d:%02d", min, sec % 60);
        }
    }

    public int getItemViewWidth() {
        View item = LayoutInflater.from(mContext).inflate(R.layout.videoplayer_catalog_childitem, null);
        TextView textName = (TextView) item.findViewById(R.id.tv_coursewareName);
        TextView textTime = (TextView) item.findViewById(R.id.tv_coursewareTime);
        int textViewPadding = textName.getPaddingLeft() + textName.getPaddingRight();
        int itemViewPadding = item.getPaddingLeft() + item.getPaddingRight();

        TextPaint textNamePaint = textName.getPaint();
        TextPaint textTimePaint = textTime.getPaint();
        // The width starts at 100 pixels, so short or empty catalogs still get that minimum before
        // padding is added.
        float calWidth = 100;
        for (ChapterModel chapter : this.getData()) {
            List<CourseWareModel> cwList = chapter.getCoursewareList();
            for (CourseWareModel cw : cwList) {
                float nameWidth = textNamePaint.measureText(cw.getCoursewareName(), 0, cw.getCoursewareName()
                        .length());
                String timeStr = formatSecode(cw.getCoursewareLength());
                float timeWidth = textTimePaint.measureText(timeStr, 0, timeStr.length());
                // Each row's width is the name width plus the time width plus the value
                // DisplayUtil.px2dip returns for 30, and the widest row wins. Example: name 180,
                // time 50 and gap 10 give 240, which replaces a running 100.
                float itemWidth = nameWidth + timeWidth + DisplayUtil.px2dip(mContext, 30);
                if (itemWidth > calWidth) {
                    calWidth = itemWidth;
                }
            }
        }
        // Paddings come from the name view and the row only; the time view's padding is not added.
        calWidth += (textViewPadding + itemViewPadding);

        return (int) calWidth;
    }

    public String getPlayCourseWareId() {
        // With no id or an empty id, the play id defaults to the first courseware of the first
        // chapter. If there is still nothing to pick, an empty string is returned rather than
        // null. The fallback is written into the field, so it stays in place even if more data is
        // added later.
        if (mSelectedCoursewareId == null || "".equals(mSelectedCoursewareId)) {
            if (getData().size() > 0) {
                ChapterModel chapter = getData().get(0);
                if (chapter.getCoursewareList().size() > 0) {
                    mSelectedCoursewareId = chapter.getCoursewareList().get(0).getCoursewareId();
                }
            }
        }
        if (mSelectedCoursewareId == null) {
            mSelectedCoursewareId = "";
        }
        return mSelectedCoursewareId;
    }

    public void setPlayCourseWareId(String coursewareId) {
        // The id is stored even when no courseware matches it. In that case mSelectedGroupPosition
        // keeps its previous value.
        this.mSelectedCoursewareId = coursewareId;
        // 标记当前播放的节点
        int groupCount = this.getData().size();
        for (int i = 0; i < groupCount; i++) {
            // The break only leaves the inner loop, so when the same id appears in several
            // chapters the last of them is recorded.
            ChapterModel chapter = mData.get(i);
            List<CourseWareModel> childList = chapter.getCoursewareList();
            for (CourseWareModel child : childList) {
                if (child.getCoursewareId().equals(mSelectedCoursewareId)) {
                    mSelectedGroupPosition = i;
                    break;
                }
            }
        }
    }

    /**
     * Starts at 0 before any id is set.
     */
    public int getSelectGroupPosition() {
        return mSelectedGroupPosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}

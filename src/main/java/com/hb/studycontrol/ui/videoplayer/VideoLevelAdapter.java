/*
 * Binds a list of ResourceModel video quality entries to checkable rows and checks the row at the
 * current play index. It reports row clicks to an OnClickListener. A click stores the row's
 * position as the new play index before the listener runs, so the next getView pass checks that
 * row. getItemViewWidth and getListViewHeight measure the same row layout off-screen so a caller
 * can size a drop-down to fit the entries.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.hb.common.android.util.Log;
import com.hb.common.android.view.BaseAdapter;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.ResourceModel;

import java.util.List;

/**
 * 视频清晰度List控制器
 * 
 */
public class VideoLevelAdapter extends BaseAdapter<ResourceModel> implements View.OnClickListener {
    // /////////////////////////////////////////////////////////////////////
    // BEGIN 成员变量
    // /////////////////////////////////////////////////////////////////////

    // 点击列表项的事件
    private OnClickListener mClickLs;
    /**
     * Row position of the quality being played. It can fall out of range when the data changes, so
     * reads go through getPlayIndex, which clamps it.
     */
    private int mPlayIndex = 0;

    // /////////////////////////////////////////////////////////////////////
    // BEGIN 构造器
    // /////////////////////////////////////////////////////////////////////

    public VideoLevelAdapter(Context context) {
        super(context);
    }

    // /////////////////////////////////////////////////////////////////////
    // END 构造器
    // /////////////////////////////////////////////////////////////////////

    // /////////////////////////////////////////////////////////////////////
    // BEGIN 继承BaseAdapter
    // /////////////////////////////////////////////////////////////////////

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while binding is printed and swallowed. The convertView is still returned,
        // so one bad row does not stop the list from drawing.
        try {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.player_combobox_item, null);
                viewHolder = new ViewHolder();
                convertView.setTag(viewHolder);
                // 获取列表项上的控件。
                viewHolder.chkContent = (CheckedTextView) convertView.findViewById(R.id.chkContent);
                // The adapter itself is the click listener for every row it inflates. onClick
                // finds the row through the ViewHolder stored in the tag.
                convertView.setOnClickListener(this);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ResourceModel data = mData.get(position);
            // The position is rewritten on each bind because a recycled view may now show a
            // different row, and onClick relies on it.
            viewHolder.position = position;
            viewHolder.chkContent.setText(data.getResLevelName());
            // At most one row is checked: the clamped play index. That is row 0 when the stored
            // index is out of range, and no row when the list is empty.
            if (getPlayIndex() == position) {
                viewHolder.chkContent.setChecked(true);
            }
            else {
                viewHolder.chkContent.setChecked(false);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    // /////////////////////////////////////////////////////////////////////
    // END 继承BaseAdapter
    // /////////////////////////////////////////////////////////////////////

    // /////////////////////////////////////////////////////////////////////
    // BEGIN View.OnClickListener
    // /////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // The tag is the ViewHolder set in getView, so this handler expects views created there.
        ViewHolder viewHolder = (ViewHolder) v.getTag();

        int position = viewHolder.position;
        // The index is updated before the listener is told, so a listener that refreshes the list
        // sees the new selection. No notifyDataSetChanged call is made here, so the check marks
        // only move when the rows are redrawn.
        setPlayIndex(position);

        if (mClickLs != null) {
            // 通知上游点击的是哪个列表项
            mClickLs.onListItemClick(v, position);
        }
    }

    // /////////////////////////////////////////////////////////////////////
    // END View.OnClickListener
    // /////////////////////////////////////////////////////////////////////

    // /////////////////////////////////////////////////////////////////////
    // BEGIN 公共方法
    // /////////////////////////////////////////////////////////////////////

    public int getItemViewWidth() {
        View item = mInflater.inflate(R.layout.player_combobox_item, null);
        TextView textView = (TextView) item.findViewById(R.id.chkContent);
        // Width is the widest level name, measured with the row's own text paint, plus the
        // horizontal padding of the text view and the row. Example: names 60 and 85 pixels wide
        // with paddings 10+10 and 4+4 give 85+20+8 = 113.
        int textViewPadding = textView.getPaddingLeft() + textView.getPaddingRight();
        int itemViewPadding = item.getPaddingLeft() + item.getPaddingRight();

        TextPaint textPaint = textView.getPaint();
        float calWidth = 0;
        List<ResourceModel> data = this.getData();
        // An empty data list leaves calWidth at 0, so the result is just the two paddings.
        for (ResourceModel bean : data) {
            float currwidth = textPaint.measureText(bean.getResLevelName(), 0, bean.getResLevelName().length());
            if (currwidth > calWidth) {
                calWidth = currwidth;
            }
        }

        calWidth += (textViewPadding + itemViewPadding);

        Log.d("", "calDropDownWidth()>>" + calWidth);
        // The float is truncated, not rounded, so 112.7 becomes 112.
        return (int) calWidth;
    }

    public int getListViewHeight() {
        View item = mInflater.inflate(R.layout.player_combobox_item, null);
        TextView textView = (TextView) item.findViewById(R.id.chkContent);

        int textViewPadding = textView.getPaddingTop() + textView.getPaddingBottom();
        int itemViewPadding = item.getPaddingTop() + item.getPaddingBottom();

        // One measured text height times the entry count, with the paddings added once rather than
        // per row. Example: height 40, 3 entries and paddings 6 and 4 give 120+10 = 130.
        int calHeight = getViewHeight(textView) * getData().size();
        calHeight += (textViewPadding + itemViewPadding);
        return calHeight;
    }

    public int getPlayIndex() {
        // Negative or too large values, and any index on an empty list, read as 0.
        if (mPlayIndex < mData.size() && mPlayIndex >= 0) {
            return mPlayIndex;
        }
        else {
            return 0;
        }
    }

    public void setPlayIndex(int playIndex) {
        this.mPlayIndex = playIndex;
    }

    public void setOnClickListener(OnClickListener clickLs) {
        this.mClickLs = clickLs;
    }

    /**
     * Measures with UNSPECIFIED in both directions, so the view reports the size its content wants
     * with no parent limit.
     */
    public int getViewHeight(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        int height = v.getMeasuredHeight();
        int width = v.getMeasuredWidth();

        return height;
    }

    // /////////////////////////////////////////////////////////////////////
    // END 公共方法
    // /////////////////////////////////////////////////////////////////////

    // /////////////////////////////////////////////////////////////////////
    // BEGIN 内部类
    // /////////////////////////////////////////////////////////////////////

    // 点击事件
    public interface OnClickListener {
        /**
         * 点击列表项
         * @param view 点击的控件
         * @param position 位置
         */
        void onListItemClick(View view, int position);
    }

    // ViewHolder
    protected class ViewHolder {
        // 列表项内容
        CheckedTextView chkContent;
        // 位置
        int position;
    }

    // /////////////////////////////////////////////////////////////////////
    // END 内部类
    // /////////////////////////////////////////////////////////////////////

    @Override
    public void addDataToHeader(List<ResourceModel> data) {

    }

    @Override
    public void addDataToFooter(List<ResourceModel> data) {

    }
}

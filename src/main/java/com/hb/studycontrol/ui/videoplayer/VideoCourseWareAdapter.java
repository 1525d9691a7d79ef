/*
 * Adapter for the courseware drop-down: each row shows a courseware name and is checked when its
 * position equals the play index. Clicking a row makes it the play index and passes its position
 * to the listener. getItemViewWidth measures the widest name so the list can be sized to fit.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.hb.common.android.view.BaseAdapter;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.CourseWareModel;

import java.util.List;

/**
 * 课件切换下拉列表
 */
public class VideoCourseWareAdapter extends BaseAdapter<CourseWareModel> implements View.OnClickListener {

    private OnClickListener mClickLs;
    private int mPlayIndex = 0;

    public VideoCourseWareAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.player_combobox_item, null);
            // The click listener is attached once per inflated view; the position travels in the
            // tag, rewritten on every bind, so recycled views report the right index.
            convertView.setOnClickListener(this);
        }
        CheckedTextView chkContent = (CheckedTextView) convertView.findViewById(R.id.chkContent);
        chkContent.setText(mData.get(position).getCoursewareName());
        chkContent.setChecked(getPlayIndex() == position);
        convertView.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        setPlayIndex(position);
        if (mClickLs != null) {
            mClickLs.onListItemClick(v, position);
        }
    }

    /** 最长课件名的显示宽度 */
    public int getItemViewWidth() {
        View item = mInflater.inflate(R.layout.player_combobox_item, null);
        CheckedTextView textView = (CheckedTextView) item.findViewById(R.id.chkContent);
        float width = 0;
        for (CourseWareModel model : getData()) {
            String name = model.getCoursewareName() == null ? "" : model.getCoursewareName();
            width = Math.max(width, textView.getPaint().measureText(name));
        }
        // Adds both the text view's and the row's horizontal padding to the widest measured name;
        // a null name measures as empty.
        return (int) width + textView.getPaddingLeft() + textView.getPaddingRight() + item.getPaddingLeft() + item.getPaddingRight();
    }

    public int getPlayIndex() {
        // An out-of-range index, such as 5 with three items or -1, reads as 0, so row 0 shows as
        // checked.
        return mPlayIndex < mData.size() && mPlayIndex >= 0 ? mPlayIndex : 0;
    }

    public void setPlayIndex(int playIndex) {
        this.mPlayIndex = playIndex;
    }

    public void setOnClickListener(OnClickListener clickLs) {
        this.mClickLs = clickLs;
    }

    public interface OnClickListener {
        void onListItemClick(View view, int position);
    }

    @Override
    public void addDataToHeader(List<CourseWareModel> data) {
    }

    @Override
    public void addDataToFooter(List<CourseWareModel> data) {
    }
}

/*
 * Adapter for the handout drop-down: each row shows a handout's time point, formatted by
 * FormaterUtil.formatSecond, and its text, and the row at the play index is drawn selected. A row
 * click updates the play index and passes the position to the listener. getItemViewWidth returns
 * the widest time-plus-text row so the list can be sized to fit.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.common.android.view.BaseAdapter;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.util.FormaterUtil;

import java.util.List;

/**
 * 讲义下拉列表：讲义时间点与说明
 */
public class VideoHandOutAdapter extends BaseAdapter<HandOutModel> implements View.OnClickListener {

    private OnClickListener mClickLs;
    private int mPlayIndex = 0;
    private StudyViewBaseFragment mFragment;

    public VideoHandOutAdapter(Context context) {
        super(context);
    }

    public void setFragment(StudyViewBaseFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.player_handout_combobox_item, null);
            // As in the courseware list, the position is carried in the tag and rewritten on every
            // bind, so one listener per recycled view is enough.
            convertView.setOnClickListener(this);
        }
        HandOutModel model = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_handout_time)).setText(FormaterUtil.formatSecond(model.getTimePoint()));
        ((TextView) convertView.findViewById(R.id.tv_handout_disc)).setText(model.getSheetText());
        // Uses the selected state rather than a check mark; the layout decides how a selected row
        // looks.
        convertView.setSelected(getPlayIndex() == position);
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

    /** 最长讲义行的显示宽度 */
    public int getItemViewWidth() {
        View item = mInflater.inflate(R.layout.player_handout_combobox_item, null);
        TextView disc = (TextView) item.findViewById(R.id.tv_handout_disc);
        TextView time = (TextView) item.findViewById(R.id.tv_handout_time);
        float width = 0;
        for (HandOutModel model : getData()) {
            // Each row's width is its measured text plus its measured time; the widest row gets
            // only the row's own padding added, not the text views' padding.
            width = Math.max(width, disc.getPaint().measureText(model.getSheetText())
                    + time.getPaint().measureText(FormaterUtil.formatSecond(model.getTimePoint())));
        }
        return (int) width + item.getPaddingLeft() + item.getPaddingRight();
    }

    public int getPlayIndex() {
        // An out-of-range index reads as 0, so with any data row 0 is selected.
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
    public void addDataToHeader(List<HandOutModel> data) {
    }

    @Override
    public void addDataToFooter(List<HandOutModel> data) {
    }
}

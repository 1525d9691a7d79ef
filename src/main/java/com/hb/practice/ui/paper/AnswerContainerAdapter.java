/*
 * Binds each QuizModel of a list to a numbered grid cell, where the number is the position plus
 * one. The mIsShowAnswerIcon flag picks one of two looks. When it is set, the cell's checked state
 * marks whether the question was answered. When it is clear, an icon and white text mark a correct
 * or wrong answer, and other states fall back to the cell's original look. Each cell keeps a
 * ViewHolder holding that original look, so a recycled cell can be restored.
 */
package com.hb.practice.ui.paper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.hb.common.android.view.BaseAdapter;
import com.hb.practice.R;
import com.hb.practice.net.model.exam.QuizModel;

import java.util.List;

/**
 * 答题卡适配器 *
 */
public class AnswerContainerAdapter extends BaseAdapter<QuizModel> implements View.OnClickListener {

    /** 是否显示答案图标 **/
    private boolean mIsShowAnswerIcon = false;
    /**
     * When false, each newly inflated cell gets this adapter as its click listener.
     */
    private boolean mIsItemClickable = true;

    public AnswerContainerAdapter(Context context) {
        super(context);
    }

    public AnswerContainerAdapter(Context context, boolean isItemClickable) {
        super(context);
        mIsItemClickable = isItemClickable;
    }

    /**
     * 设置是否显示答案图标
     * 
     * @param isShowAnswerIcon
     */
    public void setIsShowAnswerIcon(boolean isShowAnswerIcon) {
        mIsShowAnswerIcon = isShowAnswerIcon;
        // Redraws the cells, because the flag changes how every cell is bound.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.practice_answer_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (CheckedTextView) convertView.findViewById(R.id.ct_sequence);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.ct_sequence_iv);
            // The text colours and icon background are captured on first inflation, before any
            // binding changes them. This lets a recycled cell be reset for an unanswered question.
            viewHolder.defaultTextColors = viewHolder.tvName.getTextColors();
            viewHolder.defaultIconBackground = viewHolder.icon.getBackground();
            // The listener is set only on fresh cells; recycled cells already carry it from their
            // inflation.
            if(!mIsItemClickable){
                convertView.setOnClickListener(this);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        QuizModel item = (QuizModel) getItem(position);
        viewHolder.tvName.setText(String.valueOf(position + 1));
        // 答案题目信息状态
        @SuppressWarnings("unused")
        int anwerState = item.getAnswersResultState();
        // 是否做过题
        boolean isDone = item.isAnwerHistory();
        // Example: state 2 shows the error icon with white text, while state 0 or any other value
        // restores the saved colours and background. The checked state is not touched on this
        // path.
        if (!mIsShowAnswerIcon) {
            switch (item.getAnswersResultState()) {
            case 1:// 答案做正确
                viewHolder.icon.setBackgroundResource(R.drawable.practice_correct_icon);
                viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
                break;
            case 2:// 答案做错误
                viewHolder.icon.setBackgroundResource(R.drawable.practice_error_icon);
                viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
                break;

            default:
                // 未做
                viewHolder.icon.setBackgroundDrawable(viewHolder.defaultIconBackground);
                viewHolder.tvName.setTextColor(viewHolder.defaultTextColors);
                break;
            }
        }
        // 在考试模式下
        else {
            // Only the checked state changes here; the icon and colours keep whatever the cell
            // last held.
            if (isDone) {// 做过题
                viewHolder.tvName.setChecked(true);
            } else {
                viewHolder.tvName.setChecked(false);
            }
        }
        return convertView;
    }

    /** viewholder类 **/
    protected static class ViewHolder {
        /** 答案序号 **/
        private CheckedTextView tvName;
        /** 答案对错图标 **/
        ImageView icon;
        /** 初始文字颜色 **/
        ColorStateList defaultTextColors;
        /** 初始图标背景 **/
        Drawable defaultIconBackground;
        /** 答案所在的位置 **/
        @SuppressWarnings("unused")
        private int position;
    }

    /**
     * Both methods are left empty, so adding data at either end has no effect on this adapter.
     */
    @Override
    public void addDataToFooter(List<QuizModel> newListData) {

    }

    @Override
    public void addDataToHeader(List<QuizModel> newListData) {

    }

    @Override
    public void onClick(View view) {
    }
}

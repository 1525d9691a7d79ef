/*
 * Grid adapter for answer card cells; each cell shows its one-based position and a background
 * chosen from its QuizModel. After setIsShowAnswerIcon(true) a cell only tells answered from
 * unanswered, using isAnwerHistory. Otherwise it shows one of four images chosen by
 * getAnswersResultState. The two-argument constructor can make cells swallow their own taps, so
 * the grid's item click never fires.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.hb.common.android.view.BaseAdapter;
import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuizModel;

import java.util.List;

public class AnswerContainerAdapter extends BaseAdapter<QuizModel> implements View.OnClickListener {

    protected static class ViewHolder {
        ImageView ivIconBg;
        private CheckedTextView tvName;
        private int position;
    }

    private boolean mIsShowAnswerIcon = false;
    /**
     * Defaults to true. When false, each newly inflated cell gets this adapter as its click
     * listener, and the empty onClick consumes the tap.
     */
    private boolean mIsItemClickable = true; // 是否ItemClickable

    public AnswerContainerAdapter(Context context) {
        super(context);

    }

    public AnswerContainerAdapter(Context context, boolean isItemClickable) {
        super(context);
        mIsItemClickable = isItemClickable;
    }

    /**
     * Redraws the cells already shown, because the flag changes which background branch getView
     * takes.
     */
    public void setIsShowAnswerIcon(boolean isShowAnswerIcon) {
        mIsShowAnswerIcon = isShowAnswerIcon;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // New cells cache their views in a ViewHolder tag; recycled cells reuse that tag and are
        // rebound below.
        if (view == null) {
            view = mInflater.inflate(R.layout.answer_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.tvName = (CheckedTextView) view.findViewById(R.id.ct_sequence);
            mViewHolder.ivIconBg = (ImageView) view.findViewById(R.id.iv_sequence_bg);
            if (!mIsItemClickable) {
                view.setOnClickListener(this);
            }
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        QuizModel model = (QuizModel) getItem(position);
        // Numbering restarts at 1 in each adapter, so every section's grid counts from 1; position
        // 4 shows 5.
        mViewHolder.tvName.setText(String.valueOf(position + 1));
        model.getAnswersResultState();
        boolean isAnswerHistory = model.isAnwerHistory();
        if (!mIsShowAnswerIcon) {
            // States 0 to 3 pick the exam_card_unknown, exam_card_correct, exam_card_error and
            // exam_card_middle images, each with white text.
            switch (model.getAnswersResultState()) {
                case 0:
                    mViewHolder.ivIconBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.exam_card_unknown));
                    mViewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
                case 1:
                    mViewHolder.ivIconBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.exam_card_correct));
                    mViewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
                case 2:
                    mViewHolder.ivIconBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.exam_card_error));
                    mViewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
                case 3:
                    mViewHolder.ivIconBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.exam_card_middle));
                    mViewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
            }
        } else {
            // Answered cells get the selected background and a checked label; unanswered cells get
            // the normal background and an unchecked label.
            if (isAnswerHistory) {
                mViewHolder.ivIconBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.answer_item_bg_selected));
                mViewHolder.tvName.setChecked(true);
            } else {
                mViewHolder.ivIconBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.answer_item_bg_normal));
                mViewHolder.tvName.setChecked(false);
            }
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // 拦截条目点击，使条目不可点击
    }

    /**
     * Both paging hooks are empty; this adapter only takes data through setData.
     */
    @Override
    public void addDataToFooter(List<QuizModel> data) {

    }

    @Override
    public void addDataToHeader(List<QuizModel> data) {

    }

}

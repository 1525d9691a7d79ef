/*
 * Builds a title bar with a center title and clickable left and right children, on top of the base
 * bar's left, center and right slots. initView calls the base setup, then setDefaultView.
 * setDefaultView inflates one center text view and two groups, each with an image button and a
 * text button, and installs them through the base setters. Clicks on any of the four buttons reach
 * one OnTitleClickListener, tagged with the side that was clicked. The style setters hide both
 * children of a side, then show the one that matches. setCenterText can cap the title width after
 * layout so the title stays clear of both side groups.
 */
package com.hb.practice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.practice.R;

/**
 * 单一标题栏，可以根据需求做自定义的扩展
 * 
 */

public class QuizCustomTitleBar extends QuizBaseTitleBar implements View.OnClickListener {

    /**
     * These stay null until setDefaultView runs. The button, text and message setters check them
     * and do nothing while they are null.
     */
    private ImageView mImgLeft;
    private TextView mTVLeft;
    private ImageView mImgRight;
    private TextView mTVRight;
    private TextView mTVCenterTitle;
    private View mViewNewMessageLeft;
    /**
     * This is the only click listener for the four buttons. setOnTitleClickListener replaces it,
     * and while it is null, clicks are ignored.
     */
    private OnTitleClickListener mLsOnTitleClick;

    /**
     * title上ChildView的定义
     */
    public enum TITLE_CHILDVIEW_FLAG {
        /** 左侧的Button */
        CHILD_LEFT_BUTTON,
        /** 右侧的Button */
        CHILD_RIGHT_BUTTON
    }

    /**
     * 左button的风格类型
     */
    public enum STYLES_LEFT_BUTTON {
        /** 文本键 */
        TYPE_TEXT,
        /** 返回键 */
        TYPE_BACK,
        /** 菜单键，三横线 */
        TYPE_MENU

    }

    /**
     * 右button的风格类型
     */
    public enum STYLES_RIGHT_BUTTON {
        /** 文本键 */
        TYPE_TEXT,
        /** 完成键 */
        TYPE_FINISH,
        /** 搜索键 */
        TYPE_SEARCH,
        /** 刷新键 */
        TYPE_REFRESH,
        /** 删除键 */
        TYPE_DELETE,
        TYPE_CARD
    }

    public QuizCustomTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QuizCustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuizCustomTitleBar(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        // The base setup runs before the default children are inflated and installed.
        super.initView(context);
        setDefaultView(context);
    }

    protected void setDefaultView(Context context) {

        // The view is inflated with no parent, so the root's layout attributes take effect only
        // once setCenterView adds it to a container.
        mTVCenterTitle = (TextView) mInflater.inflate(R.layout.practice_custom_titlebar_center, null);
        setCenterView(mTVCenterTitle);
        View lefts = mInflater.inflate(R.layout.practice_custom_title_left, null);
        mImgLeft = (ImageView) lefts.findViewById(R.id.btn_header_left);
        mTVLeft = (TextView) lefts.findViewById(R.id.btn_header_left_text);
        mViewNewMessageLeft = lefts.findViewById(R.id.custom_header_msg);
        setLeftView(lefts);

        // The image and text buttons of a side share this listener, and onClick tells them apart
        // by view id.
        mImgLeft.setOnClickListener(this);
        mTVLeft.setOnClickListener(this);

        View rights = mInflater.inflate(R.layout.practice_custom_title_right, null);
        mImgRight = (ImageView) rights.findViewById(R.id.btn_header_right);
        mTVRight = (TextView) rights.findViewById(R.id.btn_header_right_text);
        setRightView(rights);

        mImgRight.setOnClickListener(this);
        mTVRight.setOnClickListener(this);
    }

    /**
     * 设置中间标题栏文字
     * 
     * @param content
     */
    public void setCenterText(CharSequence content) {
        // The one-argument form always limits the title width.
        setCenterText(content, true);
    }

    /**
     * 设置中间标题栏文字
     * 
     * @param content
     */
    public void setCenterText(CharSequence content, boolean isLimited) {
        mTVCenterTitle.setText(content);
        if (isLimited) {
            // The cap is computed in a posted runnable, so the measured widths are read after this
            // call returns, normally once layout has run, rather than from values that may not be
            // measured yet.
            mTVCenterTitle.post(new Runnable() {

                @Override
                public void run() {
                    // The wider side is used on both sides so the title stays centered. For
                    // example, a bar 1080 wide with a left group of 200 and a right group of 150
                    // gives middle 200 and a max width of 1080 - 2*200 = 680.
                    int middle = Math.max(getLeftRoot().getMeasuredWidth(),
                            getRightRoot().getMeasuredWidth());
                    if (mTVCenterTitle != null) {
                        int width = QuizCustomTitleBar.this.getMeasuredWidth() - middle * 2;
                        mTVCenterTitle.setMaxWidth(width);
                    }
                }
            });
        }
    }

    /**
     * 设置中间标题栏文字，目前跟setCenterText效果一样
     * 
     * @param title
     */
    public void setPageTitle(CharSequence title) {
        setCenterText(title, true);
    }

    /**
     * 设置中间标题栏文字，目前跟setCenterText效果一样
     * 
     * @param title
     */
    public void setPageTitle(CharSequence title, boolean isLimited) {
        setCenterText(title, isLimited);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id are ignored.
        int vid = v.getId();
        if (vid == R.id.btn_header_left || vid == R.id.btn_header_left_text) {
            onTitleClick(v, TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON);
        } else if (vid == R.id.btn_header_right || vid == R.id.btn_header_right_text) {
            onTitleClick(v, TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON);
        }
    }

    /**
     * 设置左btn的样式
     * 
     * @param style
     */
    public void setLeftButtonStyle(STYLES_LEFT_BUTTON style) {
        if (mImgLeft == null || mTVLeft == null) {
            return;
        }
        // Both children are hidden first, so at most one child of the side is visible after the
        // switch.
        mImgLeft.setVisibility(View.GONE);
        mTVLeft.setVisibility(View.GONE);
        switch (style) {
        // The text child is shown with whatever text setLeftButtonText last set.
        case TYPE_TEXT:
            mTVLeft.setVisibility(View.VISIBLE);
            break;
        case TYPE_MENU:
            mImgLeft.setImageResource(R.drawable.practice_ic_header_menu);
            mImgLeft.setVisibility(View.VISIBLE);
            break;
        case TYPE_BACK:
            mImgLeft.setImageResource(R.drawable.practice_ic_header_back);
            mImgLeft.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * 设置左btn的图片
     * 
     * @param style
     * @param id
     */
    public void setLeftButtonStyle(STYLES_LEFT_BUTTON style, int id) {
        if (mImgLeft == null || mTVLeft == null) {
            return;
        }
        mImgLeft.setVisibility(View.GONE);
        mTVLeft.setVisibility(View.GONE);
        // The image child is shown with the given drawable resource id, whatever the style value.
        mImgLeft.setImageResource(id);
        mImgLeft.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右btn的样式
     * 
     * @param style
     */
    public void setRightButtonStyle(STYLES_RIGHT_BUTTON style) {
        if (mImgRight == null || mTVRight == null) {
            return;
        }
        mImgRight.setVisibility(View.GONE);
        mTVRight.setVisibility(View.GONE);
        // TYPE_FINISH and TYPE_CARD have no case here, so passing them leaves both right children
        // hidden.
        switch (style) {
        case TYPE_TEXT:
            mTVRight.setVisibility(View.VISIBLE);
            break;
        case TYPE_REFRESH:
            mImgRight.setImageResource(R.drawable.practice_ic_header_refresh);
            mImgRight.setVisibility(View.VISIBLE);
            break;
        case TYPE_SEARCH:
            mImgRight.setImageResource(R.drawable.practice_ic_header_search);
            mImgRight.setVisibility(View.VISIBLE);
            break;
        case TYPE_DELETE:
            mImgRight.setImageResource(R.drawable.practice_ic_header_del);
            mImgRight.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * 设置右btn的图片
     * 
     * @param style
     * @param id
     */
    public void setRightButtonStyle(STYLES_RIGHT_BUTTON style, int id) {
        if (mImgRight == null || mTVRight == null) {
            return;
        }
        // As on the left side, both right children are hidden, then only the image child is shown
        // with the given resource id.
        mImgRight.setVisibility(View.GONE);
        mTVRight.setVisibility(View.GONE);
        mImgRight.setImageResource(id);
        mImgRight.setVisibility(View.VISIBLE);
    }

    /**
     * 设置左边的button显示的内容
     * 
     * @param text
     */
    public void setLeftButtonText(CharSequence text) {
        if (mTVLeft != null) {
            mTVLeft.setText(text);
        }
    }

    /**
     * 设置右边的button显示的内容
     * 
     * @param text
     */
    public void setRightButtonText(CharSequence text) {
        if (mTVRight != null) {
            mTVRight.setText(text);
        }
    }

    /**
     * 获取右button的显示文本
     */
    public String getRightButtonText() {
        if (mTVRight != null) {
            // The CharSequence is converted to a String. An empty string is returned when the text
            // view was never created.
            return mTVRight.getText().toString();
        }
        return "";
    }

    public void setShowNewMessageLeft(boolean show) {
        if (mViewNewMessageLeft != null) {
            if (show) {
                // GONE, not INVISIBLE, so the hidden indicator takes no space in the left group.
                mViewNewMessageLeft.setVisibility(View.VISIBLE);
            } else {
                mViewNewMessageLeft.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The event is forwarded with the side flag and does nothing when no listener is set.
     */
    private void onTitleClick(View v, TITLE_CHILDVIEW_FLAG child) {
        if (mLsOnTitleClick != null) {
            mLsOnTitleClick.onClick(v, child);
        }
    }

    public void setOnTitleClickListener(OnTitleClickListener lsOnClick) {
        mLsOnTitleClick = lsOnClick;
    }

    public interface OnTitleClickListener {
        /**
         * @param v
         *            被点击的子view
         * @param child
         *            包含的子view的类型定义
         */
        void onClick(View v, TITLE_CHILDVIEW_FLAG child);
    }
}

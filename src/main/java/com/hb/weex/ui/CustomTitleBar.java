/*
 * Builds a title bar with a left button, a centred title and a right button, each inflated from a
 * layout and placed into the base class's left, center and right slots. initView runs
 * setDefaultView after the base setup, and setDefaultView registers this class as click listener
 * on the image and the text of both sides. onClick maps the tapped view's id to a left or right
 * flag and passes it to the one registered OnTitleClickListener. The style setters hide both image
 * and text on a side and then show at most one of them. setCenterText can post a task that limits
 * the title width once the side widths are measured.
 */
package com.hb.weex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.weex.R;

/**
 * Title Bar
 */

public class CustomTitleBar extends BaseTitleBar implements
        android.view.View.OnClickListener  {

    public CustomTitleBar(Context context) {
        super(context);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ImageView mImgLeft;
    private ImageView mImgRight;
    private TextView mTVLeft;
    private TextView mTVRight;
    private TextView mTVCenterTitle;
    /**
     * Badge view inside the left layout, shown or hidden by setShowNewMessageLeft.
     */
    private View mViewNewMessageLeft;
    /**
     * The single click receiver; while null, taps on either side are ignored.
     */
    private OnTitleClickListener mLsOnTitleClick;

    /**
     * style enum
     */
    public enum STYLES_LEFT_BUTTON {
        TYPE_TEXT, TYPE_BACK, TYPE_MENU,TYPE_CLOSE,TYPE_TRAIN_BACK
    }

    public enum STYLES_RIGHT_BUTTON {
        TYPE_TEXT, TYPE_FINISH, TYPE_SEARCH, TYPE_REFRESH, TYPE_DELETE, TYPE_CARD, TYPE_SELECT, TYPE_COLLECT,
        TYPE_EXAM_CONDITION
    }

    /**
     * Tells the listener which side was tapped, whether its image or its text was hit.
     */
    public enum TITLE_CHILDVIEW_FLAG {
        CHILD_LEFT_BUTTON, CHILD_RIGHT_BUTTON
    }

    public interface OnTitleClickListener {
        void onClick(View view, TITLE_CHILDVIEW_FLAG flag);
    }



    /**
     * Kept as a field so setRightViewVisibility can hide or show the whole right group at once.
     */
    private View mRightView;

    @Override
    protected void initView(Context context) {
        super.initView(context);
        setDefaultView(context);
    }

    protected void setDefaultView(Context context) {


        // Inflated without a parent; setCenterView is what attaches it to the bar.
        mTVCenterTitle = (TextView) mInflater.inflate(R.layout.custom_titlebar_center, null);
        setCenterView(mTVCenterTitle);

        View leftView = mInflater.inflate(R.layout.custom_title_left, null);
        mImgLeft = (ImageView) leftView.findViewById(R.id.btn_header_left);
        mTVLeft = (TextView) leftView.findViewById(R.id.btn_header_left_text);
        mViewNewMessageLeft = leftView.findViewById(R.id.custom_header_msg);

        setLeftView(leftView);
        // Image and text on the same side both route to onClick, so either one counts as that
        // side's button.
        mImgLeft.setOnClickListener(this);
        mTVLeft.setOnClickListener(this);


        mRightView = mInflater.inflate(R.layout.custom_title_right, null);
        mImgRight = (ImageView) mRightView.findViewById(R.id.btn_header_right);
        mTVRight = (TextView) mRightView.findViewById(R.id.btn_header_right_text);
        setRightView(mRightView);
        mImgRight.setOnClickListener(this);
        mTVRight.setOnClickListener(this);

    }


    public void setRightViewVisibility(int visibility){
        mRightView.setVisibility(visibility);
    }

    public void setCenterText(CharSequence text) {
        setCenterText(text, true);
    }

    /**
     * When adjustMaxWidth is true the title's maximum width is recalculated after the text is set.
     */
    public void setCenterText(CharSequence text, boolean adjustMaxWidth) {
        mTVCenterTitle.setText(text);
        if (adjustMaxWidth) {
            // Posted so it runs later on the UI thread and reads measured widths from a completed
            // layout pass rather than from views not yet measured.
            mTVCenterTitle.post(new Runnable() {
                @Override
                public void run() {
                    // update center max width
                    int sideMaxWidth = Math.max(getLeftRoot().getMeasuredWidth(),
                            getRightRoot().getMeasuredWidth());
                    if (mTVCenterTitle != null) {
                        // The title keeps the wider side's width free on both edges so it stays
                        // centred; for example, a 1080 bar with sides 200 and 150 gives 1080 -
                        // 2*200 = 680.
                        int maxWidth = getMeasuredWidth() -
                                sideMaxWidth * 2;
                        mTVCenterTitle.setMaxWidth(maxWidth);
                    }
                }
            });
        }
    }

    public void setPageTitle(CharSequence title) {
        setCenterText(title, true);
    }

    public void setPageTitle(CharSequence title, boolean adjustMaxWidth) {
        setCenterText(title, adjustMaxWidth);
    }

    @Override
    public void onClick(View v) {
        // Views with any other id fall through and trigger no callback.
        switch (v.getId()) {
            case R.id.btn_header_left:
            case R.id.btn_header_left_text:
                onTitleClick(v, TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON);
                break;
            case R.id.btn_header_right:
            case R.id.btn_header_right_text:
                onTitleClick(v, TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON);
                break;
        }
    }

    public void setLeftButtonStyle(STYLES_LEFT_BUTTON style) {

        // Returns silently if the side views have not been created yet.
        if (mImgLeft == null || mTVLeft == null) {
            return;
        }
        // Both views are hidden first so exactly the chosen one, or neither, ends up visible.
        mImgLeft.setVisibility(View.GONE);
        mTVLeft.setVisibility(View.GONE);
        switch (style) {
            case TYPE_TEXT:
                mTVLeft.setVisibility(View.VISIBLE);
                break;
            case TYPE_BACK:
            // TYPE_TRAIN_BACK shows the same back icon as TYPE_BACK.
            case TYPE_TRAIN_BACK:
                mImgLeft.setImageResource(R.drawable.ic_header_back);
                mImgLeft.setVisibility(View.VISIBLE);
                break;
            case TYPE_MENU:
                mImgLeft.setImageResource(R.drawable.ic_header_menu);
                mImgLeft.setVisibility(View.VISIBLE);
                break;
            case TYPE_CLOSE:
                mImgLeft.setImageResource(R.drawable.ic_header_close_bg);
                mImgLeft.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * The style argument is not read; the given drawable is always shown as the image and the text
     * is hidden.
     */
    public void setLeftButtonStyle(STYLES_LEFT_BUTTON style, int preImgId) {

        if (mImgLeft == null || mTVLeft == null) {
            return;
        }
        mImgLeft.setVisibility(View.GONE);
        mTVLeft.setVisibility(View.GONE);
        mImgLeft.setImageResource(preImgId);
        mImgLeft.setVisibility(View.VISIBLE);
    }

    public void setRightButtonStyle(STYLES_RIGHT_BUTTON style) {
        if (mImgRight == null || mTVRight == null) {
            return;
        }
        mImgRight.setVisibility(View.GONE);
        mTVRight.setVisibility(View.GONE);
        // Only TYPE_TEXT, TYPE_SEARCH, TYPE_DELETE and TYPE_REFRESH have cases; any other style,
        // such as TYPE_FINISH, leaves both right views hidden.
        switch (style) {
            case TYPE_TEXT:
                mTVRight.setVisibility(View.VISIBLE);
                break;

            case TYPE_SEARCH:
                mImgRight.setImageResource(R.drawable.ic_header_search);
                mImgRight.setVisibility(View.VISIBLE);
                break;
            case TYPE_DELETE:
                mImgRight.setImageResource(R.drawable.ic_header_del);
                mImgRight.setVisibility(View.VISIBLE);
                break;
            case TYPE_REFRESH:
                mImgRight.setImageResource(R.drawable.ic_header_refresh);
                mImgRight.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * As with the left variant, style is unused and preImgId becomes the visible right image.
     */
    public void setRightButtonStyle(STYLES_RIGHT_BUTTON style, int preImgId) {

        if (mImgRight == null || mTVRight == null) {
            return;
        }
        mImgRight.setVisibility(View.GONE);
        mTVRight.setVisibility(View.GONE);
        mImgRight.setImageResource(preImgId);
        mImgRight.setVisibility(View.VISIBLE);
    }


    /**
     * text must be non-null because equals is called on it; an empty string disables the label so
     * it stops responding to taps.
     */
    public void setLeftButtonText(CharSequence text) {

        if (mTVLeft != null) {
            mTVLeft.setText(text);
            if (text.equals(""))
                mTVLeft.setEnabled(false);
            else
                mTVLeft.setEnabled(true);
        }
    }

    public void setRightButtonText(CharSequence text) {

        if (mTVRight != null) {
            mTVRight.setText(text);
            if (text.equals(""))
                mTVRight.setEnabled(false);
            else
                mTVRight.setEnabled(true);
        }
    }

    /**
     * Returns an empty string when the right text view has not been created.
     */
    public String getRightButtonText() {

        if (mTVRight != null) {
            return mTVRight.getText().toString();
        } else {
            return "";
        }
    }

    public void setShowNewMessageLeft(boolean isShow) {
        if (mViewNewMessageLeft != null) {
            if (isShow) {
                mViewNewMessageLeft.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden badge takes no space in the left
                // layout.
                mViewNewMessageLeft.setVisibility(View.GONE);
            }

        }

    }


    /**
     * Shared by every button tap; does nothing when no listener is set.
     */
    private void onTitleClick(View child, TITLE_CHILDVIEW_FLAG flag) {

        if (mLsOnTitleClick != null) {
            mLsOnTitleClick.onClick(child, flag);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops callbacks.
     */
    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.mLsOnTitleClick = listener;
    }
}

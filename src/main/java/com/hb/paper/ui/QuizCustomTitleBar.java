/*
 * Concrete title bar that fills the base slots with a centered title text and a left and right
 * area. Each side area holds an image button and a text button, and the left area also has a
 * new-message indicator. The slots are filled from initView, so they exist as soon as a
 * constructor returns. Style setters choose which of the two buttons on a side is visible. Clicks
 * on either button go to one OnTitleClickListener, with a flag naming the side.
 */
package com.hb.paper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.paper.R;

public class QuizCustomTitleBar extends QuizBaseTitleBar implements View.OnClickListener {
    private TextView mTVCenterTitle; 
    private ImageView mImgLeft; 
    private TextView mTVLeft;   
    private ImageView mImgRight;    
    private TextView mTVRight;  
    private View mViewNewMessageLeft;

    /**
     * Holds a single listener: setting a new one replaces the old, and with none set, clicks are
     * dropped.
     */
    private OnTitleClickListener mLsOnTitleClick;


    public enum TITLE_CHILDVIEW_FLAG {
        CHILD_LEFT_BUTTON, CHILD_RIGHT_BUTTON
    }

    public interface OnTitleClickListener {
        public void onClick(View v, TITLE_CHILDVIEW_FLAG flag);
    }

    public QuizCustomTitleBar(Context context) {
        super(context);
    }

    public QuizCustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuizCustomTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // Runs during the base constructor; the fields it assigns have no initializers, so they
        // keep these values.
        setDefaultView(context);
    }

    protected void setDefaultView(Context context) {
        // 中间标题
        mTVCenterTitle = (TextView) mInflater.inflate(
                R.layout.custom_titlebar_center, null);
        setCenterView(mTVCenterTitle);

        // 左边区域
        View view = mInflater.inflate(R.layout.custom_title_left, null);
        mImgLeft = (ImageView) view.findViewById(R.id.btn_header_left);
        mTVLeft = (TextView) view.findViewById(R.id.btn_header_left_text);
        mViewNewMessageLeft = (View) view.findViewById(R.id.custom_header_msg);
        setLeftView(view);

        // The image and text buttons on each side share this listener, and onClick tells them
        // apart by id.
        mImgLeft.setOnClickListener(this);
        mTVLeft.setOnClickListener(this);

        // 右边区域
        view = mInflater.inflate(R.layout.custom_title_right, null);
        mImgRight = (ImageView) view.findViewById(R.id.btn_header_right);
        mTVRight = (TextView) view.findViewById(R.id.btn_header_right_text);
        setRightView(view);

        mImgRight.setOnClickListener(this);
        mTVRight.setOnClickListener(this);
    }
    
    /**
     * 设置标题
     * 
     * @param title
     */
    public void setCenterText(CharSequence title) {
        setCenterText(title, true);
    }
    
    /**
     * 设置标题
     * 
     * @param title
     * @param autoWidth 是否按左右区域宽度限制标题最大宽度
     */
    public void setCenterText(CharSequence title, boolean autoWidth) {

        mTVCenterTitle.setText(title);

        if (autoWidth) {
            // Posted so it runs after layout, when the slot widths have been measured. The title
            // gets the bar width minus twice the wider side slot, which keeps it centered without
            // overlapping either side. For example, a bar of 1080 with left 200 and right 150
            // gives max(200,150)=200 and a max width of 1080-400=680.
            mTVCenterTitle.post(new Runnable() {
                public void run() {
                    int width = Math.max(getLeftRoot().getMeasuredWidth(),
                            getRightRoot().getMeasuredWidth());

                    if (mTVCenterTitle != null) {
                        int maxWidth = getMeasuredWidth() - 2 * width;
                        mTVCenterTitle.setMaxWidth(maxWidth);
                    }
                }
            });
        }
    }

    public void setPageTitle(CharSequence title) {
        setCenterText(title, true);
    }

    public void setPageTitle(CharSequence title, boolean autoWidth) {
        setCenterText(title, autoWidth);
    }

    @Override
    public void onClick(View v) {
    	int id = v.getId();
    	// Views with any other id produce no callback.
    	if (id == R.id.btn_header_left || id == R.id.btn_header_left_text) {
			onTitleClick(v, TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON);
		} else if (id == R.id.btn_header_right || id == R.id.btn_header_right_text) {
			onTitleClick(v, TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON);
		}
    }

    /**
     * 左边按钮风格，文本，返回键，菜单键
     */
    public enum STYLES_LEFT_BUTTON {
        TYPE_TEXT, TYPE_BACK, TYPE_MENU
    }

    /**
     * 右边按钮风格
     */
    public enum STYLES_RIGHT_BUTTON {
        TYPE_TEXT, TYPE_FINISH, TYPE_SEARCH, TYPE_REFRESH, TYPE_DELETE, TYPE_CARD
    }

    /**
     * 设置左按钮风格
     */
    public void setLeftButtonStyle(STYLES_LEFT_BUTTON type) {
        if (mImgLeft == null || mTVLeft == null)
            return;

        // Both buttons are hidden first, so only the chosen one is shown. TYPE_TEXT shows the text
        // button with whatever text it already has.
        mImgLeft.setVisibility(View.GONE);
        mTVLeft.setVisibility(View.GONE);
        switch (type) {
            case TYPE_TEXT:
                mTVLeft.setVisibility(View.VISIBLE);
                break;
            case TYPE_BACK:
                mImgLeft.setImageResource(R.drawable.ic_header_back);
                mImgLeft.setVisibility(View.VISIBLE);
                break;
            case TYPE_MENU:
                mImgLeft.setImageResource(R.drawable.ic_header_menu);
                mImgLeft.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the given drawable on the image button and hides the text button; the type argument is
     * not read.
     */
    public void setLeftButtonStyle(STYLES_LEFT_BUTTON type, int res) {
        if (mImgLeft == null || mTVLeft == null)
            return;

        mImgLeft.setVisibility(View.GONE);
        mTVLeft.setVisibility(View.GONE);

        mImgLeft.setImageResource(res);
        mImgLeft.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右按钮风格
     */
    public void setRightButtonStyle(STYLES_RIGHT_BUTTON type) {
        if (mImgRight == null || mTVRight == null)
            return;

        mImgRight.setVisibility(View.GONE);
        mTVRight.setVisibility(View.GONE);

        // TYPE_FINISH and TYPE_CARD fall to default, which leaves both right buttons hidden.
        switch (type) {
            case TYPE_TEXT:
                mTVRight.setVisibility(View.VISIBLE);
                break;

            case TYPE_SEARCH:
                mImgRight.setImageResource(R.drawable.ic_header_search);
                mImgRight.setVisibility(View.VISIBLE);
                break;

            case TYPE_REFRESH:
                mImgRight.setImageResource(R.drawable.ic_header_refresh);
                mImgRight.setVisibility(View.VISIBLE);
                break;

            case TYPE_DELETE:
                mImgRight.setImageResource(R.drawable.ic_header_del);
                mImgRight.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Same as the left overload: type is not read, and the drawable res is shown on the image
     * button.
     */
    public void setRightButtonStyle(STYLES_RIGHT_BUTTON type, int res) {
        if (mImgRight == null || mTVRight == null)
            return;

        mImgRight.setVisibility(View.GONE);
        mTVRight.setVisibility(View.GONE);

        mImgRight.setImageResource(res);
        mImgRight.setVisibility(View.VISIBLE);
    }

    /**
     * 设置左按钮文本
     */
    public void setLeftButtonText(CharSequence text) {
        // Only sets the text; the button becomes visible only when a text style shows it.
        if (mTVLeft != null) {
            mTVLeft.setText(text);
        }
    }

    /**
     * 设置右按钮文本
     */
    public void setRightButtonText(CharSequence text) {
        if (mTVRight != null) {
            mTVRight.setText(text);
        }
    }

    /**
     * 获取右按钮文本
     */
    public String getRightButtonText() {
        if (mTVRight != null) {
            return mTVRight.getText().toString();
        }
        return "";
    }


    /**
     * Uses GONE rather than INVISIBLE, so the hidden indicator takes no space in the left area.
     */
    public void setShowNewMessageLeft(boolean isShow) {
        if (mViewNewMessageLeft != null) {
            if (isShow) {
                mViewNewMessageLeft.setVisibility(View.VISIBLE);
            } else {
                mViewNewMessageLeft.setVisibility(View.GONE);
            }
        }
    }

    private void onTitleClick(View v, TITLE_CHILDVIEW_FLAG flag) {
        if (mLsOnTitleClick != null) {
            mLsOnTitleClick.onClick(v, flag);
        }
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        mLsOnTitleClick = listener;
    }
}

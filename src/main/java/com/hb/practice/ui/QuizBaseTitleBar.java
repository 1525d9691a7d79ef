/*
 * Title bar base that inflates a shared layout into itself and exposes three slots, left, center
 * and right, whose contents callers and subclasses replace. Every constructor runs initView, which
 * inflates practice_titlebar and caches the three slot containers. Each setter clears its slot
 * before adding new content, and center content also gets a CENTER_IN_PARENT rule.
 */
package com.hb.practice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hb.practice.R;

public abstract class QuizBaseTitleBar extends RelativeLayout {
    protected LayoutInflater mInflater;								// View加载器
    private ViewGroup AreaLeft;				// 标题栏左侧区域
    private ViewGroup AreaCenter;			// 标题栏中间区域
    private ViewGroup AreaRight;			// 标题栏右侧区域

    public QuizBaseTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public QuizBaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuizBaseTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Overridable, but an override that skips this body leaves the slot fields null, and every
     * setter and getter then throws.
     */
    protected void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.practice_titlebar, this);

        AreaLeft = (ViewGroup) findViewById(R.id.area_header_left);
        AreaCenter = (ViewGroup) findViewById(R.id.area_header_center);
        AreaRight = (ViewGroup) findViewById(R.id.area_header_right);
    }

    protected ViewGroup getLeftRoot() {
        return AreaLeft;
    }

    protected ViewGroup getCenterRoot() {
        return AreaCenter;
    }

    protected ViewGroup getRightRoot() {
        return AreaRight;
    }

    /**
     * 设置居标题栏左侧的View
     * @param leftView
     */
    public void setLeftView(View leftView) {
        getLeftRoot().removeAllViews();
        // Passing null only empties the slot.
        if (leftView != null) {
            getLeftRoot().addView(leftView);
        }
    }

    /**
     * 通过resource设置居标题栏左侧的View
     * @param resId
     * @return 返回子View
     */
    public View setLeftView(int resId) {
        getLeftRoot().removeAllViews();
        // inflate with a non-null root attaches the new views to it and returns that root, so the
        // View returned here is the left slot itself; getLeftView gives its first child.
        return mInflater.inflate(resId, getLeftRoot());
    }

    /**
     * 获取居标题栏左侧的View
     */
    public View getLeftView() {
        // Returns null when the slot is empty.
        return getLeftRoot().getChildAt(0);
    }

    /**
     * 设置居标题栏右侧的View
     * @param rightView
     */
    public void setRightView(View rightView) {
        getRightRoot().removeAllViews();
        if (rightView != null) {
            getRightRoot().addView(rightView);
        }
    }

    /**
     * 通过resource设置居标题栏右侧的View
     * @param resId
     * @return 返回子View
     */
    public View setRightView(int resId) {
        getRightRoot().removeAllViews();
        return mInflater.inflate(resId, getRightRoot());
    }

    /**
     * 获取居标题栏右侧的View
     */
    public View getRightView() {
        // Returns the right slot container itself, not its first child as the left and center
        // getters do.
        return getRightRoot();
    }

    /**
     * 设置居标题栏中间的View
     * @param centerView
     */
    public void setCenterView(View centerView) {
        getCenterRoot().removeAllViews();
        if (centerView != null) {
            getCenterRoot().addView(centerView);
            // After addView the child carries layout params generated by the center slot, so this
            // cast holds only when that slot produces RelativeLayout params. The null branch
            // covers a child that still has no params.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            centerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 通过resource设置居标题栏中间的View
     * @param resId
     * @return 返回子View
     */
    public View setCenterView(int resId) {
        getCenterRoot().removeAllViews();
        // As with setLeftView, inflate returns the center slot. The rule and the fallback
        // MATCH_PARENT width below are therefore applied to the slot container, not to the
        // inflated child.
        View centerView = mInflater.inflate(resId, getCenterRoot());
        if (centerView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerView.getLayoutParams();

            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }

            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            centerView.setLayoutParams(layoutParams);
        }
        return centerView;
    }

    /**
     * 获取居标题栏中间的View
     */
    public View getCenterView() {
        return getCenterRoot().getChildAt(0);
    }

}

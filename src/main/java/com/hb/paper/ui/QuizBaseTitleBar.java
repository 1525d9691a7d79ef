/*
 * Title bar layout with three slot containers, left, center and right, inflated from the titlebar
 * layout into the bar itself. Every constructor calls initView, and subclasses override it to fill
 * the slots. Fields such a subclass assigns there must not have initializers, because those run
 * after this constructor returns and would overwrite them. Each setter empties its slot before
 * adding, so a slot holds at most the view last set through it.
 */
package com.hb.paper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hb.paper.R;

/**
 * 标题父类
 * <p>
 * 该类定义为抽象类，请用子类对这个类进行继承。
 */
public abstract class QuizBaseTitleBar extends RelativeLayout {

    protected LayoutInflater mInflater;

    private ViewGroup mAreaLeft;
    private ViewGroup mAreaCenter;
    private ViewGroup mAreaRight;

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

    protected void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.titlebar, this);
        mAreaLeft = (ViewGroup) findViewById(R.id.area_header_left);
        mAreaCenter = (ViewGroup) findViewById(R.id.area_header_center);
        mAreaRight = (ViewGroup) findViewById(R.id.area_header_right);
    }

    protected ViewGroup getLeftRoot() {
        return mAreaLeft;
    }

    protected ViewGroup getCenterRoot() {
        return mAreaCenter;
    }

    protected ViewGroup getRightRoot() {
        return mAreaRight;
    }

    /**
     * 设置左面按钮View
     */
    public void setLeftView(View view) {
        // A null view just leaves the slot empty.
        getLeftRoot().removeAllViews();
        if (null != view) {
            getLeftRoot().addView(view);
        }
    }

    /**
     * 设置左面按钮View
     */
    public View setLeftView(int resId) {
        getLeftRoot().removeAllViews();
        // Inflating with a parent attaches the layout to the slot and returns the slot itself, not
        // the inflated child.
        return mInflater.inflate(resId, getLeftRoot());
    }

    /**
     * 获取左面按钮View
     */
    public View getLeftView() {
        // Returns the slot's first child, or null when the slot is empty.
        return getLeftRoot().getChildAt(0);
    }

    /**
     * 设置右面按钮View
     */
    public void setRightView(View view) {
        getRightRoot().removeAllViews();
        if (null != view) {
            getRightRoot().addView(view);
        }
    }

    /**
     * 设置右面按钮View
     */
    public View setRightView(int resId) {
        getRightRoot().removeAllViews();
        return mInflater.inflate(resId, getRightRoot());
    }

    /**
     * 获取右面区域
     */
    public View getRightView() {
        // Unlike getLeftView and getCenterView, this returns the right slot container rather than
        // its first child.
        return getRightRoot();
    }

    /**
     * 设置中间View
     */
    public void setCenterView(View view) {
        getCenterRoot().removeAllViews();
        if (null != view) {
            getCenterRoot().addView(view);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // -1 is RelativeLayout.TRUE, so the view is centered in its slot. When the view has no
            // params, they default to wrap_content in both directions.
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            view.setLayoutParams(lp);
        }
    }

    /**
     * 设置中间View
     */
    public View setCenterView(int resId) {
        getCenterRoot().removeAllViews();
        // As with setLeftView(int), the returned view is the center slot itself. The centering
        // rule and the match_parent default width therefore apply to the slot.
        View view = mInflater.inflate(resId, getCenterRoot());
        if (view != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            view.setLayoutParams(lp);
        }
        return view;
    }

    /**
     * 获取中间View
     */
    public View getCenterView() {
        return getCenterRoot().getChildAt(0);
    }
}

/*
 * Base for title bars: it inflates a three-slot header (left, center, right) into itself and lets
 * subclasses and callers swap what each slot holds. Every constructor runs initView, so the slot
 * containers exist before any setter is used. A subclass that overrides initView must call the
 * super version first. Each setter empties its slot before adding, so earlier content is always
 * dropped.
 */
package com.hb.weex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hb.weex.R;

/**
 * 自定义title的基类
 *
 */

abstract public class BaseTitleBar extends RelativeLayout {

	private ViewGroup mAreaLeft, mAreaCenter, mAreaRight;
	protected LayoutInflater mInflater;

	public BaseTitleBar(Context context) {
		super(context);
		initView(context);
	}

	public BaseTitleBar(Context context, AttributeSet attrs) {
		super(context,attrs);
		initView(context);
	}

	public BaseTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Inflating with this bar as root attaches the layout directly to it, which is why the slot
	 * containers can then be found with findViewById on the bar itself.
	 */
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
	 * 设置标题栏左侧视图
	 *
	 * @param view
	 */
	public void setLeftView(View view) {
		// A null view just leaves the slot empty.
		getLeftRoot().removeAllViews();
		if (null != view)
			getLeftRoot().addView(view);
	}

	/**
	 * 设置标题栏左侧视图
	 *
	 * @param layoutResId 布局资源id
	 */
	public View setLeftView(int layoutResId) {
		getLeftRoot().removeAllViews();
		// Because a root is passed, inflate attaches the layout and returns the left container
		// itself rather than the new child; getLeftView returns the child.
		return mInflater.inflate(layoutResId, getLeftRoot());
	}

	public View getLeftView() {
		return getLeftRoot().getChildAt(0);
	}

	/**
	 * 设置标题栏右侧视图
	 *
	 * @param view
	 */
	public void setRightView(View view) {
		getRightRoot().removeAllViews();
		if (null != view)
			getRightRoot().addView(view);
	}

	/**
	 * 设置标题栏右侧视图
	 *
	 * @param layoutResId 布局资源id
	 */
	public View setRightView(int layoutResId) {
		getRightRoot().removeAllViews();
		return mInflater.inflate(layoutResId, getRightRoot());
	}

	public View getRightView() {
		return getRightRoot();
	}

	/**
	 * 设置标题栏居中区域视图
	 *
	 * @param view
	 */
	public void setCenterView(View view) {
		getCenterRoot().removeAllViews();
		if (null != view) {
			getCenterRoot().addView(view);
			// addRule with -1 (RelativeLayout.TRUE) centers the view in its parent; when the view
			// has no layout params yet, wrap-content ones are created first.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			if (params == null) {
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
			}
			params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			view.setLayoutParams(params);
		}
	}

	/**
	 * 设置标题栏居中区域视图
	 *
	 * @param layoutResId
	 *            布局资源id
	 */
	public View setCenterView(int layoutResId) {
		getCenterRoot().removeAllViews();
		// With a root passed, inflate returns the center container itself, so the centering rule
		// and the match-parent fallback below apply to the container, not to the inflated child.
		View rootView = mInflater.inflate(layoutResId, getCenterRoot());
		if (null != rootView) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView
					.getLayoutParams();
			if (params == null) {
				params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
			}
			params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			rootView.setLayoutParams(params);
		}
		return rootView;
	}

	/**
	 * Returns null when the center slot is empty.
	 */
	public View getCenterView() {
		return getCenterRoot().getChildAt(0);
	}
}

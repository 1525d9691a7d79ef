/*
 * An overlay view that shows a centered loading message and hides itself by becoming GONE.
 * lockLoadData makes it visible and unLockLoadData hides it; a click on the overlay also hides it
 * unless setBlock(true) was called. The lock counter only moves between 0 and 1, so a single
 * unlock ends any number of locks.
 */
package com.hb.studycontrol.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.studycontrol.R;

/**
 * 异步加载数据进度条（无回退监听）
 * @ClassName LoadDataProgressView.java
 */
public class LoadDataProgressView extends RelativeLayout implements View.OnClickListener {
	
	private View mView;
	private TextView mLoadInfo;
	private int mDataLoadLock = 0;
	private boolean mIsBlock = false;

	public LoadDataProgressView(Context context) {
		super(context);
		initView(context);
	}
	
	public LoadDataProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadDataProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// This runs through the override below while mView is still null, so it only sets the root
		// background to transparent.
		setBackgroundColor(0xcc000000);
		mView = LayoutInflater.from(context).inflate(R.layout.loading_progress, null);
		mView.setBackgroundColor(Color.TRANSPARENT);
		mLoadInfo = (TextView) mView.findViewById(R.id.tv_loading_info);
		
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// FILL_PARENT is -1, the same value as RelativeLayout.TRUE, so this turns centering on.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mView.setLayoutParams(params);
		addView(mView);
		// As a clickable view, the overlay takes the touches that land on it.
		setOnClickListener(this);
	}

	public void setMessage(final String msg) {
		mLoadInfo.setText("");
		mLoadInfo.setText(msg);
	}
	public void setMessageTextColor(final int color) {
		mLoadInfo.setTextColor(color);
	}
	@Override
	public void setBackgroundColor(final int color) {
		// Colors go to the inner content view, and the root always stays transparent.
		super.setBackgroundColor(Color.TRANSPARENT);
		if(mView!= null)
		{
			mView.setBackgroundColor(color);
		}
	}
	/**
	 * 设置是否完全屏蔽点击事件<br>
	 * 设置为true时，点击事件没有任何作用，直到调用unLockLoadData方法
	 * @param isBlock
	 */
	public void setBlock(boolean isBlock){
		mIsBlock = isBlock;
	}
	/**
	 * 显示进度条View
	 */
	public void lockLoadData() {
		lockLoadData("");
	}
	/**
	 * 显示进度条View
	 * @param msg 提示信息
	 */
	public void lockLoadData(String msg) {
		if (mDataLoadLock < 0) {
			mDataLoadLock = 0;
		}
		// The count only moves from 0 to 1, so repeated locks do not stack.
		if (mDataLoadLock == 0) {
			mDataLoadLock++;
		}
		// A null or empty message keeps the previous text.
		if(msg != null && !"".equals(msg)){
			setMessage(msg);
		}
		setVisibility(View.VISIBLE);
	}
	/**
	 * 检查数据是否锁定加载
	 * @return boolean
	 */
	public boolean isLockLoadData() {
		boolean flag = false;
		if (mDataLoadLock == 0) {
			flag = false;
		} else if (mDataLoadLock > 0) {
			flag = true;
		}
		return flag;
	}
	/**
	 * 解锁数据加载
	 */
	public void unLockLoadData() {
		if (mDataLoadLock > 0) {
			mDataLoadLock--;
			if (mDataLoadLock == 0) {
				setVisibility(View.GONE);
			}
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// With blocking off, a tap hides the overlay but leaves the counter at 1, so
		// isLockLoadData still returns true.
		if(!mIsBlock){
			setVisibility(View.GONE);
		}
	}
}

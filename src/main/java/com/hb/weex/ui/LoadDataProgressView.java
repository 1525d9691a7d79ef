/*
 * An overlay view that shows the loading layout centered and toggles its own visibility as data
 * loads, optionally closing when tapped. Its lock counter stays at 0 or 1, so one unlock hides the
 * overlay however many locks came before.
 */
package com.hb.weex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.weex.R;

/**
 *  Description: 加载中view工具类
 */
public class LoadDataProgressView extends RelativeLayout implements View.OnClickListener {

	private View mView;
	private TextView mLoadInfo;
	private int mDataLoadLock = 0;
	/**
	 * When true, taps on the overlay do not hide it.
	 */
	private boolean mIsBlock = false;

	public LoadDataProgressView(Context context) {
		super(context);
		initView(context);
	}

	public LoadDataProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadDataProgressView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		// The override below runs here before mView exists, so this call only makes the outer
		// layout transparent.
		setBackgroundColor(0xcc000000);
		mView = LayoutInflater.from(context).inflate(
				R.layout.loading_progress, null);
		mView.setBackgroundColor(0x00000000);
		mLoadInfo = (TextView) mView.findViewById(R.id.tv_loading_info);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		mView.setLayoutParams(params);

		addView(mView);
		
		setOnClickListener(this);
	}
	public void setMessage(String str) {
		mLoadInfo.setText("");
		mLoadInfo.setText(str);
	}
	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(0x00000000);
		if(mView!=null)
			mView.setBackgroundColor(color);
	}
	
	public void setBlock(boolean isBlock){
		mIsBlock = isBlock;
	}

	public void lockLoadData() {
		lockLoadData("");
	}
	public void lockLoadData(String message) {
		if (mDataLoadLock < 0) {
			mDataLoadLock = 0;
		}
		// Only raised from 0, so the count never exceeds 1.
		if(mDataLoadLock == 0)
			mDataLoadLock++;
		
		// Null or empty messages keep the previous text.
		if(message != null && !"".equals(message)){
			setMessage(message);
		}
		
		setVisibility(View.VISIBLE);
	}

	public boolean isLockLoadData() {
		return mDataLoadLock > 0;
	}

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
		if(!mIsBlock)
			setVisibility(View.GONE);
	}
	
}

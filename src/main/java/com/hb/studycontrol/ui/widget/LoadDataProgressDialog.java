/*
 * Shows a modal loading dialog for an activity on two independent tracks: a normal one that the
 * back key can close, and a blocking one with no key handling. Each track keeps a counter. Every
 * lock call increments it and shows a fresh dialog with the message, and unlock calls decrement it
 * and dismiss the dialog only when the count returns to zero. Dialogs are neither shown nor
 * dismissed while the activity is finishing.
 */
package com.hb.studycontrol.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.studycontrol.R;

/**
 * 异步加载数据进度条Dialog
 * @ClassName LoadDataProgressDialog.java
 */
public class LoadDataProgressDialog {
	/**
	 * Normal-track dialog; it is replaced on each lock call and set to null when dismissed.
	 */
	private LoadDataDialog mProgressDialog;
	private LoadDataDialog mBlockProgressDialog;
	
	/**
	 * Number of outstanding normal locks; the back-key handler also lowers it.
	 */
	private int mDataLoadLock = 0;
	private int mDataLoadLock_Block = 0;

	private Activity mActivity;
	
	public LoadDataProgressDialog(Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * 显示进度条
	 * @param msg
	 */
	protected void showProgress(String msg, boolean isBlock) {
		if(mActivity.isFinishing()){
			return ;
		}
		if(isBlock){
			// The previous dialog of the same track is dismissed before a new one replaces it, so
			// at most one dialog per track is shown.
			if(mBlockProgressDialog != null && !mActivity.isFinishing()){
				mBlockProgressDialog.dismiss();
				mBlockProgressDialog = null ;
			}
			mBlockProgressDialog = new LoadDataProgressDialog.LoadDataDialog(mActivity, R.style.style_player_progress_dialog);
			mBlockProgressDialog.setMessage(msg);
			mBlockProgressDialog.setCancelable(false);
			mBlockProgressDialog.show();
		}else{
			if(mProgressDialog != null && !mActivity.isFinishing()){
				mProgressDialog.dismiss();
				mProgressDialog = null ;
			}
			mProgressDialog = new LoadDataProgressDialog.LoadDataDialog(mActivity, R.style.style_player_progress_dialog);
			mProgressDialog.setMessage(msg);
			// Not cancelable, so the dialog does not cancel itself; on this track, back closes it
			// only through the key listener below.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent evt) {
					if (evt.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
						// Back counts as releasing one lock: for example, two locks followed by
						// back leave the count at 1 while the dialog is gone. Returning false lets
						// the event continue to default handling.
						mDataLoadLock--;
						dialog.dismiss();
					}
					return false;
				}
			});
			// Any exception from show is swallowed, so a failed show leaves the counter raised
			// with no dialog visible.
			try {
				if(mProgressDialog != null){
					mProgressDialog.show();
				}
			} catch (Exception e) {}
		}
	}
	/**
	 * 关闭进度条
	 */
	public void dismissProgress(boolean isBlock) {
		if(isBlock){
			if(mBlockProgressDialog != null && !mActivity.isFinishing()){
				mBlockProgressDialog.dismiss();
				mBlockProgressDialog = null ;
			}
		}else{
			if(mProgressDialog != null && !mActivity.isFinishing()){
				mProgressDialog.dismiss();
				mProgressDialog = null ;
			}
		}
	}
	/**
	 * 锁定数据加载
	 * @param msg 提示信息
	 */
	public void lockLoadData(String msg) {
		// A counter driven negative by the back key is reset before this lock is counted.
		if (mDataLoadLock < 0) {
			mDataLoadLock = 0;
		}
		// Example: two lockLoadData calls give 2; the first unLockLoadData leaves 1 and the dialog
		// stays, and the second reaches 0 and dismisses it.
		mDataLoadLock++;
		showProgress(msg, false);
	}
	/**
	 * 锁定数据加载
	 * @param msg 提示信息
	 */
	public void lockLoadData_Block(String msg) {
		if (mDataLoadLock_Block < 0) {
			mDataLoadLock_Block = 0;
		}
		mDataLoadLock_Block++;
		showProgress(msg, true);
	}
	/**
	 * 检查数据是否锁定加载
	 * @return boolean
	 */
	protected boolean isLockLoadData() {
		boolean flag = false;
		// A negative count reports false, the same as zero.
		if (mDataLoadLock == 0) {
			flag = false;
		} else if (mDataLoadLock > 0) {
			flag = true;
		}
		return flag;
	}
	public boolean isLockLoadData_Block() {
		boolean flag = false;
		if (mDataLoadLock_Block == 0) {
			flag = false;
		} else if (mDataLoadLock_Block > 0) {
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
				dismissProgress(false);
			}
		} else {
			// Unlocking with no outstanding lock still dismisses any dialog on this track.
			dismissProgress(false);
		}
	}
	public void unLockLoadData_Block() {
		if (mDataLoadLock_Block > 0) {
			mDataLoadLock_Block--;
			if (mDataLoadLock_Block == 0) {
				dismissProgress(true);
			}
		} else {
			dismissProgress(true);
		}
	}
	
	/**
	 * Dialog whose content is the loading_progress layout; setMessage writes into its
	 * tv_loading_info text.
	 */
	class LoadDataDialog extends Dialog {
		private View mView;
		private TextView mLoadInfo;

		protected LoadDataDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
			initView(context);
		}

		public LoadDataDialog(Context context, int theme) {
			super(context, theme);
			initView(context);
		}

		public LoadDataDialog(Context context) {
			super(context);
			initView(context);
		}

		private void initView(Context context) {
			mView = LayoutInflater.from(context).inflate(R.layout.loading_progress, null);
			mLoadInfo = (TextView) mView.findViewById(R.id.tv_loading_info);
			this.addContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		public void setMessage(final String msg) {
			mLoadInfo.setText("");
			mLoadInfo.setText(msg);
		}
	}
}

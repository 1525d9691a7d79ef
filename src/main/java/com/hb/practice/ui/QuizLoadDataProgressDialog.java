/*
 * Shows loading dialogs for one Activity through two independent channels, a normal one and a
 * blocking one. Each channel has its own lock counter and dialog field. A lock call increments the
 * counter and shows a new dialog in place of the previous one. An unlock call decrements the
 * counter and dismisses the dialog only when the counter reaches zero, or at once if the counter
 * is already zero or below. On the normal dialog, the back key also decrements the counter and
 * closes the dialog.
 */
package com.hb.practice.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.practice.R;

/**
 * 读取数据窗口
 */
public class QuizLoadDataProgressDialog {

	private Activity mActivity;
	/**
	 * The back key can drive this counter below zero, so lockLoadData resets a negative value to
	 * zero before counting.
	 */
	private int mDataLoadLock = 0;
	private int mDataLoadLock_Block = 0;
	private LoadDataDialog mProgressDialog;
	private LoadDataDialog mBlockProgressDialog;

	public QuizLoadDataProgressDialog(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 显示读取数据的对话框
	 * 
	 * @param info
	 * @param block
	 */
	protected void showProgress(String info, boolean block) {
		if (mActivity.isFinishing()) { // 页面已被finish时不显示对话框
			return;
		}
		if (block) {
			//逻辑上不应该执行到这一步, 因为同一时刻应该只会显示一个对话框
			if (mBlockProgressDialog != null && !mActivity.isFinishing()) {
				mBlockProgressDialog.dismiss();
				mBlockProgressDialog = null;
			}
			// A new dialog is built on every call, so the one before it is dismissed above to keep
			// one dialog per channel.
			mBlockProgressDialog = new LoadDataDialog(
					mActivity, R.style.style_progress_dialog);
			mBlockProgressDialog.setMessage(info);
			// 点击返回键不能销毁对话框
			mBlockProgressDialog.setCancelable(false);
			mBlockProgressDialog.show();
		} else {
			//逻辑上不应该执行到这一步, 因为同一时刻应该只会显示一个对话框
			if (mProgressDialog != null && !mActivity.isFinishing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			mProgressDialog = new LoadDataDialog(
					mActivity, R.style.style_progress_dialog);
			mProgressDialog.setMessage(info);
			// 设置点击返回键能释放掉锁定数据并关闭对话框
			mProgressDialog.setCancelable(false);
			mProgressDialog
					.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {

							// Only ACTION_DOWN is handled, so one back press decrements once and
							// not again on key up.
							if (event.getAction() == KeyEvent.ACTION_DOWN) { // 按下时才处理
								if (keyCode == KeyEvent.KEYCODE_BACK) { // 监听返回键
									// With two pending locks the counter goes from 2 to 1 here, so
									// the dialog closes while the channel still reports locked.
									mDataLoadLock--;
									dialog.dismiss();
								}
							}
							// Returning false leaves the event to default handling, and because
							// the dialog is not cancelable, the explicit dismiss above is what
							// closes it.
							return false;
						}
					});
			// Exceptions thrown by show are swallowed, and the lock counter stays incremented.
			try {
				if (mProgressDialog != null) {
					mProgressDialog.show();
				}
			} catch (Exception e) {
			}
		}

	}

	public void dismissProgress(boolean block) {
		if (block) {
			// While the activity is finishing, nothing is dismissed and the field keeps its
			// reference.
			if (mBlockProgressDialog != null && !mActivity.isFinishing()) {
				mBlockProgressDialog.dismiss();
				mBlockProgressDialog = null;
			}
		} else {
			if (mProgressDialog != null && !mActivity.isFinishing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	/**
	 * 锁住数据并显示对话框
	 */
	public void lockLoadData(String content) {
		if (mDataLoadLock < 0) {
			mDataLoadLock = 0;
		}
		mDataLoadLock++;
		showProgress(content, false);
	}

	public void lockLoadData_Block(String content) {
		if (mDataLoadLock_Block < 0) {
			mDataLoadLock_Block = 0;
		}
		mDataLoadLock_Block++;
		showProgress(content, true);
	}

	/**
	 * 是否处于锁定数据状态
	 */
	protected boolean isLockLoadData() {
		return mDataLoadLock > 0;
	}

	public boolean isLockLoadData_Block() {
		return mDataLoadLock_Block > 0;
	}

	/**
	 * 将数据锁解除，锁计数归零时关闭对话框
	 */
	public void unLockLoadData() {
		// For example, two lockLoadData calls give 2. The first unlock gives 1 and the dialog
		// stays open, and the second gives 0 and dismisses it.
		if (mDataLoadLock > 0) {
			mDataLoadLock--;
			if (mDataLoadLock == 0) {
				dismissProgress(false);
			}
		} else {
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
	 * A dialog whose content is the inflated loading layout, added at wrap-content size when it is
	 * constructed.
	 */
	class LoadDataDialog extends Dialog {
		private View mView;
		private TextView mLoadInfo;

		public LoadDataDialog(Context context) {
			super(context);
			initView(context);
		}

		public LoadDataDialog(Context context, int theme) {
			super(context, theme);
			initView(context);
		}

		protected LoadDataDialog(Context context,
				boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
			initView(context);
		}

		private void initView(Context context) {
			mView = LayoutInflater.from(context).inflate(
					R.layout.practice_loading_progress, null);
			mLoadInfo = (TextView) mView.findViewById(R.id.tv_loading_info);
			addContentView(mView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		/**
		 * 
		 * 设置提示取数据框中的消息
		 * 
		 * @param message
		 *            消息
		 */
		public void setMessage(String message) {
			// The text is cleared before the new message is set.
			mLoadInfo.setText("");
			mLoadInfo.setText(message);
		}
	}
}

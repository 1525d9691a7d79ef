/*
 * Reference-counted loading dialogs for one activity, one non-blocking and one blocking, each with
 * its own counter. Each lock call increments its counter and replaces the current dialog with a
 * new one carrying the new prompt. Each unlock decrements the counter and dismisses the dialog
 * only when the count reaches zero. For example, two lockLoadData calls give a count of 2; the
 * first unLockLoadData leaves the dialog up at 1, and the second dismisses it at 0.
 */
package com.hb.paper.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.paper.R;

/**
 * 请求进度控制类
 * <p>
 * 提供传输时的进度条和阻塞进度条。<br/>
 * lockLoadData：同屏传输时添加传输views信息,不阻塞操作(继续操作backgroud)。<br/>
 * unLockLoadData：同屏传输接收后移除view信息。<br/>
 * lockLoadData_Block：跳屏传输时阻塞操作(不可操作backgroud)。<br/>
 * unLockLoadData_Block：结束跳屏传输时的阻塞。<br/>
 * isLockLoadData：判断是否处于不阻塞数据传输。<br/>
 * isLockLoadData_Block：判断是否处于阻塞数据传输。<br/>
 */
public class QuizLoadDataProgressDialog
{

	private Activity mActivity;

	private LoadDataDialog mProgressDialog;

	private LoadDataDialog mBlockProgressDialog;

	public QuizLoadDataProgressDialog(Activity activity)
	{
		mActivity = activity;
	}

	/**
	 * 显示加载框，block为true时显示阻塞加载框
	 */
	protected void showProgress(String prompt, boolean block)
	{
		// No dialog is created for a finishing activity, although the caller has already
		// incremented the lock counter.
		if (mActivity.isFinishing())
		{
			return;
		}
		if (block)
		{
			if (null != mBlockProgressDialog && !mActivity.isFinishing())
			{
				mBlockProgressDialog.dismiss();
				mBlockProgressDialog = null;
			}

			mBlockProgressDialog = new LoadDataDialog(mActivity, R.style.style_progress_dialog);
			mBlockProgressDialog.setMessage(prompt);
			mBlockProgressDialog.setCancelable(false);
			mBlockProgressDialog.show();
		} else
		{
			if (null != mProgressDialog && !mActivity.isFinishing())
			{
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			mProgressDialog = new LoadDataDialog(mActivity, R.style.style_progress_dialog);
			mProgressDialog.setMessage(prompt);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{

					if (event.getAction() == KeyEvent.ACTION_DOWN)
					{

						if (keyCode == KeyEvent.KEYCODE_BACK)
						{
							// Back on the non-blocking dialog counts as one unlock and dismisses
							// it. Returning false leaves the key event unconsumed.
							mDataLoadLock--;
							dialog.dismiss();
						}
					}
					return false;
				}
			});
			// Any exception from show is swallowed, so a lock call never throws from here.
			try
			{
				if (mProgressDialog != null)
				{
					mProgressDialog.show();
				}
			} catch (Exception e)
			{

			}
		}
	}

	/**
	 * 移除加载框，block为true时移除阻塞加载框
	 */
	public void dismissProgress(boolean block)
	{
		if (block)
		{
			// Nothing is dismissed while the activity is finishing, and in that case the reference
			// is kept.
			if (mBlockProgressDialog != null && !mActivity.isFinishing())
			{
				mBlockProgressDialog.dismiss();
				mBlockProgressDialog = null;
			}
		} else
		{
			if (mProgressDialog != null && !mActivity.isFinishing())
			{
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	private int mDataLoadLock = 0;

	private int mDataLoadLock_Block = 0;

	public void lockLoadData(String prompt)
	{
		// A negative counter is reset to zero before this lock is counted.
		if (mDataLoadLock < 0)
		{
			mDataLoadLock = 0;
		}
		mDataLoadLock++;
		showProgress(prompt, false);
	}

	public void lockLoadData_Block(String prompt)
	{
		if (mDataLoadLock_Block < 0)
		{
			mDataLoadLock_Block = 0;
		}
		mDataLoadLock_Block++;
		showProgress(prompt, true);
	}

	protected boolean isLockLoadData()
	{
		return (mDataLoadLock > 0);
	}

	public boolean isLockLoadData_Block()
	{
		return (mDataLoadLock_Block > 0);
	}

	public void unLockLoadData()
	{
		// When the count is already zero or below, the dialog is dismissed anyway, so extra unlock
		// calls are harmless.
		if (mDataLoadLock > 0)
		{
			mDataLoadLock--;
			if (mDataLoadLock == 0)
			{
				dismissProgress(false);
			}
		} else
		{
			// 退出操作，可能重复调用
			dismissProgress(false);
		}

	}

	public void unLockLoadData_Block()
	{
		if (mDataLoadLock_Block > 0)
		{
			mDataLoadLock_Block--;
			if (mDataLoadLock_Block == 0)
			{
				dismissProgress(true);
			}
		} else
		{
			// 退出操作，可能重复调用
			dismissProgress(true);
		}
	}

	class LoadDataDialog extends Dialog
	{

		private View mView;

		private TextView mLoadInfo;

		public LoadDataDialog(Context context)
		{
			super(context);
			initView(context);
		}

		public LoadDataDialog(Context context, int theme)
		{
			super(context, theme);
			initView(context);
		}

		protected LoadDataDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
		{
			super(context, cancelable, cancelListener);
			initView(context);
		}

		private void initView(Context context)
		{
			mView = LayoutInflater.from(context).inflate(R.layout.loading_progress, null);
			mLoadInfo= ((TextView) mView.findViewById(R.id.tv_loading_info));
			// -2 is WRAP_CONTENT for both dimensions, so the dialog content sizes to the loading
			// view.
			addContentView(mView, new ViewGroup.LayoutParams(-2, -2));
		}

		public void setMessage(String data)
		{
			mLoadInfo.setText("");
			mLoadInfo.setText(data);
		}
	}
}

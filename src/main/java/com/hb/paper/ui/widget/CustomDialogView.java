/*
 * Wraps one AlertDialog, built with a fixed style, whose content is a layout resource or a view
 * given at show time. Each showDialog call stores its callback in mInstance, shows the dialog,
 * sets the content and then passes the dialog window to the callback so it can adjust it. The same
 * callback later receives the back key. Showing is skipped when the context is a BaseActivity or
 * BaseFragmentActivity that is finishing.
 */
package com.hb.paper.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.hb.paper.R;
import com.hb.paper.ui.BaseActivity;
import com.hb.paper.ui.BaseFragmentActivity;

public class CustomDialogView {
	private Dialog dialog = null;
	private Context mContext = null;

	/**
	 * bCancel is unboxed, so it must not be null; it controls both back-key cancel and
	 * outside-touch cancel.
	 */
	public CustomDialogView (Context context, Boolean bCancel) {
		mContext = context;

		dialog = new AlertDialog(mContext, R.style.style_dialog_info) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// While a callback is set, back is forwarded to it and consumed, so the dialog
				// does not cancel itself; with no callback the default handling applies.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (mInstance != null) {
						mInstance.onKeyDown(keyCode, event);
						return true;
					}
				}
				return super.onKeyDown(keyCode, event);
			}
		};
		dialog.setCancelable(bCancel);
		dialog.setCanceledOnTouchOutside(bCancel);
	}

	// 显示窗口
	public void showDialog(int resId, ICustomDialogInterface callback) {
		if (this.dialog == null && resId == 0) {
			return;
		}
		if (mContext instanceof BaseFragmentActivity) {
			if (((BaseFragmentActivity)mContext).isFinishing()) {
				return;
			}
		}
		if (mContext instanceof BaseActivity) {
			if (((BaseActivity)mContext).isFinishing()) {
				return;
			}
		}
		// Replaces any earlier callback, so the back key goes to whichever caller showed the
		// dialog last.
		this.mInstance = callback;
		dialog.show();
		// Content is set after show(), and the window is handed to the callback only once that
		// content is in place.
		dialog.setContentView(resId);
		Window window = dialog.getWindow();
		if (this.mInstance != null) {
			this.mInstance.showWindowDetail(window);
		}	
	}

	private ICustomDialogInterface mInstance;
	public interface ICustomDialogInterface {
		void showWindowDetail(Window window);
		void onKeyDown(int keyCode, KeyEvent event);
	}

	// 显示窗口
	public void showDialog(View view, ICustomDialogInterface callback) {
		if (this.dialog == null) {
			return;
		}
		if (mContext instanceof BaseFragmentActivity) {
			if (((BaseFragmentActivity)mContext).isFinishing()) {
				return;
			}
		}
		if (mContext instanceof BaseActivity) {
			if (((BaseActivity)mContext).isFinishing()) {
				return;
			}
		}
		this.mInstance = callback;
		dialog.show();
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		if (this.mInstance != null) {
			this.mInstance.showWindowDetail(window);
		}	
	}

	// 隐藏窗口
	public void dismissDialog() {
		if (this.dialog == null) {
			return;
		}
		if (this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}
}

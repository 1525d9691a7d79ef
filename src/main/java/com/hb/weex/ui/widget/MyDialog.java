/*
 * Static helpers that build and show dialogs. showConfirmDialog fills a confirm layout and reports
 * button presses through its own OnClickListener. createDialog wraps a caller's view in a themed
 * dialog with an optional animation and positions it by a direction code. It returns the dialog
 * already shown so the caller can dismiss it later.
 */
package com.hb.weex.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.hb.common.android.util.DisplayUtil;
import com.hb.weex.R;

public class MyDialog {
	public static void showConfirmDialog(Context context, String title, String content,
			String cancel, String ok, final OnClickListener listener) {
		View v = LayoutInflater.from(context).inflate(R.layout.dlg_custom_confirm, null);
		TextView tv_content_small = (TextView) v.findViewById(R.id.tv_content_small);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		// A null or empty title leaves the layout's own title text in place.
		if (title != null && !"".equals(title)) {
			tv_title.setText(title);
		}
		tv_content_small.setText(content);
		btn_cancel.setText(cancel);
		btn_ok.setText(ok);
		// A null or empty label hides that button, which allows a single-button dialog.
		if (cancel != null && !"".equals(cancel)) {
			btn_cancel.setVisibility(View.VISIBLE);
		} else {
			btn_cancel.setVisibility(View.GONE);
		}
		if (ok != null && !"".equals(ok)) {
			btn_ok.setVisibility(View.VISIBLE);
		} else {
			btn_ok.setVisibility(View.GONE);
		}
		final Dialog dialog = new Dialog(context, R.style.style_progress_dialog);
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// OK reports which 0 and then dismisses, but only when a listener exists. With a
				// null listener, OK does nothing and only a touch outside closes the dialog.
				case R.id.btn_ok:
					if (listener != null) {
						listener.onClick(dialog, 0);
						dialog.dismiss();
					}
					break;
				// Cancel reports which 1 and does not dismiss, so the listener must close the
				// dialog itself.
				case R.id.btn_cancel:
					if (listener != null) {
						listener.onClick(dialog, 1);
					}
					break;
				default:
					break;
				}
			}
		};
		btn_ok.setOnClickListener(onClickListener);
		btn_cancel.setOnClickListener(onClickListener);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * which is 0 for OK and 1 for cancel.
	 */
	public interface OnClickListener {
		void onClick(Dialog dialog, int which);
	}

	public static Dialog createDialog(Context mContext, View view, int theme,
			int animationStyle, int direction) {
		WindowManager.LayoutParams params;

		final Dialog dialog = new Dialog(mContext, theme);

		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// mContext must be an Activity, or this cast throws ClassCastException.
		Activity mActivity = (Activity) mContext;
		int x = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		int y = mActivity.getWindowManager().getDefaultDisplay().getHeight();
		int[] size = DisplayUtil.getScreenPixels(mContext);
		// Passing 0 keeps the theme's window animation.
		if (animationStyle != 0) {
			window.setWindowAnimations(animationStyle); // 添加动画
		}

		params = window.getAttributes();
		// 1 puts x at 0 and y at the screen height with full width. 2 puts x at the screen width
		// and y at 0, with height from getScreenPixels. 3 wraps both sizes. Any other code leaves
		// the attributes unchanged.
		switch (direction) {
		case 1: // 底部
			params.x = 0;
			params.y = y;
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.WRAP_CONTENT;
			break;
		case 2: // 右侧
			params.x = x;
			params.y = 0;
			params.width = LayoutParams.WRAP_CONTENT;
			params.height = size[1];
			break;
		case 3:
			params.width = LayoutParams.WRAP_CONTENT;
			params.height = LayoutParams.WRAP_CONTENT;
			break;
		default:
			break;
		}

		// params came from window.getAttributes() and is handed back before show(), so the dialog
		// opens with these values.
		dialog.onWindowAttributesChanged(params);

		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

		return dialog;

	}
}

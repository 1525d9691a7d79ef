/*
 * Static helpers that build and show dialogs. The two confirm variants inflate the same layout,
 * fill the content text and button labels, hide a button whose label is null or empty, and report
 * clicks through OnClickListener. createDialog shows any view with a given style and optional
 * animation, placed at the bottom, the right edge or the center. Each method calls show() itself.
 */
package com.hb.paper.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.hb.common.android.util.DisplayUtil;
import com.hb.paper.R;

public class MyDialog {

	/**
	 * 询问Dialog
	 * @param context
	 * @param title dialog的标题
	 * @param content dialog的内容
	 * @param cancel 取消按钮的文字内容
	 * @param ok 确定按钮的文字按钮
	 * @param listener 监听事件
	 */
	public static void showConfirmDialog(Context context, String title, String content, String cancel, String ok, final OnClickListener listener) {
		View v = LayoutInflater.from(context).inflate(R.layout.dlg_paper_confirm, null);
		TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
		Button btnOk = (Button) v.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
		tvContent.setText(content);
		btnCancel.setText(cancel);
		btnOk.setText(ok);
		// A null or empty label hides the button, so a dialog with only an ok button passes cancel
		// as "".
		if(cancel != null && !"".equals(cancel)){
			btnCancel.setVisibility(View.VISIBLE);
		}else{
			btnCancel.setVisibility(View.GONE);
		}
		if(ok != null && !"".equals(ok)){
			btnOk.setVisibility(View.VISIBLE);
		}else{
			btnOk.setVisibility(View.GONE);
		}
		// Every call builds a new Dialog; after the method returns, only the click listener refers
		// to it.
		final Dialog dialog = new Dialog(context, R.style.style_progress_dialog);

		View.OnClickListener l = new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_ok:
					// The dialog is dismissed only after a listener has handled ok; with a null
					// listener the ok button leaves it open.
					if (listener != null) {
						listener.onClick(dialog, 1);
						dialog.dismiss();
					}
					break;
				case R.id.btn_cancel:
					// Cancel does not dismiss here; the listener has to dismiss the dialog it is
					// given, or the user taps outside.
					if (listener != null) {
						listener.onClick(dialog, 0);
					}
					break;
				default:
					break;
				}
			}
		};
		btnOk.setOnClickListener(l);
		btnCancel.setOnClickListener(l);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * 询问Dialog
	 * @param context
	 * @param title dialog的标题
	 * @param content dialog的内容
	 * @param cancel 取消按钮的文字内容
	 * @param ok 确定按钮的文字按钮
	 * @param listener 监听事件
	 */
	public static void showPaperBackDialog(Context context, String title, String content, String cancel, String ok, final OnClickListener listener) {
		View v = LayoutInflater.from(context).inflate(R.layout.dlg_paper_confirm, null);
		TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
		// Differs from showConfirmDialog only in aligning the content text left and centering it
		// vertically.
		tvContent.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		Button btnOk = (Button) v.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
		tvContent.setText(content);
		btnCancel.setText(cancel);
		btnOk.setText(ok);
		if(cancel != null && !"".equals(cancel)){
			btnCancel.setVisibility(View.VISIBLE);
		}else{
			btnCancel.setVisibility(View.GONE);
		}
		if(ok != null && !"".equals(ok)){
			btnOk.setVisibility(View.VISIBLE);
		}else{
			btnOk.setVisibility(View.GONE);
		}
		final Dialog dialog = new Dialog(context, R.style.style_progress_dialog);

		View.OnClickListener l = new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_ok:
					if (listener != null) {
						listener.onClick(dialog, 1);
						dialog.dismiss();
					}
					break;
				case R.id.btn_cancel:
					if (listener != null) {
						listener.onClick(dialog, 0);
					}
					break;
				default:
					break;
				}
			}
		};
		btnOk.setOnClickListener(l);
		btnCancel.setOnClickListener(l);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	
	/**
	 * which is 1 for the ok button and 0 for the cancel button.
	 */
	public interface OnClickListener {
		public void onClick(Dialog dialog, int which);
	}

	/**
	 * @param context
	 * @param view
	 *            dialog中的内容
	 * @param style
	 *            dialog的样式
	 * @param animStyle
	 *            dialog的动画效果
	 * @param position
	 *            dialog的位置，底部，右，中
	 * @return Dialog
	 */
	public static Dialog createDialog(Context context, View view, int style, int animStyle, int position) {
		final Dialog dialog = new Dialog(context, style);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// context must be an Activity, otherwise this cast throws ClassCastException.
		Activity ava = (Activity) context;
		int screenWidth = ava.getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = ava.getWindowManager().getDefaultDisplay().getHeight();
		int[] screenPixels = DisplayUtil.getScreenPixels(context);
		// 0 keeps the window animation that the style provides.
		if (animStyle != 0)
			dialogWindow.setWindowAnimations(animStyle); // 添加动画
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

		// Any position other than 1, 2 or 3 leaves the layout parameters as the style set them.
		switch (position) {
		case 1:// 底部
			lp.x = 0;
			// Setting y to the screen height moves the window toward the bottom edge while it
			// spans the full width.
			lp.y = screenHeight;
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			break;
		case 2:// 右
			// Mirrors the bottom case on the horizontal axis: the offset moves the window toward
			// the right edge.
			lp.x = screenWidth;
			lp.y = 0;
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height = screenPixels[1];
			break;
		case 3:// 中
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			break;
		}

		// Applies the changed parameters to the window of this dialog.
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}
}

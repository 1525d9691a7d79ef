/*
 * Dialog with one OK button that dismisses it; the close callback is driven by the dismiss
 * listener, so it fires for OK and for any other dismissal.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.hb.studycontrol.R;

/**
 * 播放提示对话框（如播放地址为空），关闭时回调
 */
public class MessageDialog extends Dialog {

	private OnDialogCloseListener mCloseLs;

	public MessageDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_message);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mCloseLs != null) {
					mCloseLs.onClose();
				}
			}
		});
	}

	/**
	 * Holds one listener; a new call replaces it and null turns the callback off.
	 */
	public void setOnDialogCloseListener(OnDialogCloseListener l) {
		mCloseLs = l;
	}

	public interface OnDialogCloseListener {
		void onClose();
	}
}

/*
 * Wraps a Dialog with a title, a content line and two buttons. newInstance builds the dialog and
 * stores one listener, and showDialog fills all four texts and shows it. A button press dismisses
 * the dialog and reports the button index. Every dismissal, by button or otherwise, also reaches
 * the listener's onDismiss.
 */
package com.hb.weex.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hb.weex.R;

/**
 * 提示对话框：标题、内容与两个按钮（第一个按钮序号 0，第二个 1）
 */
public class CustomPromptDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * onDismiss is called on every close, including the ones a button press causes, so a listener
     * sees both calls for one press.
     */
    public interface OnPromptDialogClickListener {
        void onButtonClick(int index);

        void onDismiss();
    }

    private final Dialog mDialog;
    private final TextView mTvTitle;
    private final TextView mTvContent;
    private final Button mBtnOk;
    private final Button mBtnCancel;
    private OnPromptDialogClickListener mListener;

    public static CustomPromptDialog newInstance(Context context, OnPromptDialogClickListener listener) {
        CustomPromptDialog dialog = new CustomPromptDialog(context);
        dialog.SetOnPromptDialogClickListener(listener);
        return dialog;
    }

    /**
     * Private so that creation goes through newInstance; the views are looked up once after
     * setContentView, which must come first for findViewById to find them.
     */
    private CustomPromptDialog(Context context) {
        mDialog = new Dialog(context, R.style.dialog_activity);
        mDialog.setContentView(R.layout.dlg_custom_confirm);
        mDialog.setOnDismissListener(this);
        mTvTitle = (TextView) mDialog.findViewById(R.id.tv_title);
        mTvContent = (TextView) mDialog.findViewById(R.id.tv_content_small);
        mBtnOk = (Button) mDialog.findViewById(R.id.btn_ok);
        mBtnCancel = (Button) mDialog.findViewById(R.id.btn_cancel);
        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    public void SetOnPromptDialogClickListener(OnPromptDialogClickListener listener) {
        mListener = listener;
    }

    public void setContentTextSize(int size) {
        mTvContent.setTextSize(size);
    }

    public void showDialog(String title, String content, String button1, String button2) {
        mTvTitle.setText(title);
        mTvContent.setText(content);
        mBtnOk.setText(button1);
        mBtnCancel.setText(button2);
        mDialog.show();
    }

    /**
     * Dismisses only while showing, so calling it on a hidden dialog does nothing.
     */
    public void close() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        mDialog.dismiss();
        if (mListener != null) {
            // Any view other than mBtnOk counts as index 1.
            mListener.onButtonClick(v == mBtnOk ? 0 : 1);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onDismiss();
        }
    }
}

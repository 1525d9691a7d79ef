/*
 * Shows a loading dialog over an activity while requests run, on two independent tracks: a
 * non-blocking one whose dialog the back key can close, and a blocking one it cannot. Each track
 * keeps a counter; every lock call raises it and shows a fresh dialog, and each unlock lowers it,
 * so the dialog is dismissed once the last outstanding lock is released. Nothing is shown or
 * dismissed while the activity is finishing.
 */
package com.hb.weex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.weex.R;

/**
 * Description: 加载中工具类
 */
public class LoadDataProgressDialog {

    /**
     * Count of outstanding non-blocking locks; the back-key handler can push it below zero, and
     * lockLoadData resets it to zero before counting.
     */
    private int mDataLoadLock = 0;
    /**
     * Count of outstanding blocking locks.
     */
    private int mDataLoadLock_Block = 0;
    private Activity mActivity;
    private LoadDataDialog mProgressDialog;// 非阻断请求的
    private LoadDataDialog mBlockProgressDialog;// 阻断请求的

    public LoadDataProgressDialog(Activity activity) {
        mActivity = activity;
    }

    protected void showProgress(String message, boolean isBlock) {
        if (mActivity.isFinishing())
            return;
        if (isBlock) {
            // An existing dialog of the same track is dismissed and replaced, so repeated locks
            // show only the newest message.
            if (mBlockProgressDialog != null && !mActivity.isFinishing()) {
                mBlockProgressDialog.dismiss();
                mBlockProgressDialog = null;
            }
            mBlockProgressDialog = new LoadDataDialog(mActivity, R.style.style_progress_dialog);
            mBlockProgressDialog.setMessage(message);
            // Not cancelable and given no key listener, so the back key cannot close the blocking
            // dialog.
            mBlockProgressDialog.setCancelable(false);
            mBlockProgressDialog.show();
        } else {
            if (mProgressDialog != null && !mActivity.isFinishing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mProgressDialog = new LoadDataDialog(mActivity, R.style.style_progress_dialog);
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(false);
            // Since the dialog is not cancelable, this listener is the only back-key path: it
            // dismisses the dialog and takes one off the counter. Returning false lets the key
            // event continue to normal handling.
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        mDataLoadLock--;
                        dialog.dismiss();
                    }
                    return false;
                }
            });
            // Exceptions thrown by show are ignored; the caller has already raised the counter.
            try {
                if (mProgressDialog != null)
                    mProgressDialog.show();
            } catch (Exception e) {}
        }
    }

    /**
     * Does nothing when the track has no dialog or the activity is finishing; otherwise the
     * reference is cleared so the next show starts fresh.
     */
    public void dismissProgress(boolean isBlock) {
        if (isBlock) {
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

    public void lockLoadData(String message) {
        if (mDataLoadLock < 0) {
            mDataLoadLock = 0;
        }
        mDataLoadLock++;
        showProgress(message, false);
    }

    public void lockLoadData_Block(String message) {
        if (mDataLoadLock_Block < 0) {
            mDataLoadLock_Block = 0;
        }
        mDataLoadLock_Block++;
        showProgress(message, true);
    }

    protected boolean isLockLoadData() {
        return mDataLoadLock > 0;
    }

    public boolean isLockLoadData_Block() {
        return mDataLoadLock_Block > 0;
    }

    /**
     * Example: two lockLoadData calls raise the count to 2; the first unlock leaves 1 and the
     * dialog stays, the second reaches 0 and dismisses it. At 0 or below, an unlock still
     * dismisses the dialog.
     */
    public void unLockLoadData() {
        if (mDataLoadLock > 0) {
            mDataLoadLock--;
            if (mDataLoadLock == 0) {
                dismissProgress(false);
            }
        } else {
            dismissProgress(false);
        }
    }

    /**
     * Same counting as unLockLoadData, for the blocking track.
     */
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
     * Dialog whose content is the loading layout added at wrap-content size, with a text view for
     * the message.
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

        protected LoadDataDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);

            initView(context);
        }

        private void initView(Context context) {
            mView = LayoutInflater.from(context).inflate(R.layout.loading_progress, null);
            mLoadInfo = (TextView) mView.findViewById(R.id.tv_loading_info);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            addContentView(mView, params);
        }

        public void setMessage(String str) {
            mLoadInfo.setText("");
            mLoadInfo.setText(str);
        }
    }
}

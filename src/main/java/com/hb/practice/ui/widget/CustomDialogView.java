/*
 * Wraps one AlertDialog built with a fixed style so callers can show it with either a layout
 * resource or a ready View, then adjust its Window through a callback. The callback passed to
 * showDialog is kept in mInstance, and it also receives the back key while the dialog is up. Both
 * showDialog variants do nothing when the host context is a finishing BaseActivity or
 * BaseFragmentActivity. dismissDialog can be called at any time.
 */
package com.hb.practice.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.hb.practice.R;
import com.hb.practice.ui.BaseActivity;
import com.hb.practice.ui.BaseFragmentActivity;

public class CustomDialogView {
    private Dialog dialog = null;
    private Context mContext = null;

    /**
     * isCancleOnBack is unboxed, so it must not be null; true lets both the back key and a touch
     * outside cancel the dialog.
     */
    public CustomDialogView(Context context,Boolean isCancleOnBack) {
        mContext = context;
        dialog = new AlertDialog(mContext, R.style.style_dialog_info) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Once a callback is set, back is consumed and routed to it, so the dialog no
                // longer cancels itself on back even when cancelable; without a callback the
                // default handling applies.
                if (keyCode == KeyEvent.KEYCODE_BACK && mInstance != null) {
                    mInstance.onKeyDown(keyCode, event);
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
        };
        dialog.setCancelable(isCancleOnBack);
        dialog.setCanceledOnTouchOutside(isCancleOnBack);
    }

    private ICustomDialogInterface mInstance;

    public void showDialog(int layoutViewID, ICustomDialogInterface callback) {
        if (null == dialog && layoutViewID == 0) {
            return;
        }

        if (mContext instanceof BaseFragmentActivity && ((BaseFragmentActivity) mContext).isFinishing()) {
            return;
        }
        if (mContext instanceof BaseActivity && ((BaseActivity) mContext).isFinishing()) {
            return;
        }


        // Each show replaces the callback, so the back key reaches the one given most recently.
        mInstance = callback;
        // Content is set after show() because AlertDialog installs its own layout when it is first
        // created, which would replace any content set earlier.
        dialog.show();
        dialog.setContentView(layoutViewID);
        Window window = dialog.getWindow();
        // The window is handed over only after the content is set, so the callback can resize or
        // position it.
        if (mInstance != null) {
            mInstance.showWindowDetail(window);
        }
    }

    public void showDialog(View view, ICustomDialogInterface callback) {
        if(null == dialog){
            return;
        }
        if (mContext instanceof BaseFragmentActivity && ((BaseFragmentActivity) mContext).isFinishing()) {
            return;
        }
        if (mContext instanceof BaseActivity && ((BaseActivity) mContext).isFinishing()) {
            return;
        }
        mInstance = callback;
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow(); // 得到对话框窗口
        if (mInstance != null) {
            mInstance.showWindowDetail(window);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface ICustomDialogInterface {

        void showWindowDetail(Window window);

        void onKeyDown(int keyCode, KeyEvent event);
    }

}

/*
 * Abstract FragmentActivity base with the same shared behaviour as BaseActivity, plus lock-state
 * queries and a soft-keyboard helper. onCreate reads the weex flag, builds the loading dialog,
 * restores saved login data into MyEngine, HttpUtil and OverallSituation, and registers an
 * account-change receiver. onDestroy unregisters the receiver and dismisses the dialog. Each
 * network handler releases its own lock, then sends non-null results through a 401 check that can
 * log the user out before the subclass's onNetworkResult sees them. onSaveInstanceState and
 * restoreInstanceState together carry the login session across activity recreation.
 */
package com.hb.weex.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hb.cas.net.model.LoginCookieModel;
import com.hb.cas.parameter.OverallSituation;
import com.hb.common.android.util.Log;
import com.hb.weex.MyApplication;
import com.hb.weex.MyEngine;
import com.hb.weex.R;
import com.hb.weex.biz.service.AccountService;
import com.hb.weex.contants.BroadcastAction;
import com.hb.paper.net.http.HttpUtil;
import com.hb.paper.net.http.SessionMap;
import com.hb.weex.net.interfaces.NetworkHandler;
import com.hb.weex.net.model.ResultObject;
import com.hb.weex.net.model.user.UserModel;
import com.hb.weex.ui.demo.DemoActivity;
import com.hb.weex.util.ToastUtil;
import com.hb.weex.weex.module.WXBusinessModule;
import com.hb.weex.weex.module.WXRouterModule;
import com.umeng.analytics.MobclickAgent;

import org.android.eventbus.eventbus.EventBus;

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Becomes true only after registerReceiver succeeds in onCreate. onDestroy relies on it to
     * avoid unregistering a receiver that was never registered.
     */
    private boolean mIsStartOfBase = false; // 是否初始化了广播

    protected boolean mParamIsFromWeex = false;// 附加参数

    /**
     * Holds this activity between onCreate and onDestroy. After it is cleared, loginOverdue skips
     * the toast and logout call but still rewrites and delivers the result.
     */
    protected Activity mInstance;

    protected abstract void onNetworkResult(int taskId, Object obj);

    private LoadDataProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logs under the tag "BaseActivity", so entries from both base classes share one tag.
        Log.d("BaseActivity", "onCreate()");
        super.onCreate(savedInstanceState);

        // Missing extra means false, and then finish does no weex routing.
        mParamIsFromWeex = getIntent().getBooleanExtra(".PARAM_ISFROMWEEX", false);

        mIsStartOfBase = false;

        mInstance = this;

        mProgressDialog = new LoadDataProgressDialog(this);

        // Called before the receiver is registered, so a saved session is back in the shared
        // holders before any account broadcast is handled.
        restoreInstanceState(savedInstanceState);

        IntentFilter mFilter = new IntentFilter(BroadcastAction.CHANGED_ACCOUNT);
        registerReceiver(mReceiver, mFilter);

        mIsStartOfBase = true;
    }

    @Override
    public void finish() {
        super.finish();
        // Routing happens after super.finish. A failure in backJSPage is printed and does not stop
        // the activity from finishing.
        if (mParamIsFromWeex) {
            try {
                WXRouterModule.backJSPage(this, DemoActivity.class.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {

        // 用户统计
        MobclickAgent.onResume(this);
        // Each resume makes this activity the application's recorded top activity. The slot
        // therefore holds whichever screen resumed last.
        MyApplication.getInstance().setTopActivity(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 用户统计
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d("BaseActivity", "onSaveInstanceState()");
        // Stores the login flag, current user, session map and cookie model under fixed keys that
        // restoreInstanceState reads back.
        outState.putBoolean("engine_loginstate",
                MyEngine.getInstance().isUserLogin());
        outState.putSerializable("engine_user",
                MyEngine.getInstance().getCurrentUser());
        outState.putSerializable("session", HttpUtil.getSessionIDData());
        outState.putSerializable("LoginCookieModel", OverallSituation.getLoginCookieModel());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d("BaseActivity", "onRestoreInstanceState()");

        super.onRestoreInstanceState(savedInstanceState);
        // onCreate also calls restoreInstanceState with the same bundle, so the values are applied
        // twice on recreation.
        restoreInstanceState(savedInstanceState);
    }

    /**
     * Skips a null bundle. It applies values only when a session map was saved: the cookie model
     * only if it is non-null, and the user and login flag in every case within that branch.
     */
    private void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            boolean state = savedInstanceState.getBoolean(
                    "engine_loginstate", false);
            UserModel user = (UserModel)savedInstanceState.getSerializable("engine_user");
            SessionMap sessionMap = (SessionMap)savedInstanceState.getSerializable("session");
            savedInstanceState.getString("engine_studymap_pointname");
            LoginCookieModel loginCookieModel = (LoginCookieModel)savedInstanceState.getSerializable("LoginCookieModel");
            if (sessionMap != null && !sessionMap.equals("")) {
                if (loginCookieModel != null) {
                    OverallSituation.setLoginCookieModel(loginCookieModel);
                }
                MyEngine.getInstance().setCurrentUser(user);
                HttpUtil.setSessionIDData(sessionMap);
                MyEngine.getInstance().setUserLogin(state, 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling mReceiver makes a repeated onDestroy skip the unregister call.
        if (mReceiver != null && mIsStartOfBase) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mProgressDialog != null) { // 取消加载数据对话框
            // Both flag values are passed to dismissProgress, first false and then true.
            mProgressDialog.dismissProgress(false);
            mProgressDialog.dismissProgress(true);
        }
        super.onDestroy();
        mInstance = null;
    }

    /**
     * Description:锁定UI程序
     */
    public void lockLoadData() {
        lockLoadData(getString(R.string.data_loading));
    }

    public void lockLoadData(String info) {
        mProgressDialog.lockLoadData(info);
    }

    public void lockLoadData_Block() {
        lockLoadData_Block(getString(R.string.data_loading));
    }

    public void lockLoadData_Block(String info) {
        mProgressDialog.lockLoadData_Block(info);
    }

    /**
     * Description:解除阻塞UI
     */
    public void unLockLoadData() {
        mProgressDialog.unLockLoadData();
    }

    /**
     * Description:解除阻塞UI
     */
    public void unLockLoadData_Block() {
        mProgressDialog.unLockLoadData_Block();
    }

    /**
     * Reports the dialog's plain lock state; isLockLoadData_Block below does the same for the
     * _Block lock.
     */
    public boolean isLockLoadData() {
        return mProgressDialog.isLockLoadData();
    }

    public boolean isLockLoadData_Block() {
        return mProgressDialog.isLockLoadData_Block();
    }

    /**
     * Releases the plain lock first, then runs NetworkHandler's handling, then the 401 check and
     * delivery to onNetworkResult.
     */
    protected Handler mHandlerNetwork = new NetworkHandler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            unLockLoadData();
            super.handleMessage(msg);
            loginOverdue(msg);
        }

    };
    /**
     * Same sequence as mHandlerNetwork, but it releases the _Block lock.
     */
    protected Handler mHandlerBlockNetwork = new NetworkHandler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            unLockLoadData_Block();
            super.handleMessage(msg);
            loginOverdue(msg);
        }

    };

    /**
     * Example: a ResultObject with head code 401 posts "2" on .LOGIN_STATE, calls
     * AccountService.accoutTimeout and has its head message set to login_overdue_remind before
     * onNetworkResult. Code 200 is delivered untouched. A null obj is dropped without calling
     * onNetworkResult.
     */
    private void loginOverdue(Message msg) {
        if (msg.obj != null) {
            if (msg.obj instanceof ResultObject) {
                ResultObject obj = (ResultObject)msg.obj;
                if (obj.getHead().getCode() == 401) {
                    EventBus.getDefault().post("2", ".LOGIN_STATE");
                    /**
                     * 清空所有数据
                     */
                    AccountService.accoutTimeout();
                    // 登录过期
                    if (mInstance != null
                            && mInstance.isFinishing() == false) {
                        // Setting the launcher-login flag before showing the toast means only one
                        // 401 at a time shows the reminder and calls
                        // WXBusinessModule.loginOverdue. Later ones skip this block while the flag
                        // stays true.
                        if (MyEngine.getInstance().isLauncherLogin() == false) {
                            MyEngine.getInstance().setLauncherLogin(true);

                            ToastUtil.showToast(mInstance, mInstance.getResources()
                                    .getString(R.string.login_overdue_remind));
                            // 退出
                            WXBusinessModule.loginOverdue();
                        }
                    }
                    // Applied to every 401 regardless of the checks above, so the subclass always
                    // sees the reminder text.
                    obj.getHead().setMessage(getResources()
                            .getString(R.string.login_overdue_remind));
                    msg.obj = obj;
                }
            }
        } else {
            return;
        }
        onNetworkResult(msg.what, msg.obj);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastAction.CHANGED_ACCOUNT)) {

                // A missing state extra is passed on as 1.
                onReceiveChangedAccountMSG(intent.getIntExtra(
                        "state",
                        1));
            }
        }

    };

    /**
     * 用户状态发生改变时调用
     * 
     * @param accontState
     */
    protected void onReceiveChangedAccountMSG(int accontState) {

    }

    /**
     * 隐藏软件盘
     * 
     * @param editText
     */
    public void hideSoftInput(EditText editText) {
        final View v = editText;
        // Nothing happens when the input method reports no active view. Otherwise the keyboard is
        // hidden for the edit text's window with flag 2 (InputMethodManager.HIDE_NOT_ALWAYS), and
        // the edit text loses focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(MyApplication.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
            v.clearFocus();
        }
    }
}

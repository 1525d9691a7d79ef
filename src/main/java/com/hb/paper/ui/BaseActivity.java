/*
 * Base for the app's activities. It ties analytics timing to resume and pause, and saves and
 * restores the login flag, current user, HTTP session and login cookie when the activity is
 * recreated. It also wraps a shared progress dialog. Each of the two network handlers releases its
 * own kind of lock when a message arrives, then passes the message to loginOverdue. loginOverdue
 * either broadcasts a logged-out state on a 401 result or hands the data to the subclass's
 * onNetworkResult.
 */
package com.hb.paper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hb.cas.net.model.LoginCookieModel;
import com.hb.cas.parameter.OverallSituation;
import com.hb.common.android.util.Log;
import com.hb.paper.PaperEngine;
import com.hb.paper.R;
import com.hb.paper.net.http.HttpUtil;
import com.hb.paper.net.http.SessionMap;
import com.hb.paper.net.interfaces.NetworkHandler;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.user.UserModel;
import com.umeng.analytics.MobclickAgent;

import org.android.eventbus.eventbus.EventBus;

public abstract class BaseActivity extends Activity {

    /**
     * Stays false while onCreate restores state and becomes true once that is done.
     */
    private boolean mIsStartOfBase = false;
    /**
     * Set to this in onCreate and cleared at the end of onDestroy.
     */
    protected Activity mInstance = null;

    private QuizLoadDataProgressDialog mProgressDialog;

    protected abstract void onNetworkResult(int netMsgId, Object data);

    @Override
    protected void onCreate(Bundle icicle) {
        Log.d("BaseActivity", "onCreate()");
        super.onCreate(icicle);
        mIsStartOfBase = false;
        mInstance = this;
        // The lock and unlock methods call the dialog without a null check, so it must be created
        // here before any of them runs.
        mProgressDialog = new QuizLoadDataProgressDialog(this);
        // Restoring here, and not only in onRestoreInstanceState, puts the user and session back
        // before subclass onCreate code runs; onRestoreInstanceState is only called after onStart.
        restoreInstanceState(icicle);

        mIsStartOfBase = true;
    }

    /**
     * 友盟计时统计
     */
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    /***
     * 友盟区计时统计
     */
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d("BaseActivity", "onSaveInstanceState()");
        // These keys must match the ones read in restoreInstanceState, or the saved state is lost
        // on recreation.
        outState.putBoolean("engine_loginstate", PaperEngine.getInstance().isUserLogin());
        outState.putSerializable("engine_user", PaperEngine.getInstance().getCurrentUser());
        outState.putSerializable("session", HttpUtil.getSessionIDData());
        outState.putSerializable("LoginCookieModel",OverallSituation.getLoginCookieModel());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        Log.d("BaseActivity", "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
        restoreInstanceState(savedInstanceState);
    }

    private void restoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            boolean loginstate = savedInstanceState.getBoolean("engine_loginstate", false);
            UserModel user = (UserModel) savedInstanceState.getSerializable("engine_user");
            SessionMap session = (SessionMap) savedInstanceState.getSerializable("session");
            savedInstanceState.getString("engine_studymap_pointname");
            LoginCookieModel loginCookieModel = (LoginCookieModel) savedInstanceState.getSerializable("LoginCookieModel");
            // Without a saved session nothing is restored, not even the cookie, user or login
            // flag.
            if (session == null || session.equals("")) {
                return;
            }
            if(loginCookieModel != null){
                OverallSituation.setLoginCookieModel(loginCookieModel);
            }
            // The user is set as read, so it can be null if none was saved.
            PaperEngine.getInstance().setCurrentUser(user);
            HttpUtil.setSessionIDData(session);

            PaperEngine.getInstance().setUserLogin(loginstate, 0);
        }

    }

    @Override
    protected void onDestroy() {
        // dismissProgress is called with both flag values so that neither dialog state is left
        // open.
        if (mProgressDialog != null) {
            mProgressDialog.dismissProgress(false);
            mProgressDialog.dismissProgress(true);
        }
        super.onDestroy();
        // Cleared so the destroyed activity is no longer referenced through this field.
        mInstance = null;
    }

    /**
     * 锁定屏幕对话框加载数据
     */
    public void lockLoadData() {
        lockLoadData(getString(R.string.data_loading));
    }

    /**
     * 锁定屏幕对话框加载数据
     *
     * @param msg 对话框显示信息
     */
    public void lockLoadData(String msg) {
        mProgressDialog.lockLoadData(msg);
    }

    /**
     * 锁定界面
     */
    public void lockLoadData_Block() {
        lockLoadData_Block(getString(R.string.data_loading));
    }

    /**
     * 锁定界面
     *
     * @param msg 对话框显示信息
     */
    public void lockLoadData_Block(String msg) {
        mProgressDialog.lockLoadData_Block(msg);
    }

    /**
     * 解除屏幕对话框加载锁定
     */
    public void unLockLoadData() {
        mProgressDialog.unLockLoadData();
    }

    /**
     * 解除锁屏
     */
    public void unLockLoadData_Block() {
        mProgressDialog.unLockLoadData_Block();
    }

    /**
     * A null obj ends handling, so onNetworkResult is never called with null data from these
     * handlers.
     */
    private void loginOverdue(Message msg) {
        if (msg.obj == null)
            return;

        // 401 表示登录已过期
        if (msg.obj instanceof ResultObject && ((ResultObject) msg.obj).getHead().getCode() == 401) {
            // On a 401 the code posts "2" under .LOGIN_STATE and true under .LOGIN_OUTSTATE, then
            // returns, so the subclass never receives that result.
            EventBus.getDefault().post("2", ".LOGIN_STATE");
            EventBus.getDefault().post(true, ".LOGIN_OUTSTATE");
            return;
        }

        onNetworkResult(msg.what, msg.obj);
    }

    /**
     * Use after lockLoadData. The plain lock is released first, so it is lifted even when the
     * result is dropped for a null object or a 401.
     */
    protected Handler mHandlerNetwork = new NetworkHandler() {

        public void handleMessage(Message msg) {

            unLockLoadData();
            super.handleMessage(msg);
            loginOverdue(msg);
        }
    };

    /**
     * Description:收到修改账号信息后的状态值
     *
     * @param state
     */
    protected void onReceiveChangedAccountMSG(int state) {
    }

    /**
     * Use after lockLoadData_Block. It releases only the blocking lock, then runs NetworkHandler's
     * handling and dispatches the same way as mHandlerNetwork.
     */
    protected Handler mHandlerBlockNetwork = new NetworkHandler() {

        public void handleMessage(Message msg) {

            unLockLoadData_Block();
            super.handleMessage(msg);
            loginOverdue(msg);
        }
    };
}

/*
 * Base for the app's support fragments, with the same progress-dialog locking and 401 handling as
 * BaseActivity. It calls the overridable restoreInstanceState hook from onCreate and from four
 * view lifecycle callbacks, so a subclass sees the saved Bundle, which may be null, at each step.
 * mIsCreaded and mIsInitData are reset in onDestroyView, so a rebuilt view starts with both false.
 * The two network handlers drop a message once the fragment has no activity. Otherwise they
 * release the matching lock and pass the message through loginOverdue to onNetworkResult.
 */
package com.hb.paper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.paper.R;
import com.hb.paper.net.interfaces.NetworkHandler;
import com.hb.paper.net.model.ResultObject;

import org.android.eventbus.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    protected QuizLoadDataProgressDialog mProgressDialog;


    private Activity parentmInstance;

    /**
     * Both this and mIsInitData go back to false in onDestroyView.
     */
    protected boolean mIsCreaded = false;
    protected boolean mIsInitData = false;
    protected boolean mIsSelected = false;

    protected abstract void onNetworkResult(int netMsgId, Object data);

    /**
     * Empty hook called from five lifecycle methods with the same or a null Bundle, so an override
     * must tolerate null and repeated calls.
     */
    protected void restoreInstanceState(Bundle savedInstanceState) {
    }

    public abstract void onSelectedFragment(boolean isVisibleToUser);

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsCreaded = false;
        mIsInitData = false;
    }

    protected Activity getTheActivity() {
        return getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentmInstance = getActivity();
        // The dialog is built on the attached activity; the lock methods call it without a null
        // check, so it must exist before any of them runs.
        mProgressDialog = new QuizLoadDataProgressDialog(getActivity());
        restoreInstanceState(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        restoreInstanceState(savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        restoreInstanceState(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        restoreInstanceState(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        restoreInstanceState(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Uses both dismissProgress flag values, as BaseActivity does, but only after
        // super.onDestroy.
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismissProgress(false);
            mProgressDialog.dismissProgress(true);
        }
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
     * A null obj ends handling, so subclasses never get null data from these handlers.
     */
    private void loginOverdue(Message msg) {
        if(msg.obj== null){
            return ;
        }
        // 401 表示登录已过期
        if (msg.obj instanceof ResultObject && ((ResultObject) msg.obj).getHead().getCode() == 401) {
            // On a 401 the login-state events are posted and onNetworkResult is skipped.
            EventBus.getDefault().post("2", ".LOGIN_STATE");
            EventBus.getDefault().post(true, ".LOGIN_OUTSTATE");
            return;
        }

        onNetworkResult(msg.what, msg.obj);
    }

    /**
     * Description:收到修改账号信息后的状态值
     *
     * @param state
     */
    public void onReceiveChangedAccountMSG(int state) {
    }

    /**
     * Use after lockLoadData.
     */
    protected Handler mHandlerNetwork = new NetworkHandler() {

        // NetworkHandler's handling always runs first. If the fragment no longer has an activity
        // after that, the lock is not released and the result is dropped.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) return;
            unLockLoadData();
            loginOverdue(msg);
        }
    };

    /**
     * Use after lockLoadData_Block.
     */
    protected Handler mHandlerBlockNetwork = new NetworkHandler() {

        // The detach check comes before NetworkHandler's handling, so a detached fragment's
        // message never reaches NetworkHandler, unlike in mHandlerNetwork.
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            unLockLoadData_Block();
            super.handleMessage(msg);
            loginOverdue(msg);
        }
    };
}

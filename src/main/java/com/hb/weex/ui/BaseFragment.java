/*
 * Abstract base for the app's fragments. It gives each fragment the same loading-dialog locks and
 * 401 logout handling as the base activities, using the activity captured in onCreate. Network
 * results arrive through mHandlerNetwork or mHandlerBlockNetwork. They are dropped once the
 * fragment has no activity, and otherwise reach onNetworkResult after the login check.
 * restoreInstanceState is an empty hook that several lifecycle callbacks call with their bundle.
 */
package com.hb.weex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.weex.MyEngine;
import com.hb.weex.R;
import com.hb.weex.biz.service.AccountService;
import com.hb.weex.net.interfaces.NetworkHandler;
import com.hb.weex.net.model.ResultObject;
import com.hb.weex.util.ToastUtil;
import com.hb.weex.weex.module.WXBusinessModule;

import org.android.eventbus.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    /**
     * Captured once in onCreate. loginOverdue shows its toast through this activity, and skips
     * that step when it is null or finishing.
     */
    private Activity parentmInstance;
    /**
     * mIsCreaded and mIsInitData are reset to false in onDestroyView. mIsSelected is not reset
     * there.
     */
    protected boolean mIsCreaded = false;
    protected boolean mIsInitData = false;
    protected boolean mIsSelected = false;

    /**
     * 获取当前所在的Activtiy对象
     * 
     * @return
     */
    protected Activity getTheActivity() {
        return getActivity();
    }

    protected abstract void onNetworkResult(int taskId, Object obj);

    /**
     * Created in onCreate, so the lock and unlock methods below must not be called before onCreate
     * has run.
     */
    protected LoadDataProgressDialog mProgressDialog;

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

    /**
     * Abstract: each subclass decides how to react when it becomes selected or unselected.
     */
    public abstract void onSelectedFragment(boolean isSelected);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentmInstance = getActivity();
        // Uses the activity attached at onCreate time as the dialog's context.
        mProgressDialog = new LoadDataProgressDialog(getActivity());
        // The same hook is also called from onCreateView, onActivityCreated, onViewCreated and
        // onViewStateRestored. An override therefore runs several times per creation and must
        // accept a null bundle.
        restoreInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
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

    /**
     * Description:恢复状态
     * 
     * @param savedInstanceState
     */
    protected void restoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        restoreInstanceState(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mProgressDialog != null) { // 取消加载数据对话框
            mProgressDialog.dismissProgress(false);
            mProgressDialog.dismissProgress(true);
        }
    }

    /**
     * Here NetworkHandler's handling runs before the detachment check, while mHandlerBlockNetwork
     * checks first. In both handlers, a detached fragment neither unlocks nor reaches
     * onNetworkResult.
     */
    protected Handler mHandlerNetwork = new NetworkHandler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            /**
             * 如果Fragment已与Activity分离，不再处理消息
             */
            if (getActivity() == null) {
                return;
            }
            unLockLoadData();
            loginOverdue(msg);
        }
    };
    protected Handler mHandlerBlockNetwork = new NetworkHandler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            /**
             * 如果Fragment已与Activity分离，不再处理消息
             */
            if (getActivity() == null) {
                return;
            }
            unLockLoadData_Block();
            super.handleMessage(msg);
            loginOverdue(msg);
        }

    };

    /**
     * Follows the same flow as in the base activities. A 401 ResultObject causes "2" to be posted
     * on .LOGIN_STATE, clears the account data, and shows the reminder once per launcher-login
     * flag. It also gets its head message replaced before onNetworkResult. A null obj stops here.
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
                    if (parentmInstance != null
                            && parentmInstance.isFinishing() == false) {
                        if (MyEngine.getInstance().isLauncherLogin() == false) {
                            MyEngine.getInstance().setLauncherLogin(true);

                            ToastUtil.showToast(parentmInstance, parentmInstance.getResources()
                                    .getString(R.string.login_overdue_remind));
                            // 退出
                            WXBusinessModule.loginOverdue();
                        }
                    }
                    // getResources needs an attached fragment. Both handlers return earlier when
                    // getActivity is null.
                    obj.getHead().setMessage(getResources()
                            .getString(R.string.login_overdue_remind));
                    msg.obj = obj;
                }
            }
        } else {
            return;
        }
        // Every non-null result reaches the subclass, whether or not it was a 401.
        onNetworkResult(msg.what, msg.obj);
    }

    /**
     * 用户状态发生改变时调用
     * 
     * @param state
     */
    public void onReceiveChangedAccountMSG(int state) {

    }
}

/*
 * Android Handler that receives results from the network layer and turns the error code in
 * msg.what into a log text and, if enabled, a short toast. Codes 1 to 5 and 7 to 10 each get their
 * own log text. For code 3 the toast shows that text, with a different wording when no connection
 * is active. The other listed codes all show one generic message. Toasts and the connectivity
 * check both get the context from the StudyControlEngine singleton, so that engine must hold a
 * context before a message arrives. The handler always ends by passing the message on to
 * Handler.handleMessage.
 */
package com.hb.studycontrol.net.interfaces;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.activeandroid.util.Log;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.model.ResultObject;

public class NetworkHandler extends Handler {
    private static final String TAG = NetworkHandler.class.getCanonicalName();
    
    /**
     * Defaults to false, so a handler built with the no-argument constructor logs but never
     * toasts.
     */
    protected boolean mIsShowToast = false;

    /**
     * 构造方法
     */
    public NetworkHandler() {
        // The no-argument Handler constructor binds to the Looper of the thread that creates this
        // object, so that thread must have one.
        super();
    }

    /**
     * 带参数的构造方法，继承Handler需要创建 NetworkHandler子类时使用
     * 
     * @param isShowToast 后台返回message是否toast提示
     */
    public NetworkHandler(boolean isShowToast) {
        super();
        this.mIsShowToast = isShowToast;
    }

    @Override
    public void handleMessage(final Message msg) {
        Log.d(TAG, "network msg>>" + msg.what);
        String logMsg = "";

        // Codes are checked one by one. Any value not listed, including 6 or a success code, falls
        // through to the final else branch with no toast.
        if (10 == msg.what) {
            // 未定义的错误
            logMsg = "未定义的错误";
            showToast("网络或数据异常");
        } else if (3 == msg.what) {
            // 网络异常
            logMsg = "网络连接异常";
            // A non-null obj gives the same text, so only the connectivity check below changes
            // what is shown for code 3.
            if (msg.obj != null) {
                logMsg = "网络连接异常";
            }
            // With no connected active network, the message is replaced so the user sees it as a
            // connection problem rather than a server failure.
            if (!isConnectNetwork()) {
                logMsg = "网络有点闹不住";
            }
            // Unlike the other error codes, code 3 toasts its specific text rather than the
            // generic message.
            showToast(logMsg);
        } else if (1 == msg.what) {
            // 没有找到接口函数
            logMsg = "没有找到接口函数";
            showToast("网络或数据异常");
        } else if (2 == msg.what) {
            // 协议异常
            logMsg = "HTTP协议错误";
            showToast("网络或数据异常");
        } else if (4 == msg.what) {
            // xml解析异常
            logMsg = "XML解析错误";
            showToast("网络或数据异常");
        } else if (5 == msg.what) {
            // xml通讯异常
            logMsg = "XML通讯错误";
            showToast("网络或数据异常");
        } else if (7 == msg.what) {
            // 没有找到反射类
            logMsg = "没有找到反射类";
            showToast("网络或数据异常");
        } else if (8 == msg.what) {
            logMsg = "反射调用时指针出错";
            showToast("网络或数据异常");
        } else if (9 == msg.what) {
            logMsg = "反射安全出错";
            showToast("网络或数据异常");
        } else {
            if (msg.obj != null) {
                if (msg.obj instanceof ResultObject) {
                    ResultObject result = (ResultObject) msg.obj;
                    try {
                        result.getHead().getCode();
                    } catch (Exception e) {
                    }
                }
            }
        }
        // In the else branch logMsg is still empty, so the log line carries no detail for those
        // codes.
        Log.d(TAG, "network return info>>" + logMsg);
        // Called last, after logging and any toast.
        super.handleMessage(msg);
    }
    
    /**
     * 打印Toast
     * 
     * @param info
     */
    private void showToast(String info) {
        // Nothing is shown unless toasts were enabled through the boolean constructor.
        if (mIsShowToast) {
            Toast.makeText(StudyControlEngine.getInstance().getContext(), info, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检测当的网络（WLAN、3G/2G）状态
     * 
     * @return true 连接 false 没有连接
     */
    public static boolean isConnectNetwork() {
        // getActiveNetworkInfo returns null when no network is active, which the null check below
        // reports as not connected.
        ConnectivityManager connectivity = (ConnectivityManager) StudyControlEngine.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        return false;
    }

}

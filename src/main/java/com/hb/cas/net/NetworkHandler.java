/*
 * Turns messages posted to an Android Handler into short toasts: each error code it matches from
 * HttpNetworkMsg shows a failure text, while a message carrying a ResultObject is taken as a
 * success result. A toast needs both a Context and the show flag, and the same Context backs the
 * connectivity check.
 */
package com.hb.cas.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hb.cas.net.model.ResultObject;

public class NetworkHandler extends Handler {
	private static final String TAG = NetworkHandler.class.getCanonicalName();
	private Context context;
	protected boolean mIsShowToast = true; // 是否显示提示信息

	public NetworkHandler(Context context) {
		this.context = context;
	}

	/**
	 * Leaves context null, so with this constructor no toast is ever shown and isConnectNetwork
	 * always returns false.
	 */
	public NetworkHandler(boolean isShowToast) {
		this.mIsShowToast = isShowToast;
	}

	public void handleMessage(Message msg) {

		// Codes are tested before the ResultObject case, so an error code wins even when obj holds
		// a result; codes 0 and 6 match no branch.
		if (HttpNetworkMsg.ENotDefine_Msg == msg.what) {
			showToast("网络或数据异常");

		} else if (HttpNetworkMsg.EHttpIO_Msg == msg.what) {// 读取异常
			String errorInfo = (String) msg.obj;
			boolean b = this.isConnectNetwork();
			showToast("logo");

		} else if (HttpNetworkMsg.ENotFoundMethods_Msg == msg.what) {
			// 反射找不到方法
			showToast("网络或数据异常");

		} else if (HttpNetworkMsg.EHttpProtocol_Msg == msg.what) {// http协议异常

			showToast("网络或数据异常");

		} else if (HttpNetworkMsg.EXmlParser_Msg == msg.what) {// 解析异常

			showToast("网络或数据异常");

		} else if (HttpNetworkMsg.EXmlIO_Msg == msg.what) {// 读取流异常

			showToast("网络或数据异常");

		} else if (HttpNetworkMsg.EReflectionClassNotFound_Msg == msg.what) {// 反射类未找到异常
			showToast("网络或数据异常");
		} else if (HttpNetworkMsg.EReflectionIllegalAccess_Msg == msg.what) {// 反射非法访问异常
			showToast("网络或数据异常");
		} else if (HttpNetworkMsg.EReflectionSecurity_Msg == msg.what) {// 反射安全异常
			showToast("网络或数据异常");

		} else if (msg.obj != null && msg.obj instanceof ResultObject) {
			// 成功时得到的结果对象
			try {
				ResultObject mResultObject = (ResultObject) msg.obj;
			} catch (Exception e) {
			}

		}

		super.handleMessage(msg);
	}

	private void showToast(String msg) {
		if (mIsShowToast && context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 判断是否链接网络
	 */
	public boolean isConnectNetwork() {
		if (this.context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when no network is active, and that case falls through to return false.
		NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();

		if (activeNetInfo != null) {
			if (activeNetInfo.isConnected()) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

}

/*
 * Base Handler for network replies: it logs each message, maps error codes 1 to 5 and 7 to 10 in
 * msg.what to a description that only reaches the log, and shows a toast for them unless toasts
 * were switched off in the constructor. Afterwards every message, error or not, is passed on to
 * Handler.handleMessage. The static isConnectNetwork check reads the connection state through the
 * context held by PaperEngine.
 */
package com.hb.paper.net.interfaces;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.hb.common.android.util.Log;
import com.hb.paper.PaperEngine;
import com.hb.paper.net.model.ResultObject;

public class NetworkHandler extends Handler {
	private static final String TAG = NetworkHandler.class.getCanonicalName();
	/**
	 * Starts true; only the boolean constructor turns it off, and being protected, subclasses can
	 * change it too.
	 */
	protected boolean mIsShowToast = true;

	public NetworkHandler() {

	}

	public NetworkHandler(Looper looper) {
		super(looper);
	}

	public NetworkHandler(boolean pIsShowToast) {
		mIsShowToast = pIsShowToast;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.d(TAG, "network msg>>" + msg.what);
		Object obj = msg.obj;
		// Stays empty for codes not listed below, so such messages log an empty return info.
		String returnInfo = "";
		if (10 == msg.what) {
			returnInfo = "未定义的错误";
			showToast("网络或数据异常");
		} else if (3 == msg.what) {
			returnInfo = (String) obj != null ? "网络连接异常" : "网络连接异常";
			// A missing or disconnected network overrides the generic connection-error text.
			if (!isConnectNetwork()) {
				returnInfo = "网络有点闹不住";
			}
			showToast("logo");
		} else if (1 == msg.what) {
			returnInfo = "没有找到接口函数";
			// Code 1 only shows a toast when a network is connected; the other error codes always
			// do.
			if (isConnectNetwork()) {
				showToast("网络或数据异常");
			}
		} else if (2 == msg.what) {
			returnInfo = "HTTP协议错误";
			showToast("网络或数据异常");
		} else if (4 == msg.what) {
			returnInfo = "XML解析错误";
			showToast("网络或数据异常");
		} else if (5 == msg.what) {
			returnInfo = "XML通讯错误";
			showToast("网络或数据异常");
		} else if (7 == msg.what) {
			returnInfo = "没有找到反射类";
			showToast("网络或数据异常");
		} else if (8 == msg.what) {
			returnInfo = "反射调用时指针出错";
			showToast("网络或数据异常");
		} else if (9 == msg.what) {
			returnInfo = "反射安全出错";
			showToast("网络或数据异常");
		} else if (msg.obj != null && msg.obj instanceof ResultObject) {
			try {
				ResultObject res = (ResultObject) msg.obj;
				res.getHead().getCode();
			} catch (Exception e) {
			}
		}

		Log.d(TAG, "network return info>>" + returnInfo);
		super.handleMessage(msg);
	}

	/**
	 * Every toast goes through this check, so a handler built with false shows none.
	 */
	private void showToast(String toastMsg) {
		if (mIsShowToast) {
			Toast.makeText(PaperEngine.getInstance().getContext(), toastMsg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true only when an active network exists and reports itself connected; it needs
	 * PaperEngine to hold a context, since the connectivity service is read from it.
	 */
	public static boolean isConnectNetwork() {
		Context pContext = PaperEngine.getInstance().getContext();
		ConnectivityManager manager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo == null) {
			return false;
		}
		if (!networkinfo.isConnected()) {
			return false;
		}
		return true;
	}
}

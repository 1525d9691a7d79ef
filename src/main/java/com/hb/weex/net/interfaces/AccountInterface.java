/*
 * Queues account requests on HttpImplementTopLayout. Each method packs its arguments into an
 * Object[] and names the AccountNetwork method as a string. An int code marks the request, and the
 * given Handler receives the reply. Because the target is named by strings, the compiler cannot
 * check a rename or a change in argument order.
 */
package com.hb.weex.net.interfaces;

import android.os.Handler;

import com.hb.paper.net.http.HttpImplementTopLayout;
import com.hb.weex.MyEngine;
import com.hb.weex.net.interfaces.impl.AccountNetwork;

public class AccountInterface {

	/** 账号登录 */
	public static final int ACCOUNT_LOGIN = 258;
	/** 获取用户信息 */
	public static final int GET_USER_INFO = 272;
	/** 退出登录 */
	public static final int OUT_LOGIN = 259;
	/** 获取应用场景 */
	public static final int GET_APPLICATION_CONTEXT = 260;

	/**
	 * 账号登录
	 */
	public static void accountLogin(Handler handler, String account, String password) {
		// The order must match AccountNetwork.accountLogin's parameters: account first, then
		// password.
		Object[] params = new Object[] { account, password };
		HttpImplementTopLayout.getInstance().setTask(ACCOUNT_LOGIN, handler,
				AccountNetwork.class.getName(), "accountLogin", params);
	}

	/**
	 * 获取用户信息
	 */
	public static void getUserInfo(Handler handler, String account, String password) {
		// Sends the same two values as login, in the same order.
		Object[] params = new Object[] { account, password };
		HttpImplementTopLayout.getInstance().setTask(GET_USER_INFO, handler,
				AccountNetwork.class.getName(), "getUserInfo", params);
	}

	/**
	 * 获取应用场景
	 */
	public static void getApplicationContext(Handler handler) {
		// The server host is read at call time, so it follows the current server_domain setting.
		Object[] params = new Object[] { MyEngine.getInstance().getServerHost() };
		HttpImplementTopLayout.getInstance().setTask(GET_APPLICATION_CONTEXT, handler,
				AccountNetwork.class.getName(), "getApplicationContext", params);
	}

	/**
	 * 退出登录
	 */
	public static void outLogin(Handler handler) {
		// Reads the user id of whatever user was last set on MyEngine when the call is made.
		Object[] params = new Object[] { MyEngine.getInstance().getCurrentUser().getUserId() };
		HttpImplementTopLayout.getInstance().setTask(OUT_LOGIN, handler,
				AccountNetwork.class.getName(), "outLogin", params);
	}
}

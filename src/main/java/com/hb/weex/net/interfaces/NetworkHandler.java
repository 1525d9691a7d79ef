/*
 * Gives the app the exam module's result handler in its own package, with both constructors passed
 * through.
 */
package com.hb.weex.net.interfaces;

import android.os.Looper;

/**
 * 网络请求结果处理（与考试模块共用）
 */
public class NetworkHandler extends com.hb.paper.net.interfaces.NetworkHandler {

	public NetworkHandler() {
	}

	public NetworkHandler(Looper looper) {
		super(looper);
	}
}

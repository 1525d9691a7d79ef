/*
 * Process-wide holder for the exam module's context, exam server base URL, current user and login
 * flag. The single instance is created on first getInstance call. Accessors just store and return
 * values, so anything read before the app sets it is null or false.
 */
package com.hb.paper;

import android.content.Context;

import com.hb.paper.net.interfaces.InterfaceParam;
import com.hb.paper.net.model.user.UserModel;

/**
 * 考试模块的入口：由应用设置上下文、考试服务器地址、当前用户和登录状态
 */
public class PaperEngine {

	private static PaperEngine mInstance;

	private Context mContext;

	private String mExamServerHost; // 考试服务器地址，以 / 结尾

	private UserModel mCurrentUser;

	private boolean mIsUserLogin;

	private PaperEngine() {
	}

	public static PaperEngine getInstance() {
		// Created lazily without locking.
		if (mInstance == null) {
			mInstance = new PaperEngine();
		}
		return mInstance;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * 设置考试服务器地址，接口路径直接拼在其后
	 * @param host 如 http://host/exam/
	 */
	public void setExamServerHost(String host) {
		mExamServerHost = host;
	}

	public String getExamServerHost() {
		return mExamServerHost;
	}

	/**
	 * 设置弹出题的服务器地址与接口路径
	 * @param host 考试服务器主机地址
	 * @param examServeDomain 考试站点路径，拼在主机地址之后
	 * @param getPath 根据ID获取弹出题的路径
	 * @param submitPath 提交弹出题答案的路径
	 */
	public void setPopQuestionAddress(String host, String examServeDomain, String getPath, String submitPath) {
		// A null examServeDomain is treated as empty.
		String domain = examServeDomain == null ? "" : examServeDomain;
		mExamServerHost = domain.endsWith("/") || domain.length() == 0 ? host + domain : host + domain + "/";
		// These are static fields on InterfaceParam, so the paths apply to every caller in the
		// process.
		InterfaceParam.GET_POP_QUESTION_BY_ID = getPath;
		InterfaceParam.SUBMIT_POP_QUESTION_ANSWER = submitPath;
	}

	public boolean isUserLogin() {
		return mIsUserLogin;
	}

	/**
	 * 设置登录状态
	 * @param isLogin 是否已登录
	 * @param loginType 登录方式（未使用）
	 */
	public void setUserLogin(boolean isLogin, int loginType) {
		mIsUserLogin = isLogin;
	}

	public UserModel getCurrentUser() {
		return mCurrentUser;
	}

	public void setCurrentUser(UserModel user) {
		mCurrentUser = user;
	}
}

/*
 * Process-wide holder for the practice module's context, current user and login flag. The practice
 * module has no server address of its own and reads it from PaperEngine. The single instance is
 * created on first use.
 */
package com.hb.practice;

import android.content.Context;

import com.hb.paper.PaperEngine;
import com.hb.practice.net.model.user.UserModel;

/**
 * 练习模块的入口：由应用设置上下文、当前用户和登录状态
 */
public class PracticeEngine {

	private static PracticeEngine mInstance;

	private Context mContext;

	private UserModel mCurrentUser;

	private boolean mIsUserLogin;

	private PracticeEngine() {
	}

	public static PracticeEngine getInstance() {
		// Created lazily without locking, like PaperEngine.
		if (mInstance == null) {
			mInstance = new PracticeEngine();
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
	 * 练习服务器地址（以 / 结尾，接口路径直接拼在其后）：练习与考试在同一个考试服务器上
	 */
	public String getExamServerHost() {
		// Reads PaperEngine's value on each call, so it is null until setExamServerHost or
		// setPopQuestionAddress has run there.
		return PaperEngine.getInstance().getExamServerHost();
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

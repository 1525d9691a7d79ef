/*
 * Signs in again with the last account saved in SQLite and reports the outcome to a caller's
 * Handler as LOGIN_SUCCESSED or LOGIN_FAILED. autoLogin reads the account and sends the login
 * request, and onNetworkResult routes the reply to onLoginResult. onLoginResult asks
 * BasicInformationService for the user info and waits for its flag. The static logout and
 * accoutTimeout clear the saved password and the session state in MyEngine.
 */
package com.hb.weex.biz.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hb.weex.MyEngine;
import com.hb.weex.net.interfaces.AccountInterface;
import com.hb.weex.net.interfaces.NetworkHandler;
import com.hb.weex.net.model.ResultObject;
import com.hb.weex.net.model.user.UserModel;
import com.hb.weex.sqlite.dao.AccountDao;
import com.hb.weex.sqlite.model.DBAccount;

/**
 * 关于自动登录的逻辑
 */
public class AccountService {

	/**
	 * This is the caller's Handler; when it is null, results are dropped without notice.
	 */
	private Handler handler;
	public static final int LOGIN_SUCCESSED = 0;// 登录成功
	public static final int LOGIN_FAILED = 1;// 登录失败
	public static final int LOGIN_NOT_REMEMBER = 3;// 未勾选记住密码
	private DBAccount mAccount;
	private Context mContext;

	/**
	 * 监听登录数据
	 */
	protected Handler mHandlerNetwork = new NetworkHandler() {
		@Override
		public void handleMessage(Message msg) {
			mIsShowToast = false;
			super.handleMessage(msg);
			onNetworkResult(msg.what, msg.obj, true);
		}
	};

	/**
	 * 获取到网络数据
	 * 
	 * @param handleId
	 * @param retObject
	 * @param fromNetwork
	 */
	private void onNetworkResult(int handleId, final Object retObject,
			boolean fromNetwork) {
		if (retObject == null) {
			return;
		}
		// Only request id 258 is handled as the login reply; any other id with a non-null object
		// counts as a failure, while a null object is ignored and the caller gets no message.
		switch (handleId) {
		case 258:
			onLoginResult((ResultObject) retObject);
			break;
		default:
			onLoginFailed();
			break;
		}
	}

	public void autoLogin(Context mContext, Handler handler) {
		this.handler = handler;
		this.mContext = mContext;
		autoLogin();
	}

	/**
	 * 读取sqlite帐号密码,自动登录
	 */
	public void autoLogin() {
		this.mAccount = AccountDao.getLastAccount();
		if (this.mAccount == null) {
			onLoginFailed();
			return;
		}
		// A missing or empty account or password fails at once, without a network request.
		if (this.mAccount.getAccount() == null
				|| this.mAccount.getAccount().equals("")
				|| this.mAccount.getPassword() == null
				|| this.mAccount.getPassword().equals("")) {
			onLoginFailed();
			return;
		}
		AccountInterface.accountLogin(mHandlerNetwork,
				this.mAccount.getAccount(), this.mAccount.getPassword());
	}

	private void onLoginSuccussed() {
		if (handler != null) {
			handler.sendEmptyMessage(LOGIN_SUCCESSED);
		}
	}

	private void onLoginFailed() {
		if (handler != null) {
			Log.d("自动登录", "++++++++++++++++++自动登录失败+++++++++++++++++");
			handler.sendEmptyMessage(LOGIN_FAILED);
		}
	}

	private void onLoginResult(ResultObject ro) {
		if (ro.getHead().getCode() == 200) {
			// A code 200 login is not final: success is reported only when the user-info step
			// returns flag 1, and flags 0 and -1 both report failure.
			BasicInformationService basicInformationService = new BasicInformationService();
			basicInformationService.getUserInfo(mAccount.getAccount(),
					mAccount.getPassword());
			basicInformationService
					.saveUserInfo(new BasicInformationService.UserInfoLinster() {

						@Override
						public void saveUserInfo(int b) {
							if (b == 1) {
								onLoginSuccussed();
							} else {
								onLoginFailed();
							}
						}
					});
		} else {
			onLoginFailed();
		}

	}
	
	public static void logout(Activity mActivity,Handler handler)
	{
		if (MyEngine.getInstance().isUserLogin())
		{
			AccountInterface.outLogin(handler);
		}
		// The password is cleared by the current user's id before the current user is replaced
		// with an empty UserModel; in the other order the id would come from the empty model.
		AccountDao.updatePasswordByUserId(MyEngine.getInstance().getCurrentUser().getUserId(), "");
		MyEngine.getInstance().setUserLogin(false);
		MyEngine.getInstance().setCurrentUser(new UserModel());
	}
	
	/**
	 * 帐号过期，不用提交服务器，直接清空
	 */
	public static void accoutTimeout()
	{
		AccountDao.updatePasswordByUserId(MyEngine.getInstance().getCurrentUser().getUserId(), "");
		MyEngine.getInstance().setUserLogin(false);
		MyEngine.getInstance().setCurrentUser(new UserModel());
	}
}

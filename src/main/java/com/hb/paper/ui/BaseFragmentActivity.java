/*
 * Base activity that keeps the login state across activity recreation and routes network replies
 * to subclasses. onSaveInstanceState writes the engine login flag and user, the HTTP session data
 * and the login cookie model into the Bundle. restoreInstanceState writes them back into those
 * globals, and it runs from both onCreate and onRestoreInstanceState. Each activity owns one
 * QuizLoadDataProgressDialog, which the lock methods use. A message on either network Handler
 * first releases its progress lock, then goes through a 401 check, and only otherwise reaches
 * onNetworkResult.
 */
package com.hb.paper.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hb.cas.net.model.LoginCookieModel;
import com.hb.cas.parameter.OverallSituation;
import com.hb.common.android.util.Log;
import com.hb.paper.PaperEngine;
import com.hb.paper.R;
import com.hb.paper.net.http.HttpUtil;
import com.hb.paper.net.http.SessionMap;
import com.hb.paper.net.interfaces.NetworkHandler;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.user.UserModel;
import com.umeng.analytics.MobclickAgent;

import org.android.eventbus.eventbus.EventBus;

/**   
 * 所有form都需要实现的基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity
{
	protected Activity mInstance;

	private boolean mIsStartOfBase = false;

	private QuizLoadDataProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.d("BaseActivity", "onCreate()");
		super.onCreate(savedInstanceState);
		mIsStartOfBase = false;
		mInstance = this;
		mProgressDialog = new QuizLoadDataProgressDialog(this);
		// Runs inside super.onCreate, so the engine user, session and login flag are restored
		// before a subclass's own onCreate code continues.
		restoreInstanceState(savedInstanceState);
		mIsStartOfBase = true;
	}

	@Override
	protected void onResume()
	{
		MobclickAgent.onResume(this);// 友盟统计

		super.onResume();
	}

	@Override
	protected void onPause()
	{
		MobclickAgent.onPause(this);// 友盟统计

		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		Log.d("BaseActivity", "onSaveInstanceState()");
		// These keys must match the ones read in restoreInstanceState.
		outState.putBoolean("engine_loginstate", PaperEngine.getInstance().isUserLogin());
		outState.putSerializable("engine_user", PaperEngine.getInstance().getCurrentUser());
		outState.putSerializable("session", HttpUtil.getSessionIDData());
		outState.putSerializable("LoginCookieModel", OverallSituation.getLoginCookieModel());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		Log.d("BaseActivity", "onRestoreInstanceState()");
		super.onRestoreInstanceState(savedInstanceState);
		restoreInstanceState(savedInstanceState);
	}

	/**
	 * 从保存的状态中恢复登录信息和会话
	 * 
	 * @param savedInstanceState
	 */
	private void restoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			boolean isLogin = savedInstanceState.getBoolean("engine_loginstate", false);
			UserModel user = (UserModel) savedInstanceState.getSerializable("engine_user");
			SessionMap session = (SessionMap) savedInstanceState.getSerializable("session");
			savedInstanceState.getString("engine_studymap_pointname");
			LoginCookieModel loginModel = (LoginCookieModel) savedInstanceState.getSerializable("LoginCookieModel");
			// The session gates the whole restore: without one, the user, login flag and cookie
			// model are left unchanged. The cookie model is applied only when one was saved.
			if (session != null && !session.equals(""))
			{
				if (loginModel != null)
				{
					OverallSituation.setLoginCookieModel(loginModel);
				}
				PaperEngine.getInstance().setCurrentUser(user);
				HttpUtil.setSessionIDData(session);
				PaperEngine.getInstance().setUserLogin(isLogin, 0);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// Both dialogs are dismissed, since either one may still be showing.
		if (null != mProgressDialog)
		{
			mProgressDialog.dismissProgress(false);
			mProgressDialog.dismissProgress(true);
		}
		super.onDestroy();
		mInstance = null;
	}

	public void lockLoadData()
	{
		lockLoadData(getString(R.string.data_loading));
	}

	public void lockLoadData(String hint)
	{
		mProgressDialog.lockLoadData(hint);
	}

	public void lockLoadData_Block()
	{
		lockLoadData_Block(getString(R.string.data_loading));
	}

	public void lockLoadData_Block(String prompt)
	{
		mProgressDialog.lockLoadData_Block(prompt);
	}

	public void unLockLoadData()
	{
		mProgressDialog.unLockLoadData();
	}

	public void unLockLoadData_Block()
	{
		mProgressDialog.unLockLoadData_Block();
	}

	public boolean isLockLoadData()
	{
		return mProgressDialog.isLockLoadData();
	}

	public boolean isLockLoadData_Block()
	{
		return mProgressDialog.isLockLoadData_Block();
	}

	/**
	 * Handler机制
	 */
	protected Handler mHandlerNetwork = new NetworkHandler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The lock is released before any handling, so the count drops even when the reply is
			// a 401 or has no object.
			unLockLoadData();// 等待提示

			super.handleMessage(msg);

			loginOverdue(msg);

		}
	};

	/**
	 * Same flow as mHandlerNetwork but for the blocking dialog. Requests started with
	 * lockLoadData_Block should reply here so the block lock balances.
	 */
	protected Handler mHandlerBlockNetwork = new NetworkHandler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			unLockLoadData_Block();// 等待提示

			super.handleMessage(msg);

			loginOverdue(msg);
		}
	};

	/**
	 * 抽象交易结果函数 <br/>
	 * 子类通过实现此函数来处理各交易结果
	 */
	abstract protected void onNetworkResult(int tradeId, Object output);

	// 判断从网络传过来的数据中是否有需要登录的错误，如果有，退出登录
	private void loginOverdue(Message msg)
	{
		// A message without an object never reaches onNetworkResult.
		if (null == msg.obj)
			return;

		// Head code 401 means the login is lost: two EventBus events go out under the login-state
		// tags and the subclass is not called. Any other object, ResultObject or not, goes to
		// onNetworkResult with msg.what as the trade id.
		if ((msg.obj instanceof ResultObject) && ((ResultObject) msg.obj)
				.getHead().getCode() == 401)
		{
			EventBus.getDefault().post("2", ".LOGIN_STATE");
			EventBus.getDefault().post(true, ".LOGIN_OUTSTATE");
		}
		else
		{
			onNetworkResult(msg.what, msg.obj);
		}
	}

	/**
	 * 接受到重新登陆的消息
	 * @param newAccount
	 */
	protected void onReceiveChangedAccountMSG(int newAccount)
	{
		
	}
	
	/**隐藏输入法**/
	public void hideSoftInput(EditText edt)
	{
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only while the input method is active, then clears the field's focus.
		if (inputManager.isActive())
		{
			inputManager.hideSoftInputFromWindow(edt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			edt.clearFocus();
		}
	}
}

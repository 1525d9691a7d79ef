/*
 * Fetches the signed-in user's profile from the server and turns the reply into an int flag handed
 * to a registered UserInfoLinster. A reply reaches mHandlerNetwork, and onNetworkResult decodes it
 * on a background AsyncTask through onGetUserInfoResult. The flag is then delivered back on the
 * main thread. The static helpers copy a UserModel into a DBAccount row saved through AccountDao,
 * setting MyEngine's current user and login state, and copy a DBAccount back into a UserModel.
 */
package com.hb.weex.biz.service;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.hb.weex.MyEngine;
import com.hb.weex.net.interfaces.AccountInterface;
import com.hb.weex.net.interfaces.NetworkHandler;
import com.hb.weex.net.model.ResultObject;
import com.hb.weex.net.model.account.AccountLoginResultData;
import com.hb.weex.net.model.user.UserModel;
import com.hb.weex.sqlite.dao.AccountDao;
import com.hb.weex.sqlite.model.DBAccount;

/**
 * 关于获取用户基本信息
 */
public class BasicInformationService {

	private static  BasicInformationService  basicInformationService;


	/**
	 * onNetworkResult calls this listener without a null check, so saveUserInfo must be called
	 * before any reply reaches mHandlerNetwork.
	 */
	private UserInfoLinster userInfoLinster;

	protected Handler mHandlerNetwork = new NetworkHandler() {
		@Override
		public void handleMessage(Message msg) {
			mIsShowToast = false;
			super.handleMessage(msg);
			onNetworkResult(msg.what, msg.obj, true);
		}
	};


	public void getUserInfo( String account,String password) {
		AccountInterface.getUserInfo(mHandlerNetwork, account, password);
	}

	
	private void onNetworkResult(int handleId,final Object retObject, boolean fromNetwork) {
		if (retObject == null) {
			return;
		}
		// Request id 272 is the user-info reply; any other id with a non-null object delivers flag
		// 0 at once, and a null object delivers nothing.
		switch (handleId) {
		case 272:
			AsyncTask<Void, Void, Integer> onLoginResult = new AsyncTask<Void, Void, Integer>() {

				@Override
				protected Integer doInBackground(Void... params) {
					// This runs off the main thread, so the SQLite write in saveUserInfoToSqlite
					// happens here; onPostExecute then passes the flag to the listener on the main
					// thread.
					return onGetUserInfoResult((ResultObject) retObject);
				}

				@Override
				protected void onPostExecute(Integer b) {
					super.onPostExecute(b);
					userInfoLinster.saveUserInfo(b);
				}
			};
			onLoginResult.execute();
			break;
		default:
			userInfoLinster.saveUserInfo(0);
			break;
		}
	}

	
	/**
	 * Returns 1 when the profile is complete and saved as the logged-in user. It returns -1 when
	 * isCompletionInfo is 0: the user becomes current but is neither saved nor marked logged in.
	 * It returns 0 for a non-200 code or a reply without user info.
	 */
	public static int onGetUserInfoResult(ResultObject ro) {
		int flag = 0;
		if (ro.getHead().getCode() == 200) {
			AccountLoginResultData data = ResultObject
					.getData(ro, AccountLoginResultData.class);
			if (data != null && data.getUserInfo() != null) {
				UserModel nowUserModel = data.getUserInfo();
				if (data.getIsCompletionInfo() == 0) {
					MyEngine.getInstance().setCurrentUser(nowUserModel);
					flag = -1;
				} else {	
					saveUserInfoToSqlite(nowUserModel,data.getAccount(),data.getPassword(),null);
					flag = 1;
				}
				
			}
		} else {
			flag = 0;
		}
		return flag;
	}



	/**
	 * 将从服务器上获取到的数据转化为userModel 存到sqlite中
	 * @param form 从服务器获取的userModel
	 * @param account 帐号，与password都不为null时才存account和password
	 * @param password 密码
	 * @param phoneNumber 手机号
	 */
	public static void saveUserInfoToSqlite(UserModel form, String account,String password,String phoneNumber) {
		DBAccount model = new DBAccount();
		model.setUserId(form.getUserId());
		model.setHeadImgUrl(form.getDisplayPhotoUrl());
		model.setUsername(form.getName());
		model.setPhoneNumber(form.getTelNumber());
		model.setEmail(form.getEmail());
		model.setAccount(form.getAccount());
		model.setAreaCode(form.getAreaCode());
		model.setAreaName(form.getAreaName());
		model.setUnit(form.getUnit());
		model.setUnitId(form.getUnitID());
		model.setQq(form.getQq());
		model.setUniversity(form.getUniversity());
		model.setGraduationMajor(form.getGraduationMajor());
		model.setEducation(form.getEducation());
		model.setParticipatingMajor(form.getParticipatingMajor());
		model.setGrade(form.getGrade());
		model.setReviewUnit(form.getReviewUnit());
		// The form's account is overwritten, and a password stored, only when both account and
		// password are non-null; otherwise the row keeps the form's account and no password.
		if (account!=null&password!=null) {
			model.setAccount(account);
			model.setPassword(password);
		}
		AccountDao.saveDBAccount(model,false);
		MyEngine.getInstance().setCurrentUser(form);
		MyEngine.getInstance().setUserLogin(true);
	}
	
	/**
	 * 将sqlite的数据转化为UserModel
	 * */
	public static UserModel readAccountSQLite(DBAccount dbAccount)
	{
		UserModel model=new UserModel();
		// A null row gives an empty UserModel rather than null; the unit name is filled from the
		// same unit column as unit.
		if(dbAccount==null){
			return model;
		}
		model.setUserId(dbAccount.getUserId());
		model.setDisplayPhotoUrl(dbAccount.getHeadImgUrl());
		model.setName(dbAccount.getUsername());
		model.setTelNumber(dbAccount.getPhoneNumber());
		model.setEmail(dbAccount.getEmail());
		model.setUnit(dbAccount.getUnit());
		model.setDepartment(dbAccount.getDepartment());
		model.setJob(dbAccount.getJob());
		model.setAreaCode(dbAccount.getAreaCode());
		model.setAreaName(dbAccount.getAreaName());
		model.setUnitID(dbAccount.getUnitId());
		model.setUnitName(dbAccount.getUnit());
		model.setQq(dbAccount.getQq());
		model.setUniversity(dbAccount.getUniversity());
		model.setGraduationMajor(dbAccount.getGraduationMajor());
		model.setEducation(dbAccount.getEducation());
		model.setParticipatingMajor(dbAccount.getParticipatingMajor());
		model.setGrade(dbAccount.getGrade());
		model.setReviewUnit(dbAccount.getReviewUnit());
		return model;
	}


	public void getUserInfoByThirdPartyLogin(String wxToken){
	}

	public void saveUserInfo( final UserInfoLinster userInfoLinster) {
		this.userInfoLinster = userInfoLinster;
	}

	public interface UserInfoLinster {
		
		public void saveUserInfo(int id);
	}

}

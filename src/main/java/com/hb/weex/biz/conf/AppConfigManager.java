/*
 * Keeps app-wide settings in a shared-preferences file named by SHARED_PREF_NAME, through one
 * lazily created instance: a first-start flag, a switch state and a JSON copy of the server's
 * application context. getApplicationContext reads and parses that JSON. When nothing is stored,
 * updateApplicationContext asks the server for it, and its handler writes the reply back as JSON
 * for later reads. getPlatformModel and getExamPlatformInfo copy fields of that context into the
 * request models used elsewhere.
 */
package com.hb.weex.biz.conf;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.SharedPreferencesUtil;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.studycontrol.net.model.study.PlatformModel;
import com.hb.weex.MyApplication;
import com.hb.weex.MyEngine;
import com.hb.weex.net.interfaces.AccountInterface;
import com.hb.weex.net.interfaces.NetworkHandler;
import com.hb.weex.net.model.ResultObject;
import com.hb.weex.net.model.basicdata.GetApplicationContextResultData;

/**
 * 程序基本配置管理
 */
public class AppConfigManager
{

	public static final String PROPERTY_FIRSTSTART = "configModel.PROPERTY_FIRSTSTART";
	/**
	 * Despite its name, this key holds the whole application context as JSON, written by
	 * setApplicationContext and read by getApplicationContext.
	 */
	public static final String EXAM_SERVE_DEMAIN = "configModel.EXAM_SERVE_DEMAIN";
	public static final String SWITCHBUTTON_STATE = "configModel.SWITCHBUTTON_STATE";
	private static final String			SHARED_PREF_NAME = "configModel";
	private static AppConfigManager mInstance;
	
	/** 平台配置信息 util */
	private SharedPreferencesUtil	mConfigUtils;

	/**
	 * @return 返回 mInstance
	 */
	public static AppConfigManager getInstance()
	{
		// The instance is created on first use, so MyApplication.getContext() must already return
		// a context by then.
		if(mInstance==null)
		{
			mInstance = new AppConfigManager();
		}
		return mInstance;
	}
	

	private AppConfigManager()
	{
		mConfigUtils = new SharedPreferencesUtil(MyApplication.getContext(), SHARED_PREF_NAME);
	}

	/**
	 * 获取首次启动标志
	 * @return 首次启动标志，未设置时为0
	 */
	public int getFirstStartFlag() {
		return mConfigUtils.getInt(PROPERTY_FIRSTSTART, 0);
		
	}
	/**
	 * 设置首次启动标志
	 * @param Boolean 首次启动标志
	 */
	public void setFirstStartFlag(int Boolean) {
		mConfigUtils.putInt(PROPERTY_FIRSTSTART, Boolean, true);
	}
	
	/**
	 * 获取开关按钮状态
	 * @return 开关状态，未设置时为false
	 */
	public boolean getSwitchButtonState() {
		return mConfigUtils.getBoolean(SWITCHBUTTON_STATE, false);
		
	}
	/**
	 * 设置开关按钮状态
	 * @param Boolean 开关状态
	 */
	public void setSwitchButtonState(boolean Boolean) {
		mConfigUtils.putBoolean(SWITCHBUTTON_STATE, Boolean, true);
	}
	/**
	 * 存储applicationContext
	 * */
	public void setApplicationContext(String content)
	{
		mConfigUtils.putString(EXAM_SERVE_DEMAIN, content, true);
	}
	
	public GetApplicationContextResultData getApplicationContext()
	{
		String strString=mConfigUtils.getString(AppConfigManager.EXAM_SERVE_DEMAIN, "");
		// When nothing is stored, a server fetch is started, but this call keeps parsing the empty
		// string, so only a later call can see the fetched data.
		if (strString==null||"".equals(strString)) {
			strString="";
			updateApplicationContext();
		}
		GetApplicationContextResultData strApplicationContext = null;
		try {
			// A parse failure is only printed; with the fallback below, callers always get a
			// non-null object, whose fields stay unset when nothing usable was stored.
			strApplicationContext = JSON.parseObject(strString,GetApplicationContextResultData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(strApplicationContext==null)
		{
			strApplicationContext = new GetApplicationContextResultData();
		}
		return strApplicationContext;
	}
	public void updateApplicationContext()
	{
		AccountInterface.getApplicationContext(new NetworkHandler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The stored context is replaced only by a ResultObject reply with head code 200;
				// other replies keep the old value, and the next read of an empty store starts
				// another fetch.
				if(msg.obj!=null&&(msg.obj instanceof ResultObject))
				{
					ResultObject ro=(ResultObject) msg.obj;
					if (ro.getHead().getCode() == 200) {
						GetApplicationContextResultData	data = ResultObject.getData(ro, GetApplicationContextResultData.class);
						AppConfigManager.getInstance().setApplicationContext(JSON.toJSONString(data));
					}
				}
			}
		});
	}
	
	public PlatformModel getPlatformModel()
	{
		PlatformModel model=new PlatformModel();
		// Reads through getApplicationContext, so an empty store yields a model of unset fields
		// and starts a fetch.
		GetApplicationContextResultData data = getApplicationContext();
		model.setOrgId(data.getOrganizationId());
		model.setPlmId(data.getPlatformId());
		model.setPrmId(data.getProjectId());
		model.setPvmId(data.getPlatformVersionId());
		model.setSubPrmId(data.getSubProjectId());
		model.setUnitId(data.getUnitId());
		model.setDoorChainDomainVideo(data.getDoorChainDomainVideo());
		model.setDoorChainDomianExpireTime(data.getDoorChainDomianExpireTime());
		model.setGenerateCerPicDomain(data.getGenerateCerPicDomain());
		return model;
	}

	public ExamPlatformInfo getExamPlatformInfo()
	{
		ExamPlatformInfo info=new ExamPlatformInfo();
		GetApplicationContextResultData data = getApplicationContext();
		// Needs a current user in MyEngine; the unit, platform and project ids come from the
		// stored context, and asynchronous paper examination is always switched on.
		info.setUserId(MyEngine.getInstance().getCurrentUser().getUserId());
		info.setUnitId(data.getUnitId());
		info.setPlatformId(data.getPlatformId());
		info.setPlatformVersionId(data.getPlatformVersionId());
		info.setProjectId(data.getProjectId());
		info.setExamServeDomain(data.getExamServeDomain());
		info.setSubProjectId(data.getSubProjectId());
		info.setAsyncExaminePaper(true);
		info.setOrganizationId(data.getOrganizationId());
		return info;
	}
}

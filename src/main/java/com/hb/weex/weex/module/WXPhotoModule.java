/*
 * Lets a Weex page pick or take a photo and returns the file path to JS. selectPhoto stores this
 * module in a static field and saves the callback, then shows the chooser. The host activity must
 * forward its onActivityResult to the static method, which asks the same TakePhotoManager for the
 * result map.
 */
package com.hb.weex.weex.module;

import android.content.Context;
import android.content.Intent;

import com.hb.weex.util.TakePhotoManager;
import com.hb.weex.util.ToastUtil;
import com.hb.weex.weex.WXPageActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

public class WXPhotoModule extends WXBaseModule {
	/**
	 * 拍摄照片
	 */
	protected TakePhotoManager mTakePhotoManager;

	public TakePhotoManager getTakePhotoManager() {
		if(mTakePhotoManager == null) {
			mTakePhotoManager = new TakePhotoManager(WXPageActivity.getCurrentWxPageActivity());
		}

		return mTakePhotoManager;
	}

	private JSCallback mSelectPhotoCallback;
	private static WXPhotoModule sPhotoInstance;
	@JSMethod(uiThread = true)
	public void selectPhoto(JSCallback callback) {
		sPhotoInstance = this;
		mSelectPhotoCallback = callback;
		getTakePhotoManager().showSelectPhotoDialog();
	}

	public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		try {
			if(sPhotoInstance != null && mIsInit) {
				HashMap<String, Object> map = (HashMap<String, Object>)sPhotoInstance.mTakePhotoManager.onActivityResult(context, requestCode, resultCode, data);

				if(map != null) {
					if(sPhotoInstance.mSelectPhotoCallback != null) {
						String path = (String)map.get("path");
						if(path != null) {
							map.put("path", String.format("file://%s", path));
						}
						sPhotoInstance.mSelectPhotoCallback.invoke(map);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(context, "请确认是否开放权限！");
		}
	}
}

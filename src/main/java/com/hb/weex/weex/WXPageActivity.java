/*
 * Hosts one Weex page at a time. Each refresh destroys the previous WXSDKInstance and renders the
 * Intent's data URI, or the router's launch URL when there is none. The rendered root view is
 * placed in a FrameLayout. A static field points at the most recently created page, and
 * getCurrentWxPageActivity hands it out. When no user is logged in, onCreate starts an auto login
 * that renders the page again on success. Photo results are passed on to WXPhotoModule.
 */
package com.hb.weex.weex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.hb.weex.MyEngine;
import com.hb.weex.biz.service.AccountService;
import com.hb.weex.weex.module.WXPhotoModule;
import com.hb.weex.weex.module.WXRouterModule;
import com.taobao.weex.WXSDKInstance;

/**
 * Weex 页面容器：渲染启动地址（或 Intent 中的地址）
 */
public class WXPageActivity extends Activity implements WXSDKInstance.RenderListener {

    private static Activity mCurrentWxPageActivity;

    private FrameLayout mContainer;

    private WXSDKInstance mWXSDKInstance;

    public static Activity getCurrentWxPageActivity() {
        return mCurrentWxPageActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentWxPageActivity = this;
        mContainer = new FrameLayout(this);
        setContentView(mContainer);
        refresh();
        // 未登录时用上次保存的帐号自动登录，成功后刷新页面，页面的 initModule 即带上已登录用户
        if (!MyEngine.getInstance().isUserLogin()) {
            // The Handler is created in onCreate on the main thread, so refresh runs there; any
            // message other than LOGIN_SUCCESSED is ignored.
            new AccountService().autoLogin(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == AccountService.LOGIN_SUCCESSED) {
                        refresh();
                    }
                }
            });
        }
    }

    public WXSDKInstance getWXSDKInstance() {
        return mWXSDKInstance;
    }

    /**
     * 重新渲染页面
     */
    public void refresh() {
        Uri uri = getIntent().getData();
        String url = uri != null ? uri.toString() : WXRouterModule.getLaunchUrl();
        // The old instance is destroyed before it is replaced, so two instances never render into
        // the same activity.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.renderByUrl(url, this);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The old page's view is removed, so only the newest render is shown.
        mContainer.removeAllViews();
        mContainer.addView(view);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new Intent without data keeps the current page rather than falling back to the launch
        // URL.
        if (intent.getData() != null) {
            setIntent(intent);
            refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WXPhotoModule.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        // Another page may have been created since, so the field is cleared only while it still
        // points here.
        if (mCurrentWxPageActivity == this) {
            mCurrentWxPageActivity = null;
        }
    }
}

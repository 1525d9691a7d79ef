package com.hb.weex.weex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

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
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.renderByUrl(url, this);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        mContainer.removeAllViews();
        mContainer.addView(view);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
        if (mCurrentWxPageActivity == this) {
            mCurrentWxPageActivity = null;
        }
    }
}

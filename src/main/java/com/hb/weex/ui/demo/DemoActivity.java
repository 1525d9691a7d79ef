package com.hb.weex.ui.demo;

import android.app.Activity;

/**
 * 示例原生页面（以类名作为原生页面标记）
 */
public class DemoActivity extends Activity {
}

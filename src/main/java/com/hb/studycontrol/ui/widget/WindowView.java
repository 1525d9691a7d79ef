/*
 * Base for views placed directly into the window manager instead of into a layout. addView adds
 * the view on the first call and updates its layout parameters on later calls, tracking this with
 * mIsAddView; destoryWindowView removes it and notifies an optional listener. showOver places the
 * view as a non-touchable, non-focusable toast-type window matching an anchor's on-screen position
 * and measured size. Subclasses implement showWindowView.
 */
package com.hb.studycontrol.ui.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.hb.studycontrol.R;

public abstract class WindowView extends RelativeLayout {
	/**
	 * Shared by all instances and obtained from the first context passed to getWindowManager.
	 */
	public static WindowManager mWindowManager;
	
	private boolean mIsAddView = false;
	private OnDestoryWindowListener mOnDestoryWindowLs;
	
	public WindowView(Context context) {
        super(context);
        
        initView(context);
    }
    public WindowView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        
        initView(context);
    }  
    public WindowView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);
        
        initView(context);
    }
    
    private void initView(Context context){
    	this.setBackgroundColor(this.getResources().getColor(R.color.transparent));
    }
    
    public static WindowManager getWindowManager(Context context) {
    	if (mWindowManager == null) {
			mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}
    
    public void destoryWindowView() {
    	destoryWindowView(0, null);
    }
	public void destoryWindowView(int extra, Object obj) {
		try {
			// If removeView throws, the exception is printed, mIsAddView keeps its value and the
			// listener is not called.
			getWindowManager(getContext()).removeView(this);
			mIsAddView = false;
			if (this instanceof WindowView) {
				if (mOnDestoryWindowLs != null) {
					mOnDestoryWindowLs.onDestoryed(this, extra, obj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * 销毁视图回调接口
     */
	public interface OnDestoryWindowListener {
		/**
		 * extra and obj are passed through unchanged from destoryWindowView; the no-argument form
		 * sends 0 and null.
		 */
		public void onDestoryed(WindowView wndView, int extra, Object obj);
	}
    public void setOnDestoryWindowListener(OnDestoryWindowListener lsn) {
    	mOnDestoryWindowLs = lsn;
    }
    /**
     * 显示回调
     * @param window View
     */
	public abstract void showWindowView(View window);
	 
    protected void showWindowView() {
    	showWindowView(null);
    }
    /**
     * 在视图上方显示（不可触摸、不取焦点）
     * @param anchor 覆盖的视图
     */
    protected void showOver(View anchor) {
    	WindowManager.LayoutParams params = new WindowManager.LayoutParams(
    			WindowManager.LayoutParams.TYPE_TOAST,
    			WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
    			PixelFormat.TRANSLUCENT);
    	// Top-left gravity makes x and y absolute screen offsets, so the overlay lines up with the
    	// anchor's getLocationOnScreen coordinates.
    	params.gravity = Gravity.LEFT | Gravity.TOP;
    	int[] location = new int[2];
    	anchor.getLocationOnScreen(location);
    	params.x = location[0];
    	params.y = location[1];
    	// Measured sizes are zero until the anchor has been measured.
    	params.width = anchor.getMeasuredWidth();
    	params.height = anchor.getMeasuredHeight();
    	addView(params);
    }
    /**
     * 添加视图到桌面上
     * @param common LayoutParams
     */
	protected void addView(ViewGroup.LayoutParams common) {
    	// The first call adds the view; later calls only update the layout params of the same
    	// view.
    	if (!mIsAddView) {
			mIsAddView = true;
			getWindowManager(getContext()).addView(this, common);
		} else {
			getWindowManager(getContext()).updateViewLayout(this, common);
		}
	}
}

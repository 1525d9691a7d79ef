/*
 * Builds a vertically stacked, horizontally centred placeholder for an empty list, made in code as
 * a spinner, a logo image and a small grey caption, in that order. setEmptyState chooses which
 * parts show, with fixed captions for loading, no data, connection failure and fetch failure. The
 * setters change the logo or caption directly. The view starts hidden, and onDraw pads the content
 * down by a quarter of the view's height.
 */
package com.hb.common.android.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hb.common.android.R;

/**
 * 
 * 列表空数据视图 空数据视图：ListEmptyView 主要属性　　　
 * 　　1．空数据类型，　　　
 * 　　2．空数据图标　　　
 * 　　3．空数据文字说明
 *
 */
public class ListEmptyView extends LinearLayout {

	private TextView mTxtContent;// 文本内容

	private ProgressBar mBarLoading;// 加载旋转图片
	private ImageView mImgLogo;

	/**
	 * State codes for setEmptyState; any other value leaves the view blank with the spinner
	 * hidden.
	 */
	public final static int STATE_LOADING = 0;
	public final static int STATE_EMPTYDATA = 1;
	public final static int STATE_NETWORK_ERROR = 2;
	public final static int STATE_GET_DATA_ERROR = 3;

	/**
	 * Code-only constructor: it does not call setEmptyState, so the spinner stays visible with an
	 * empty caption until a state is set.
	 */
	public ListEmptyView(Context context) {
		super(context);
		initView(context);
		setWillNotDraw(false);
	}

	public ListEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		retrieveXmlConfiguration(context, attrs);
		// Runs after the XML values are applied, so it clears the caption and logo read there and
		// shows the spinner with the loading caption.
		setEmptyState(STATE_LOADING);
		setWillNotDraw(false);
	}

	public void setTextColor(int color){
		mTxtContent.setTextColor(color);
	}
	
	private void initView(Context context){
		setGravity(Gravity.CENTER_HORIZONTAL);
		setOrientation(LinearLayout.VERTICAL);
		// 8 is View.GONE, so the view stays hidden until something shows it, such as a list's
		// empty-view handling.
		setVisibility(8);
		
		mBarLoading = new ProgressBar(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 20);
		mBarLoading.setLayoutParams(params);
		addView(mBarLoading);
		        
		mImgLogo = new ImageView(context);
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 30);
		mImgLogo.setLayoutParams(params);
		addView(mImgLogo);
		
		mTxtContent = new TextView(context);
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 20);
		mTxtContent.setLayoutParams(params);
		mTxtContent.setTextAppearance(context, android.R.style.TextAppearance_Small);
		// Set after the text appearance, so this size and the grey colour below override the small
		// appearance's values.
		mTxtContent.setTextSize(12);
		mTxtContent.setTextColor(Color.rgb(165, 164, 165));
		mTxtContent.setGravity(Gravity.CENTER_HORIZONTAL);
		mTxtContent.setLineSpacing(10, 1);
		addView(mTxtContent);
	}
	
	/**
	 * Reads the custom logo drawable and the android:text attribute; an absent attribute gives
	 * null, which clears the logo or caption.
	 */
	private void retrieveXmlConfiguration(Context context, AttributeSet attrs) {
		Drawable drawable;
		CharSequence charSequence;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.ListEmptyView);

			drawable = a.getDrawable(R.styleable.ListEmptyView_commonlogo);
			mImgLogo.setImageDrawable(drawable);
			charSequence = a.getText(R.styleable.ListEmptyView_android_text);
			mTxtContent.setText(charSequence);
			a.recycle();
		}
	}
	
	
	/**
	 * 设置logo图标
	 * @param drawable
	 */
	public void setLogoDrawable(Drawable drawable){
		mImgLogo.setImageDrawable(drawable);
	}
	
	/**
	 * 设置logo图标
	 * @param bitmap
	 */
	public void setLogoBitmap(Bitmap bitmap){
		mImgLogo.setImageBitmap(bitmap);
	}
	
	/**
	 * 设置logo图标对应的资源
	 * @param resid
	 */
	public void setLogoResource(int resid){
		mImgLogo.setImageResource(resid);
	}
	
	/**
	 * 设置内容
	 * @param text
	 */
	public void setText(CharSequence text){
		mTxtContent.setText(text);
	}

	/**
	 * 设置内容所对应的资源
	 * @param resid
	 */
	public void setText(int resid) {
		mTxtContent.setText(resid);
	}

	/**
	 * 设置状态 无数据 加载失败 加载中
	 * 
	 * @param state
	 */
	public void setEmptyState(int state) {
		// reset
		setText("");
		// Clears all three parts first, so each state starts from a blank view; for example, a
		// state of 7 matches no case and leaves nothing visible.
		setLogoDrawable(null);
		mBarLoading.setVisibility(View.GONE);

		switch (state) {
		case STATE_EMPTYDATA:
			setText("暂无数据");
			break;
		case STATE_NETWORK_ERROR:
			setText("连接失败");
			break;
		case STATE_GET_DATA_ERROR:
			setText("获取数据失败");
			break;
		case STATE_LOADING:
			mBarLoading.setVisibility(VISIBLE);
			setText("加载中...");
			break;
		}
	}

	/**
	 * Only STATE_EMPTYDATA and STATE_GET_DATA_ERROR show the given text; every other state,
	 * loading included, leaves a blank view with the spinner hidden.
	 */
	public void setEmptyState(int state, String text) {
		// reset
		setText("");
		setLogoDrawable(null);
		mBarLoading.setVisibility(View.GONE);
		switch (state) {
		case STATE_EMPTYDATA:
		case STATE_GET_DATA_ERROR:
			setText(text);
			break;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int height = getHeight();

		// Worked example: an 800px-tall view gets 40px side padding and 200px top padding, which
		// places the content about a quarter of the way down.
		setPadding(40, height / 4, 40, 0);

	}
}

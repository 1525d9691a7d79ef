/*
 * Renders HTML question text whose img tags are loaded over the network. Parsing waits until the
 * view has a measured width, because each image is fitted to that width. Until an image arrives,
 * its URLDrawable shows the default drawable at mImageWidth by mImageHeight. When ImageLoader
 * delivers a bitmap, the drawable resizes itself and the text is set again so the layout picks up
 * the new bounds.
 */
package com.hb.paper.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hb.common.android.image.NinePatchTool;
import com.hb.common.android.util.ImageUtil;
import com.hb.common.android.util.Log;
import com.hb.paper.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class QuestionTextView extends TextView{

	private int mDefaultImage = R.drawable.questionview_default;
	
	/**
	 * Placeholder size in pixels, used for every image until its bitmap is loaded.
	 */
	private int mImageWidth = 150;
	
	private int mImageHeight = 150;
	
	private String mContent = "";
	
	public QuestionTextView(Context context) {
		super(context);
		init(context);
	}

	public QuestionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QuestionTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
		this.setSingleLine(false);
		this.setMovementMethod(ScrollingMovementMethod.getInstance());
		this.setGravity(Gravity.LEFT);
	}
	
	public void setDefaultImageRes(int resId){
		this.mDefaultImage = resId;
	}
	
	public void setImageRect(int width, int height){
		// A zero argument keeps the current value, so one dimension can be changed alone.
		if(width != 0){
			this.mImageWidth = width; 
		}
		if(height != 0){
			this.mImageHeight = height;
		}
	}
	
	public void setText(String content){
		this.mContent = content;
		// Drops a parse still pending from an earlier call, so only the latest content is shown.
		removeCallbacks(mSetTextRunnable);
		// Before the first measure the width is 0, so parsing is posted to run after layout.
		if(getMeasuredWidth() == 0){
			post(mSetTextRunnable);
		}else{
			super.setText(Html.fromHtml(content, imgGetter, null)); 
		}
	}
	
	private Runnable mSetTextRunnable = new Runnable() {
		
		@Override
		public void run() {
			QuestionTextView.super.setText(Html.fromHtml(mContent, imgGetter, null));
		}
	};
	
	private Html.ImageGetter imgGetter = new Html.ImageGetter(){

		@Override
		public Drawable getDrawable(String source) {
			URLDrawable urlDrawable = new URLDrawable(getContext());
			urlDrawable.setDrawable(getResources().getDrawable(mDefaultImage));
			urlDrawable.setBounds(0, 0, mImageWidth, mImageHeight);
			urlDrawable.mBindView = QuestionTextView.this;
			// Adds the fixed query parameters: "a.png" becomes "a.png?tbtId=0&type=Mobile", and
			// "a.png?x=1" becomes "a.png?x=1&tbtId=0&type=Mobile".
			String str = (source.indexOf("?") >= 0 ? source + "&" : source + "?")+"tbtId=0&type=Mobile";
			ImageLoader.getInstance().loadImage(str, ImageUtil.getDisplayImageOptions(), new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					Log.d("", "onLoadingStarted()");
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					Log.d("", "onLoadingFailed()");
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					Log.d("", "onLoadingComplete()");
					urlDrawable.setBitmap(loadedImage);
					// getText() returns a CharSequence, so this calls TextView.setText and reuses
					// the existing spans and drawables instead of parsing the HTML and loading the
					// images again.
					QuestionTextView.this.setText(QuestionTextView.this.getText());
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					Log.d("", "onLoadingCancelled()");
				}
			});
			return urlDrawable;
		}
	};
	
	/**
	 * Inner, non-static class, so getResources() and isShown() in its methods resolve to the
	 * enclosing view.
	 */
	public class URLDrawable extends BitmapDrawable {
		public Drawable mDrawable;
		// the drawable that you need to set, you could set the initial drawing
		// with the loading image if you need to
		private Context mContext;
		public View mBindView;

		public URLDrawable(Context context) {
			mContext = context;
		}

		@Override
		public void draw(Canvas canvas) {
			// override the draw to facilitate refresh function later
			if (mDrawable != null) {
				mDrawable.draw(canvas);
			}else{
				super.draw(canvas);
			}
		}

		public void setBitmap(Bitmap loadedImage) {
			// set the correct bound according to the loaded image
			mDrawable = NinePatchTool.bitmapToDrawable(mContext, loadedImage);

			Rect rect = getBounds();
			int left = rect.left;
			int top = rect.top;
			float density = getResources().getDisplayMetrics().density;
			// Size is scaled by screen density, then narrowed to the text width keeping the ratio:
			// a 200x100 bitmap at density 2 becomes 400x200, and with 300 px available it becomes
			// 300x150.
			int width = (int) (loadedImage.getWidth()*density);
			int height = (int) (loadedImage.getHeight()*density);
			
			if(mBindView != null){
				int w = mBindView.getMeasuredWidth() - mBindView.getPaddingLeft() - mBindView.getPaddingRight();
				// Not laid out yet: if the view is shown, the whole text is parsed again after 200
				// ms, which requests the images again, and the bounds stay at the placeholder
				// size.
				if(w == 0){
					// not laid out yet, set the text again later
					if(isShown()){
						Log.i("", "reloading ...");
						QuestionTextView.this.postDelayed(mSetTextRunnable, 200);
					}
					return;
				}
				if(width > w){
					height = (int) (height*w*1.0f/(loadedImage.getWidth()*density));
					width = w;
				}
				setBounds(left, top, left + width, top + height);
			}
		}
	
		/**
		 * Reapplies the current bounds so the overriding setBounds copies them onto the new
		 * drawable.
		 */
		public void setDrawable(Drawable d) {
			mDrawable = d;
			Rect rect = getBounds();
			int left = rect.left;
			int top = rect.top;
			int width = rect.right;
			int height = rect.bottom;
			setBounds(left, top, width, height);
		}

		@Override
		public void setBounds(int left, int top, int right, int bottom) {
			super.setBounds(left, top, right, bottom);
			if(mDrawable != null){
				Rect rect = getBounds();
				left = rect.left;
				top = rect.top;
				right = rect.right;
				bottom = rect.bottom;
				mDrawable.setBounds(left, top, right, bottom);
			}
		}
		
		
		
	}
	
}

/*
 * Shows HTML text whose images start as a placeholder and are swapped for the real picture once
 * ImageLoader fetches it. Each loaded image is scaled to fit the view's content width. setText
 * parses the HTML at once if the view is measured, otherwise it posts mSetTextRunnable, which is
 * also reposted when an image arrives before the view has width. If a custom OnClickListener is
 * registered, analysisHref replaces link spans with red clickable spans that report each link's
 * URL and index.
 */
package com.hb.common.android.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hb.common.android.R;
import com.hb.common.android.image.NinePatchTool;
import com.hb.common.android.util.ImageUtil;
import com.hb.common.android.util.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class QuestionTextView extends TextView{
	private int mDefaultImage = R.drawable.questionview_default;
	/**
	 * Placeholder size in pixels, 150 by 150 unless setImageRect changes it.
	 */
	private int mImageWidth = 150;
	private int mImageHeight = 150 ;
	private OnClickListener mOnClickListener ;
	private String mContent = "" ;
	
	public QuestionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public QuestionTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public QuestionTextView(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context){
		setSingleLine(false);
		setMovementMethod(ScrollingMovementMethod.getInstance());
		setGravity(Gravity.LEFT);
	}
	
	public void setDefaultImageRes(int res){
		mDefaultImage = res ;
	}
	
	public void setImageRect(int width , int height){
		// A zero argument keeps the current value, so one side can be changed alone.
		if(width != 0)mImageWidth = width;
		if(height != 0)mImageHeight = height;
	}
	
	/**
	 * Reads mContent when it runs, so only the text from the most recent setText call is rendered.
	 */
	private Runnable mSetTextRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				QuestionTextView.super.setText(Html.fromHtml(mContent, imgGetter, null));
				analysisHref();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	public void setText(String text){
		mContent = text ;
		// Drops any pending deferred render so a later call is not overwritten by an older one.
		removeCallbacks(mSetTextRunnable);
		// An unmeasured view has width zero, so images could not be fitted yet, and parsing waits
		// until after layout.
		if(getMeasuredWidth() == 0){
			post(mSetTextRunnable);
		}else{
			super.setText(Html.fromHtml(text, imgGetter, null));
			analysisHref();
		}
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		super.setOnClickListener(l);
	}

	/**
	 * This overload takes the nested interface, not View.OnClickListener. It must be set before
	 * setText, since analysisHref does nothing while it is null.
	 */
	public void setOnClickListener(OnClickListener l) {
		mOnClickListener = l ;
	}

	public interface OnClickListener{
		public void onClickHref(String url , int position);
	}
	
	private void analysisHref(){
		if(mOnClickListener == null)return ;
		// Replaces the scrolling movement method so that taps reach the clickable spans.
		setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = getText();
		if(text instanceof Spannable){
			Spannable sp = (Spannable)text ;
			int end = sp.length();
			URLSpan[] urlspans = sp.getSpans(0, end, URLSpan.class);
			// Links are read from the original text, but spans are rebuilt on a copy. All existing
			// clickable spans, URLSpans included, are removed first, then each link gets a
			// MyURLSpan over the same range with the same flags; position is its index in getSpans
			// order.
			SpannableStringBuilder builder = new SpannableStringBuilder(text);  
			clearClickSpans(builder);
			for(int i = 0 ; i < urlspans.length ; i++){
				URLSpan url = urlspans[i];
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL() , i);
				builder.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), sp.getSpanFlags(url));
			}
			super.setText(builder);
		}
	}
	
	/** 
	 * 处理html中a标签的点击实践
	 */
	private class MyURLSpan extends ClickableSpan{
		private String mHref ;
		private int mPosition ;
		MyURLSpan(String url , int position){
			this.mHref = url ;
			this.mPosition = position ;
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Draws link text in red after the default link styling.
			ds.setColor(Color.RED);
		}
		@Override
		public void onClick(View widget) {
			Log.i("", "点击:" + mHref);
			if(mOnClickListener != null){
				mOnClickListener.onClickHref(mHref , mPosition);
			}
		}
	}
	
	/** 
	 * 清除html中的点击事件
	 * @param builder
	 */
	private void clearClickSpans(SpannableStringBuilder builder){
		ClickableSpan[] clickSpans = builder.getSpans(0, builder.length(),ClickableSpan.class);
		if(clickSpans != null){
			for(ClickableSpan span : clickSpans){
				builder.removeSpan(span);
			}
		}
	}
	
	private Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			final URLDrawable urlDrawable = new URLDrawable(getContext());
			urlDrawable.setDrawable(getResources().getDrawable(mDefaultImage));
			urlDrawable.setBounds(0, 0, mImageWidth, mImageHeight);
			urlDrawable.mBindView = QuestionTextView.this ;
			// The query parameters are appended with the right separator: "a.png" becomes
			// "a.png?tbtId=0&type=Mobile", while "a.png?x=1" becomes
			// "a.png?x=1&tbtId=0&type=Mobile".
			if(source == null)source = "" ;
			if(source.indexOf("?") >= 0){
				source += "&tbtId=0&type=Mobile" ;
			}else{
				source += "?tbtId=0&type=Mobile" ;
			}
			ImageLoader.getInstance().loadImage(source , ImageUtil.getDisplayImageOptions(), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String url, View view) {
					Log.d("", "onLoadingStarted()");
				}
				@Override
				public void onLoadingFailed(String url, View view, FailReason reason) {
					Log.d("", "onLoadingFailed()");
				}
				@Override
				public void onLoadingComplete(String url, View view,
						Bitmap bitmap) {
					Log.d("", "onLoadingComplete()");
					urlDrawable.setBitmap(bitmap);
					// 重新设置文本以刷新图片
					setText(getText());
				}
				
				@Override
				public void onLoadingCancelled(String url, View view) {
					Log.d("", "onLoadingCancelled()");
				}
			});
			return urlDrawable;
		}
	};
	
	/** 
	 * Html.fromHtml 使用 imgGetter 先加载一张默认图片，然后显示新的图片取代之 
	 *
	 */
    public class URLDrawable extends BitmapDrawable {  
        /**
         * Whatever is actually drawn: first the placeholder, then the loaded bitmap.
         */
        public Drawable mDrawable;
        public View mBindView ;
        private Context mContext ;
        
        public URLDrawable(Context context) {
        	super();
        	mContext = context ;
		}
        
    	/**
    	 * 按比例缩放显示图片
    	 */
    	@Override
    	public void setBitmap(Bitmap bitmap) {
    		mDrawable = NinePatchTool.bitmapToDrawable(mContext , bitmap);
    		Rect bounds = getBounds();
    		int left = bounds.left;
    		int top = bounds.top;
    		float density = getResources().getDisplayMetrics().density ;
    		// Bitmap size is scaled by screen density. Example: a 300x150 bitmap at density 2
    		// gives 600x300; with 400 pixels of content width, height becomes 300*400/600 = 200
    		// and width 400, keeping the aspect ratio.
    		int width = (int) (bitmap.getWidth() * density);
    		int height = (int)(bitmap.getHeight() * density);
    		if(mBindView != null){
				int viewWidth = mBindView.getMeasuredWidth() - mBindView.getPaddingLeft() - mBindView.getPaddingRight();
    			// If the view is still unmeasured, the bounds stay unchanged. When the view is
    			// shown, the whole HTML is parsed again after 200 ms, which starts new image
    			// loads.
    			if(viewWidth == 0){
    				//宽度为0时，若为显示状态则延时重新加载
					if(QuestionTextView.this.isShown()){
						Log.i("", "reloading ...");
						QuestionTextView.this.postDelayed(mSetTextRunnable, 200);
					}
    				return ;
    			}
				if(width > viewWidth){
	    			height = (int)(height * viewWidth * 1.0F / (bitmap.getWidth() * density));
	    			width = viewWidth ;
				}
				// Bounds change only when a view is bound; otherwise the placeholder size remains.
				setBounds(left, top , left + width, top + height);
    		}
    	}  
        
        public void setDrawable(Drawable drawable){
        	mDrawable = drawable ;
        	Rect bounds = getBounds();
        	// Re-applying the current bounds passes them on to the new inner drawable through the
        	// setBounds override.
        	setBounds(bounds.left, bounds.top , bounds.right, bounds.bottom);
        }
        
		@Override
		public void draw(Canvas canvas) {
			if(mDrawable != null){
				mDrawable.draw(canvas);
			}else{
				super.draw(canvas);
			}
		}
		
		@Override
		public void setBounds(int left, int top, int right, int bottom) {
			super.setBounds(left, top, right, bottom);
			// Keeps the inner drawable's bounds equal to this drawable's, so it draws at the
			// fitted size.
			if(mDrawable != null){
				Rect bounds = getBounds();
				mDrawable.setBounds(bounds.left, bounds.top , bounds.right, bounds.bottom);
			}
		}
    }  
}

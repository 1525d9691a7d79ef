/*
 * Renders HTML question text whose img tags are fetched asynchronously. setText(String) stores the
 * markup in mContent and parses it with imgGetter, deferring the parse until the view has a width.
 * For each image, imgGetter returns a URLDrawable that shows a default picture at mImageWidth x
 * mImageHeight while ImageLoader fetches the URL. When the bitmap arrives, URLDrawable.setBitmap
 * swaps it in and fits it to the text width, and the text is set again so layout picks up the new
 * bounds. If the width is still zero at that point, the parse is retried after 200 ms.
 */
package com.hb.practice.ui.widget;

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
import com.hb.practice.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 显示含网络图片的Html题目文本
 */
public class QuestionTextView extends TextView {

	private int mDefaultImage = R.drawable.practice_questionview_default;
	/**
	 * Placeholders are 150x150 pixels until setImageRect changes that.
	 */
	private int mImageWidth = 150;
	private int mImageHeight = 150;
	private String mContent = "";
	private Runnable mSetTextRunnable = new Runnable() {

		@Override
		public void run() {
			// Reads mContent at run time, so a delayed run parses the latest markup.
			QuestionTextView.super.setText(Html.fromHtml(mContent, imgGetter, null));
		}
	};
	private Html.ImageGetter imgGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			final URLDrawable urlDrawable = new URLDrawable(getContext());
			// 先设置默认图片
			urlDrawable.setDrawable(getResources().getDrawable(mDefaultImage));
			urlDrawable.setBounds(0, 0, mImageWidth, mImageHeight);
			urlDrawable.mBindView = QuestionTextView.this;

			// Html图片拼接参数,标识图片类别
			String imageUrl = source;
			// Adds the query with ? or & as needed: a.png becomes a.png?tbtId=0&type=Mobile, and
			// a.png?x=1 becomes a.png?x=1&tbtId=0&type=Mobile.
			if (source.indexOf("?") >= 0) {
				imageUrl = source + "&tbtId=0&type=Mobile";
			} else {
				imageUrl = source + "?tbtId=0&type=Mobile";
			}
			// 请注意是在异步线程中做请求
			ImageLoader.getInstance().loadImage(imageUrl, ImageUtil.getDisplayImageOptions(), new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					Log.d("", "onLoadingStarted()");
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					Log.d("", "onLoadingFailed()");
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					Log.d("", "onLoadingComplete()");
					// getText() is a CharSequence, so the following setText call resolves to
					// TextView's own overload; it lays out the existing spans again and reuses
					// these URLDrawables instead of parsing and loading again.
					urlDrawable.setBitmap(loadedImage);
					// 重新设置文本以刷新显示
					QuestionTextView.this.setText(QuestionTextView.this.getText());
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					Log.d("", "onLoadingCancelled()");
				}
			});

			// Returned at once with the placeholder; the bitmap later replaces it inside this same
			// object.
			return urlDrawable;
		}

	};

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

	private void init(Context context) {
		setSingleLine(false);
		setMovementMethod(ScrollingMovementMethod.getInstance());
		setGravity(Gravity.LEFT);
	}

	public void setDefaultImageRes(int resid) {
		mDefaultImage = resid;
	}

	/**
	 * A zero argument leaves that dimension as it was, and only images parsed afterwards use the
	 * new size.
	 */
	public void setImageRect(int width, int height) {
		if (width != 0) {
			mImageWidth = width;
		}
		if (height != 0) {
			mImageHeight = height;
		}
	}

	public void setText(String html) {
		mContent = html;
		// Drops a pending deferred parse so older markup cannot overwrite this one.
		removeCallbacks(mSetTextRunnable);
		// An unmeasured view has no width to scale images against, so parsing is posted to run
		// later instead.
		if (getMeasuredWidth() == 0) {
			post(mSetTextRunnable);
		} else {
			super.setText(Html.fromHtml(html, imgGetter, null));
		}
	}

	/**
	 * Draw calls and bounds are forwarded to mDrawable when one is set; otherwise the empty
	 * BitmapDrawable base is used.
	 */
	public class URLDrawable extends BitmapDrawable {
		// 显示的Drawable
		public Drawable mDrawable;
		/**
		 * 绑定的view
		 */
		public View mBindView;

		private Context mContext;

		public URLDrawable(Context context) {
			mContext = context;
		}

		// 重写draw方法
		@Override
		public void draw(Canvas canvas) {
			if (mDrawable != null) {
				mDrawable.draw(canvas);
			} else {
				super.draw(canvas);
			}
		}

		@Override
		public void setBounds(int left, int top, int right, int bottom) {
			super.setBounds(left, top, right, bottom);
			// Keeps the wrapped drawable the same size as the span's bounds.
			if (mDrawable != null) {
				Rect bounds = getBounds();
				mDrawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
			}
		}

		public void setDrawable(Drawable drawable) {
			mDrawable = drawable;

			Rect bounds = getBounds();
			// Re-applies the current bounds so the new drawable receives them too.
			setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
		}

		/**
		 * 将下载好的图片与对应的URLDrawable绑定
		 */
		public void setBitmap(Bitmap bitmap) {
			
			mDrawable = NinePatchTool.bitmapToDrawable(mContext, bitmap);

			Rect rect = getBounds();
			int realLeft = rect.left;
			int realTop = rect.top;
			int realRight;
			int realBottom;
			
			float density = getResources().getDisplayMetrics().density;
			
			// Pixel size is scaled by density: a 200x100 bitmap at density 2 gives 400x200.
			int bitmapRealWidth_dpi = (int) (bitmap.getWidth() * density);
			int bitmapRealHeight_dpi = (int) (bitmap.getHeight() * density);
			
			// 按照中间的宽度按比例显示
			if (mBindView != null) {
				int drawableWidth = mBindView.getMeasuredWidth();

				// This is the width available to text, excluding horizontal padding.
				drawableWidth = drawableWidth - mBindView.getPaddingLeft() - mBindView.getPaddingRight();
				// Zero means there is no layout yet, so the whole text is parsed again in 200 ms
				// if the view is shown, and the bounds stay at the placeholder size.
				if (drawableWidth == 0) {
					if (QuestionTextView.this.isShown()) {
						Log.i("", "reloading ...");
						QuestionTextView.this.postDelayed(mSetTextRunnable, 200);
					}
					return;
				}

				// Images that are too wide shrink to the text width and keep their aspect ratio:
				// 400x200 into 300 gives 300x150, since 200*300/(200*2)=150.
				if (bitmapRealWidth_dpi > drawableWidth) {
					realRight = realLeft + drawableWidth;
					realBottom = realTop + (int) (bitmapRealHeight_dpi * drawableWidth * 1.0f / (bitmap.getWidth() * density));

				} else {
					realRight = realLeft + bitmapRealWidth_dpi;
					realBottom = realTop + bitmapRealHeight_dpi;
				}

				// When mBindView is null, this is skipped and the placeholder bounds stay.
				setBounds(realLeft, realTop, realRight, realBottom);
			}

		}

	}

	
}

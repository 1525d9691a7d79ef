/*
 * Renders a check box whose label is HTML that may contain images, loading each image
 * asynchronously into a placeholder that later grows to the image's size. setText unescapes the
 * markup and either parses it at once or posts mSetTextRunnable when the view has no measured
 * width yet. During parsing, imgGetter runs once per image and returns a URLDrawable that shows
 * the default drawable while a load starts. When the load completes, the URLDrawable resizes to
 * the bitmap scaled by screen density, capped at the view's inner width, and the text is set again
 * so layout uses the new size.
 */
package com.hb.studycontrol.ui.antifakeview;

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
import android.widget.CheckBox;

import com.hb.common.android.R;
import com.hb.common.android.image.NinePatchTool;
import com.hb.common.android.util.ImageUtil;
import com.hb.common.android.util.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class QuestionCheckBox extends CheckBox {

	private int mDefaultImage = R.drawable.questionview_default;
	/**
	 * Placeholder size in pixels given to each image drawable before its bitmap arrives; changing
	 * it only affects markup parsed afterwards.
	 */
	private int mImageWidth = 150;
	private int mImageHeight = 150;
	private String mContent = "";

	public QuestionCheckBox(Context context) {
		super(context);
		init(context);
	}

	public QuestionCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QuestionCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setSingleLine(false);
		setMovementMethod(ScrollingMovementMethod.getInstance());
		setGravity(Gravity.LEFT);
	}

	public void setDefaultImageRes(int resId) {
		mDefaultImage = resId;
	}

	public void setImageRect(int width, int height) {
		// A zero argument leaves that dimension unchanged, so setImageRect(300, 0) keeps the
		// height at its current value (150 by default).
		if (width != 0)
			mImageWidth = width;
		if (height != 0)
			mImageHeight = height;
	}

	/**
	 * This overloads the CharSequence setText rather than replacing it, so only calls whose
	 * argument has static type String come here; null or empty text shows a single space.
	 */
	@SuppressWarnings("deprecation")
	public void setText(String text) {
		if (text == null || text.equals("")) {
			super.setText(" ");
			return;
		}

		// Turns escaped angle brackets back into tags so Html.fromHtml sees real markup, e.g.
		// "&lt;b&gt;" becomes "<b>".
		mContent = text.replace("&lt;", "<");
		mContent = mContent.replace("&gt;", ">");
		// Drops any parse still pending so at most one is queued; because the runnable reads
		// mContent when it runs, the latest text wins.
		removeCallbacks(mSetTextRunnable);
		if (getMeasuredWidth() == 0) {
			// With no measured width yet, the parse is deferred to the view's message queue
			// instead of running now.
			post(mSetTextRunnable);
		} else {
			super.setText(Html.fromHtml(mContent, imgGetter, null));
		}
	}

	/**
	 * Reads mContent at run time, so it shows the last text passed to setText; URLDrawable also
	 * posts it to retry a parse.
	 */
	private Runnable mSetTextRunnable = new Runnable() {

		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			QuestionCheckBox.super.setText(Html.fromHtml(mContent, imgGetter,
					null));
		}
	};

	/**
	 * Html.fromHtml calls this once for each img tag and needs a drawable back at once, so it
	 * returns a placeholder and fills it in later.
	 */
	private Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String src) {
			final URLDrawable urlDrawable = new URLDrawable(getContext());
			urlDrawable.setDrawable(getResources().getDrawable(mDefaultImage));
			urlDrawable.setBounds(0, 0, mImageWidth, mImageHeight);
			urlDrawable.mBindView = QuestionCheckBox.this;
			// The suffix is appended as is and starts with '&', so it extends a query string that
			// src already carries.
			String uri = src + "&tbtId=0&type=Mobile";
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.loadImage(uri, ImageUtil.getDisplayImageOptions(), new ImageLoadingListener() {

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
					// Swaps in the loaded image and resizes the drawable before the text is reset
					// below.
					urlDrawable.setBitmap(loadedImage);
					// getText() returns a CharSequence, so this reaches TextView's setText rather
					// than the String overload and lays out the same spans again with the
					// drawable's new bounds.
					setText(getText());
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
	 * Drawable given to the text layout whose content can change after parsing; it draws mDrawable
	 * when present, and setBounds keeps mDrawable's bounds equal to its own.
	 */
	@SuppressWarnings("deprecation")
	public class URLDrawable extends BitmapDrawable {
		public Drawable mDrawable;
		public View mBindView;
		private Context mContext;

		public URLDrawable(Context context) {
			mContext = context;
		}

		@Override
		public void draw(Canvas canvas) {
			if (mDrawable != null) {
				mDrawable.draw(canvas);
			} else {
				super.draw(canvas);
			}
		}

		/**
		 * Reapplies the current bounds so a newly set inner drawable gets the outer one's size at
		 * once.
		 */
		public void setDrawable(Drawable d) {
			mDrawable = d;
			Rect rect = getBounds();
			setBounds(rect.left, rect.top, rect.right, rect.bottom);
		}

		@Override
		public void setBounds(int left, int top, int right, int bottom) {
			super.setBounds(left, top, right, bottom);

			if (mDrawable != null) {
				Rect rect = getBounds();
				mDrawable.setBounds(rect.left, rect.top, rect.right, rect.bottom);
			}
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			mDrawable = NinePatchTool.bitmapToDrawable(mContext, bitmap);
			Rect old = getBounds();
			int left = old.left;
			int top = old.top;
			// Bitmap pixels are multiplied by density, e.g. a 400x200 bitmap at density 2 becomes
			// 800x400.
			float density = QuestionCheckBox.this.getResources().getDisplayMetrics().density;
			float factor = density;
			int width = (int) (bitmap.getWidth() * factor);
			int height = (int) (bitmap.getHeight() * factor);
			// With no bound view the bounds stay at the placeholder size.
			if (mBindView != null) {
				// Widest the image may be inside the bound view's horizontal padding.
				int maxWidth = mBindView.getMeasuredWidth() - mBindView.getPaddingLeft() - mBindView.getPaddingRight();
				// Zero means the view is not measured yet; if it is on screen the whole text is
				// parsed again after 200 ms, and this drawable keeps its old bounds.
				if (maxWidth == 0) {
					if (isShown()) {
						Log.i("", "reloading ...");
						postDelayed(mSetTextRunnable, 200);
					}
					return;
				}

				// Scales the height proportionally: with the 800x400 example and maxWidth 600,
				// height becomes 400 * 600 / 800 = 300 and width 600.
				if (width > maxWidth) {
					height = (int) (height * maxWidth * 1.0f / (bitmap.getWidth() * density));
					width = maxWidth;
				}
				// Keeps the top-left corner and changes only the size.
				setBounds(left, top, left + width, top + height);
			}
		}
	}
}

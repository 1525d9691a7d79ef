/*
 * Draws a loading bitmap rotated in 45-degree steps about the view's center, driven by a Runnable
 * that advances the angle and redraws every 100 ms. onDraw starts the loop once, guarded by
 * isInLoading. The Runnable keeps posting itself while the view is shown and clears the flag when
 * it stops, so the next draw restarts the loop.
 */
package com.hb.weex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hb.weex.R;

public class LoadingView extends View {
	private Bitmap mImgLoading;
	private boolean isInLoading;
	private int mDegree = 0;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.LoadingView);
		// Index 1 of the LoadingView styleable chooses the bitmap, and ic_loading is used when it
		// is absent.
		mImgLoading = BitmapFactory.decodeResource(getResources(),
				typedArray.getResourceId(1,
						R.drawable.ic_loading));
		setWillNotDraw(false);
	}

	public void setLoadingRes(int resId) {
		this.mImgLoading = BitmapFactory.decodeResource(getResources(), resId);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		Matrix matrix = new Matrix();
		// Pivot example: a view 100 wide with a bitmap 40 wide gives left 30 and a pivot x of 30 +
		// 20 = 50, the view's center.
		int left = (getWidth() - mImgLoading.getWidth()) / 2;
		int top = (getHeight() - mImgLoading.getHeight()) / 2;
		matrix.preRotate(mDegree, mImgLoading.getWidth() / 2 + left, mImgLoading.getHeight() / 2
				+ top);
		canvas.drawBitmap(mImgLoading, matrix, paint);
		// Each refresh calls invalidate and reruns onDraw. Without this flag, every frame would
		// post another Runnable and the spin would speed up.
		if (!isInLoading && isShown()) {
			isInLoading = true;
			postDelayed(refresh, 100);
		}
	}

	private Runnable refresh = new Runnable() {

		@Override
		public void run() {
			// Steps of 45 starting at 0 land exactly on 360, so mDegree stays within 0..315. Eight
			// frames at 100 ms make one turn per 800 ms.
			mDegree += 45;
			if (mDegree == 360) {
				mDegree = 0;
			}
			invalidate();
			if (getVisibility() == View.VISIBLE && isShown()) {
				postDelayed(refresh, 100);
			} else {
				isInLoading = false;
			}
		}
	};
}

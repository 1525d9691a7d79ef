/*
 * Draws a bitmap rotated about the view's center and advances it 45 degrees every 100 ms, giving
 * eight steps per turn. Drawing starts the timer loop, and the loop stops itself once the view is
 * no longer shown; the next onDraw while shown restarts it. The bitmap comes from the src_lib
 * attribute, with ic_loading as the fallback.
 */
package com.hb.studycontrol.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hb.studycontrol.R;

public class LoadingView extends View{

	private Bitmap mImgLoading;
	private int mDegree = 0;
	private boolean isInLoading;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.LoadingView);
		mImgLoading = BitmapFactory.decodeResource(getResources(),
				ta.getResourceId(R.styleable.LoadingView_src_lib,
						R.drawable.ic_loading));
		setWillNotDraw(false);
	}

	private Runnable refresh = new Runnable() {

		public void run() {
			// 315 + 45 reaches 360 and wraps to 0, so the angle stays in the range 0 to 315.
			mDegree += 45;
			if (mDegree == 360)
				mDegree = 0;
			invalidate();
			// isInLoading is cleared when the loop stops, so that onDraw can start it again.
			if (getVisibility() == View.VISIBLE && isShown()) {
				postDelayed(this, 100);
			} else
				isInLoading = false;
		}
	};

	public void setLoadingRes(int resId) {
		mImgLoading = BitmapFactory.decodeResource(getResources(), resId);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		Matrix matrix = new Matrix();
		// Example: a 100x100 view and a 40x40 bitmap give 30, so the pivot is (50, 50), the view's
		// center.
		int pivotX = (getWidth() - mImgLoading.getWidth()) / 2;
		int pivotY = (getHeight() - mImgLoading.getHeight()) / 2;
		matrix.preRotate(mDegree, mImgLoading.getWidth() / 2 + pivotX,
				+mImgLoading.getHeight() / 2 + pivotY);
		canvas.drawBitmap(mImgLoading, matrix, paint);
		// The flag keeps redraws from posting a second runnable while one loop is already running.
		if (isInLoading == false && isShown()) {
			isInLoading = true;
			postDelayed(refresh, 100);
		}
	}
}

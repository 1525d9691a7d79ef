/*
 * Draws a bitmap, taken from the src attribute or a default drawable, centered in the view and
 * rotated in 45-degree steps every 100 ms, giving eight frames per turn. The refresh loop starts
 * from onDraw and stops itself once the view is no longer shown; the next draw restarts it.
 */
package com.hb.paper.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hb.paper.R;

public class LoadingView extends View {
	
	private Bitmap mImgLoading;
	
	private int mDegree = 0;
	
	private boolean isInLoading;
	private Runnable refresh = new Runnable() {
		@Override
		public void run() {

			// 315 + 45 reaches 360 and wraps to 0, so mDegree stays within 0..315.
			mDegree = mDegree + 45;
			if (mDegree == 360) {
				mDegree = 0;
			}
			LoadingView.this.invalidate();
			if (LoadingView.this.getVisibility() == View.VISIBLE && LoadingView.this.isShown()) {
				postDelayed(this, 100);
			} else {
				// Clearing the flag lets onDraw restart the loop when the view is shown again.
				LoadingView.this.isInLoading = false;
			}
		}		
	};
	
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);		
		mImgLoading = BitmapFactory.decodeResource(getResources(), a.getResourceId(R.styleable.LoadingView_src, R.drawable.ic_loading));
		setWillNotDraw(false);	
	}

	public void setLoadingRes (int resId) {
		mImgLoading = BitmapFactory.decodeResource(getResources(), resId);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);		
		Paint mPaint = new Paint();
		Matrix m1 = new Matrix();
		// A 100-px-wide view with a 40-px bitmap gives x = 30, and the rotation pivot at 30 + 20 =
		// 50 is the view's center.
		int x = (LoadingView.this.getWidth()  - mImgLoading.getWidth())/2;
		int y = (LoadingView.this.getHeight() - mImgLoading.getHeight())/2;		
		m1.preRotate(mDegree, x+mImgLoading.getWidth()/2, y+mImgLoading.getHeight()/2);
		canvas.drawBitmap(mImgLoading, m1, mPaint);	
		// isInLoading keeps a single refresh chain posted at a time.
		if (!this.isInLoading && this.isShown()) {
			this.isInLoading = true;
			postDelayed(refresh, 100);	
		}
	}
}

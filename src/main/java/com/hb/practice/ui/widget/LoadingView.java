/*
 * Draws a bitmap spinner that turns 45 degrees every 100 ms while visible. onDraw paints the
 * current angle and posts the refresh tick if none is pending. Each tick advances the angle,
 * invalidates, and reposts only while shown; otherwise it clears isInLoading so the next onDraw
 * restarts it.
 */
package com.hb.practice.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hb.practice.R;

public class LoadingView extends View {

    private  Bitmap mImgLoading;

    
    public LoadingView(Context context ,AttributeSet attrs) {
        super(context ,attrs);
        
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);  
        // The image comes from android:background in the layout, or practice_ic_loading if that is
        // unset.
        mImgLoading = BitmapFactory.decodeResource(getResources(),a.getResourceId(R.styleable.LoadingView_android_background, R.drawable.practice_ic_loading) );  
        // Without this a plain View skips onDraw.
        setWillNotDraw(false);
    }
    public void setLoadingRes(int resId){
    	mImgLoading = BitmapFactory.decodeResource(getResources(),resId );  
    	
    }
    private Runnable refresh = new Runnable() {
		
		@Override
		public void run() {
			mDegree = 45 + mDegree;
			// Steps of 45 from 0 land exactly on 360 after eight ticks, so the angle cycles 0 to
			// 315.
			if(mDegree == 360){
				mDegree =0;
			}
			LoadingView.this.invalidate();
			if(LoadingView.this.getVisibility() == VISIBLE && isShown()){
	        	LoadingView.this.postDelayed(this, 100);
	        }else{
	        	isInLoading = false;
	        }			
		}
	};
	private boolean isInLoading;
    
	private int mDegree = 0;

	@Override
	protected void onDraw(Canvas canvas) {
		 super.onDraw(canvas);
		 Paint paint = new Paint();
		 Matrix matrix = new Matrix();  
		 // The pivot is where the bitmap's centre sits when centred: a 100x100 view with a 40x40
		 // image gives w=h=30 and pivot (50,50).
		 int w = (getWidth()-mImgLoading.getWidth())/2;
		 int h = (getHeight()-mImgLoading.getHeight())/2;
		 matrix.preRotate(mDegree,w+mImgLoading.getWidth()/2 , h+mImgLoading.getHeight()/2);
		 canvas.drawBitmap(mImgLoading, matrix, paint);
		 
		 // isInLoading keeps repeated draws from stacking extra ticks.
		 if(!isInLoading && isShown()){
			 isInLoading = true;
			 this.postDelayed(refresh, 100);
		 }
		 
	}
	
   
	
    
    
}

/*
 * Shows the reader's default bottom row, with a reading-progress percentage and three tappable
 * areas for the page slider, the brightness slider and day/night mode. Taps on the first two are
 * reported through OnControlBottomChangeListener, so the parent can swap panels. The day/night tap
 * is handled here: it changes the icon, label, fragment background and window brightness, then
 * reports the new mode through OnDayOrNighChangeListener. The fragment set through setFragment
 * supplies the page count, the position and the background.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.hb.common.android.util.Log;
import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

/**
 * 功能：默认情况不同功能图标控件
 *
 */
public class DefaultBottomSideView extends PageBottomSideBaseView implements
		View.OnClickListener {

	private TextView showPageNoTv;
	private TextView mTvProgress ;
	/**
	 * Keeps the last chosen panel type; a day/night tap does not change it.
	 */
	private BottomType bottomType = BottomType.DEFAULT;
	/**
	 * Starts as DAY, so the first tap on the day/night area switches to night.
	 */
	private TIAN tian = TIAN.DAY;
	private Context context;
	private OnControlBottomChangeListener mBottomChangeListener;
	private OnDayOrNighChangeListener mDayOrNighChangeListener;

	public DefaultBottomSideView(Context context) {
		super(context);
		init(context);
	}

	public DefaultBottomSideView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init(context);
	}

	public DefaultBottomSideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		initView(this.context, R.layout.pdf_view_defaultbottom);
        View layoutFlip = bottomView.findViewById(R.id.layout_pdf_img_progress);
        View layoutLight = bottomView.findViewById(R.id.layout_pdf_img_light);
        View layoutNight= bottomView.findViewById(R.id.layout_pdf_img_night);
		mTvProgress = (TextView)bottomView.findViewById(R.id.pdf_img_progeress);
		layoutFlip.setOnClickListener(this);
	    layoutLight.setOnClickListener(this);
	    layoutNight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if( v.getId() == R.id.layout_pdf_img_progress ){
			bottomType = BottomType.FLIP;
		}else if(  v.getId() == R.id.layout_pdf_img_light ){
			bottomType = BottomType.LIGHT;
		}else if( v.getId() == R.id.layout_pdf_img_night ){
			if(tian == TIAN.DAY){
                findViewById(R.id.pdf_img_night).setBackgroundResource(R.drawable.pdf_img_day);
                ((TextView)findViewById(R.id.pdf_tv_night)).setText(getResources().getString(R.string.pdf_day_mode));
                // Night uses the dark background colour and brightness 0, which Brightness raises
                // to 10; the branch below goes back to day with brightness 100.
                mFragment.setBackgroundColor(getResources().getColor(R.color.back));
                Brightness.setBrightness(context, 0);
				tian = TIAN.NIGHT;
			}else{
                findViewById(R.id.pdf_img_night).setBackgroundResource(R.drawable.pdf_img_night);
                ((TextView)findViewById(R.id.pdf_tv_night)).setText(context.getResources().getString(R.string.pdf_night_mode));
                // The cast requires the fragment to be a PdfViewerFragment when switching back to
                // day; handout documents get a white background and others a transparent one.
                if( !((PdfViewerFragment)mFragment).isHandOutType()  ){
                    mFragment.setBackgroundColor(getResources().getColor(R.color.transparent));
                }else{
                    mFragment.setBackgroundColor(getResources().getColor(R.color.white));
                }
                Brightness.setBrightness(context, 100);
				tian = TIAN.DAY;
			}
			if(mDayOrNighChangeListener != null){
				mDayOrNighChangeListener.OnDayOrNighChange(tian);
			}
		}
		// Only the two slider taps reach this listener. It is called without a null check, so it
		// must be registered before the first such tap.
		if( v.getId() != R.id.layout_pdf_img_night ){
            mBottomChangeListener.onBottomChange(bottomType);
            Log.d("aaaa" , "mBottomChangeListener.onBottomChange(bottomType)"+bottomType );
        }
	}

	public interface OnControlBottomChangeListener{

		public void onBottomChange(BottomType bottomType);
	}

	public interface OnDayOrNighChangeListener{

		public void OnDayOrNighChange(TIAN mTian);
	}

	@Override
	public void setFragment(StudyViewBaseFragment fragment) {
		if(fragment == null){
			return;
		}
		this.mFragment = fragment;
	}

	public void onBottomChange() {
		showPageNoInfo();
	}

	public void showPageNoInfo(){

		if(mFragment == null){
			return;
		}
		// Progress is the current position as a share of the page count.
		int count = mFragment.getLength();
		int curPos = mFragment.getCurPosition();
		if (mTvProgress != null){
			float value = 0 ;
			if(count != 0){
				// The division is integer and happens before the float store, so the value is
				// already whole: position 3 of 7 gives 300/7 = 42, shown as "42%". A count of 0
				// shows "0%".
				value = curPos*100/count;
			}
			String strProgress = String.format("%d%%", (int) Math.rint(value));
			mTvProgress.setText(strProgress);
		}
	}

	/**
	 * A null listener is ignored, keeping any listener set earlier.
	 */
	public void setOnControlBottomChangeListener(OnControlBottomChangeListener listener){
		if(listener == null){
			return;
		}
		this.mBottomChangeListener = listener;
	}

	public void setOnDayOrNightListener(OnDayOrNighChangeListener listener){
		if(listener == null){
			return;
		}
		this.mDayOrNighChangeListener = listener;
	}

	public enum BottomType{
		DEFAULT,FLIP,LIGHT
	}

	public enum TIAN{
		NIGHT,DAY
	}

	public  void initControl()
	{
	}



}

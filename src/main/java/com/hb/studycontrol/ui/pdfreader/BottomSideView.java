/*
 * Hosts the reader's bottom bar as three stacked panels: a default icon row, a page slider and a
 * brightness slider. Only one panel is shown at a time. Taps on the default panel arrive through
 * its listener, are turned into a status code and passed to bottomChange. bottomChange swaps
 * visibility and refreshes the panel it shows. The fragment given to setFragment is handed to all
 * three panels, which need it before they can show page data.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hb.common.android.util.Log;
import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

/**
 * 
 * 功能： 阅览器右侧底部所有底部显示控件功能，包括页码图片、亮度图片等
 */
public class BottomSideView extends PageBottomSideBaseView{
	/**
	 * Static, so the current panel code (0, 1 or 2, as defined below) is shared by every instance;
	 * only showing the default panel resets it to 0.
	 */
	public static int BOTTOM_STATUS = 0;
	private Context context;
	private DefaultBottomSideView defaultBottom;
	private FlipBottomSideView flipBottom;
	private LightBottomSideView lightBottom;
	
	public final static int DEFAULT_BOTTOM = 0;
	public final static int FLIP_BOTTOM = 1; 
	public final static int LIGHT_BOTTOM = 2;
	
	public BottomSideView(Context context) {
		super(context);
		init(context);
	}

	public BottomSideView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init(context);
	}

	public BottomSideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		// Inflates the layout that holds the three panels; the three lookups below depend on those
		// ids being in it.
		initView(this.context, R.layout.pdf_view_bottom);
		defaultBottom = (DefaultBottomSideView)findViewById(R.id.pdf_bottom_default);
		flipBottom = (FlipBottomSideView)findViewById(R.id.pdf_bottom_flip);
		lightBottom = (LightBottomSideView)findViewById(R.id.pdf_bottom_light);
		Log.d("BottomSideView", "BottomSideView");
		defaultBottom.setOnControlBottomChangeListener(new DefaultBottomSideView.OnControlBottomChangeListener() {
			@Override
			public void onBottomChange(DefaultBottomSideView.BottomType bottomType) {
				if(bottomType == DefaultBottomSideView.BottomType.FLIP){
					BOTTOM_STATUS = 1;
				}else if(bottomType == DefaultBottomSideView.BottomType.LIGHT){
					BOTTOM_STATUS = 2;
				}
				// A DEFAULT type leaves the status unchanged, so whatever value was last stored is
				// passed on.
				bottomChange(BOTTOM_STATUS);
			}
		});
		
		defaultBottom.setOnDayOrNightListener(new DefaultBottomSideView.OnDayOrNighChangeListener() {
			@Override
			public void OnDayOrNighChange(DefaultBottomSideView.TIAN tian) {
				if(tian == DefaultBottomSideView.TIAN.DAY){
					// Day sets the brightness slider to 100 and night to 0, the same values the
					// default panel passes to Brightness; setProgress also marks the slider as
					// already initialised.
					lightBottom.setProgress( 100 );
				}else{
					lightBottom.setProgress( 0 );
				}
				
			}
		});
	}
	
	public void bottomChange(int flags) {
		if(flags == FLIP_BOTTOM){
			defaultBottom.setVisibility(View.INVISIBLE);
			flipBottom.setVisibility(View.VISIBLE);
			lightBottom.setVisibility(View.INVISIBLE);
			
			flipBottom.onBottomChange();
		}else if(flags == LIGHT_BOTTOM){
			defaultBottom.setVisibility(View.INVISIBLE);
			flipBottom.setVisibility(View.INVISIBLE);
			lightBottom.setVisibility(View.VISIBLE);
			
			lightBottom.onBottomChange();
		}else if(flags == DEFAULT_BOTTOM){
			defaultBottom.setVisibility(View.VISIBLE);
			flipBottom.setVisibility(View.INVISIBLE);
			lightBottom.setVisibility(View.INVISIBLE);
			BOTTOM_STATUS = 0;
			defaultBottom.onBottomChange();
		}
		// Runs for every flag, so an unknown flag only makes the bar visible without changing
		// panels.
		setVisibility(View.VISIBLE);
	}
	
	public void flipBottomSeek(int pos){
		if(flipBottom != null){
			// pos is a 0-based page index, the same scale the flip panel reads back when dragging
			// stops.
			flipBottom.getSeekBar().setProgress(pos) ;
		}
	}
	
	public void showPageInfo(){
		if(defaultBottom != null){
			defaultBottom.showPageNoInfo();
		}
	}

	@Override
	public void setFragment(StudyViewBaseFragment fragment) {
		// A null fragment is ignored and the panels keep the one they had.
		if(fragment == null){
			return;
		}
		this.mFragment = fragment;
		defaultBottom.setFragment(fragment);
		flipBottom.setFragment(fragment);
		lightBottom.setFragment(fragment);
	}


}

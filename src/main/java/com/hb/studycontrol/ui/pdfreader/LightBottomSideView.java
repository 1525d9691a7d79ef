/*
 * Brightness panel whose slider runs from 0 to 255. Each value is applied to the window through
 * Brightness, which also saves it. The slider is filled from the stored or system brightness only
 * on the first display, unless setProgress has already set it.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hb.studycontrol.R;

public class LightBottomSideView extends PageBottomSideBaseView {
	
	private Context context;
	private PdfSeekBar seekBar;
	private final int MAX_LIGHT = 255;
	private View mBtnBack;
	private boolean isFirst = true;
	public LightBottomSideView(Context context) {
		super(context);
		init(context);
	}

	public LightBottomSideView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init(context);
	}

	public LightBottomSideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	
	
	private void init(Context context) {
		this.context = context;
		initView(this.context, R.layout.pdf_view_lightbottom);
		seekBar = (PdfSeekBar)bottomView.findViewById(R.id.pdf_light_seekbar);
        seekBar.setMaxValue(MAX_LIGHT);
		initControl();
	}
	
	private void initControl() {
		seekBar.setOnPdfSeekBarChangeListener(new PdfSeekBar.OnPdfSeekBarChangeListener(){
			@Override
			public void onProgressChanged(PdfSeekBar seekBar, int progress, boolean fromUser) {
				// Each move is applied and saved at once; a value of 0 is stored as 10.
				Brightness.setBrightness(context, progress);
			}

			@Override
			public void onStartTrackingTouch(PdfSeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(PdfSeekBar seekBar) {
				Brightness.setBrightness(context, seekBar.getProgress());
			}
		});
	}
	
	public void onBottomChange(){
		// Loads the saved brightness only once, so later panel switches keep what the user chose.
		if(isFirst){
			isFirst = false;
			int brightness = Brightness.getScreenBrightness(context);
			seekBar.setProgress( brightness );
		}
		
	}

	public void setProgress(int progress){
		if(seekBar != null){
			seekBar.setProgress( progress );
			// Marks the slider as initialised so the first display does not overwrite this value.
			isFirst = false;
		}
	}

}

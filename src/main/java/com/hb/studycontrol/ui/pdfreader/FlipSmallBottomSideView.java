/*
 * The same page slider as the flip panel, built on a smaller layout. Moving it updates a
 * "page/total" label, and releasing it moves the fragment's HBPdfView to the selected page.
 * onBottomChange sizes the slider to the page count and places it at a position. The fragment must
 * be set before the slider is used or refreshed.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.studycontrol.R;

public class FlipSmallBottomSideView extends PageBottomSideBaseView {
	
	private Context context;
	private PdfSeekBar seekBar;
	private TextView showPageNoTv;

	public FlipSmallBottomSideView(Context context) {
		super(context);
		init(context);
	}

	public FlipSmallBottomSideView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init(context);
	}

	public FlipSmallBottomSideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	
	
	private void init(Context context) {
		this.context = context;
		initView(this.context, R.layout.pdf_small_flipbottom_view);
		seekBar = (PdfSeekBar)findViewById(R.id.pdf_flip_seekbar);
		showPageNoTv = ((TextView)bottomView.findViewById(R.id.pdf_seekbar_pageno));
		initControl();
	}
	
	private void initControl() {
		seekBar.setOnPdfSeekBarChangeListener(new PdfSeekBar.OnPdfSeekBarChangeListener(){
			
			@Override
			public void onProgressChanged(PdfSeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress 4 in a 20-page document displays "5/20"; mFragment is used here without
				// a check.
				showPageNoTv.setText("" + (progress+1) + "/" + mFragment.getLength());
			}

			@Override
			public void onStartTrackingTouch(PdfSeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(PdfSeekBar seekBar) {
				int progress = seekBar.getProgress();
				// When a fragment is set, moveToPage gets progress+1, which matches the 1-based
				// label.
				if(mFragment != null){
					((HBPdfView)(mFragment.getViewCore())).moveToPage(progress+1);
				}
			}
		});
		
	}
	
	public void onBottomChange(){
		if(mFragment == null){
			return;
		}

		seekBar.setMaxValue(mFragment.getLength());
		seekBar.setProgress(mFragment.getCurPosition());
	}

	/**
	 * Takes the position from the caller instead of the fragment's current one; does nothing while
	 * no fragment is set.
	 */
	public void onBottomChange(int position){
		if(mFragment == null){
			return;
		}

		seekBar.setMaxValue(mFragment.getLength());
		seekBar.setProgress(position);
	}

	public PdfSeekBar getSeekBar() {
		return seekBar;
	}

	public void setSeekBar(PdfSeekBar seekBar) {
		this.seekBar = seekBar;
	}
	
	
}

/*
 * Help overlay for the PDF reader: every constructor inflates pdf_help_view into this layout. The
 * class sets no click listener itself, so onClick runs only for views that have this object set as
 * their click listener.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyStatus;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

public class PdfReaderDefaultHelpView extends RelativeLayout implements View.OnClickListener {

	protected StudyViewBaseFragment mDependView;
	protected StudyStatus mStatus;
	
	public PdfReaderDefaultHelpView(Context context) {
		super(context);
		
		init(context);
	}
	
	public PdfReaderDefaultHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	public PdfReaderDefaultHelpView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.pdf_help_view, this);
	}

	@Override
	public void onClick(View v) {
		// Hides the view that was clicked, which need not be this overlay.
		v.setVisibility(GONE);
	}
}

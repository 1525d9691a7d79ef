/*
 * Shared base for the bottom panels. It inflates a panel layout into itself and keeps the fragment
 * that the panels read page data from.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hb.studycontrol.ui.StudyViewBaseFragment;

public abstract class PageBottomSideBaseView extends LinearLayout {
	
	protected StudyViewBaseFragment mFragment;
	
	protected View bottomView;

	public PageBottomSideBaseView(Context context) {
		super(context);
	}

	public PageBottomSideBaseView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public PageBottomSideBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	protected void initView(Context context, int resource){
		// With a root given, inflate attaches the layout to this view and returns this view, so
		// bottomView is the panel itself.
		bottomView = LayoutInflater.from( context ).inflate( resource , this);
	}

	public void setFragment(StudyViewBaseFragment mFragment) {
		// A null fragment is ignored, keeping the previous one.
		if(mFragment == null){
			return;
		}
		this.mFragment = mFragment;
	}

	public StudyViewBaseFragment getFragment() {
		return mFragment;
	}

}

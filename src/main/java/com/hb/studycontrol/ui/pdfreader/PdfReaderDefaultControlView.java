/*
 * Keeps the public methods of an older PDF control overlay, marked deprecated. Every method body
 * is empty and no layout is inflated, so instances show nothing of their own, and
 * isVisibleControlView always reports false.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.widget.BaseComboBox;

@Deprecated
public class PdfReaderDefaultControlView extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * Named boolean values for visibility, true for shown and false for hidden.
	 */
	public static final boolean Visible = true ;
	public static final boolean InVisible = false ;

	private int currentPageNo = 0;

	private TopSideView mTopView;
	private BottomSideView mBottomView;
	private LinearLayout mLayoutBottom;
	private BaseComboBox mCbCourseWare;
	private TextView mTvTitle;

	private Context mContext;
	private StudyViewBaseFragment mFragment;
	private CheckedTextView mCtvCourseWare;
	private TextView bottomFenTv,bottomPercentTv;

	public PdfReaderDefaultControlView(Context context) {
		super(context);
	}

	public PdfReaderDefaultControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PdfReaderDefaultControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * init has an empty body, so the fragment passed here is not kept.
	 */
	public PdfReaderDefaultControlView(Context context, StudyViewBaseFragment fragment) {
		super(context);
		init(context, fragment);
	}

	private void init(Context context, StudyViewBaseFragment fragment) {
	}

	private void findControl() {
	}

	private void initControl() {
	}

	/**
	 * The page number is ignored; bottomData changes nothing.
	 */
	public void bottomData(int pagenumber){
	}


	public void showControlView() {
	}

	public void hideControlView() {
	}
	/**
	 * Always false, so callers checking visibility treat this overlay as hidden.
	 */
	public boolean isVisibleControlView() {
		return false;
	}

	public void setPdfTitle(String name) {
	}

	private void initPlaCourseWareComboBox() {
	}

	@Override
	public void onClick(View view) {
	}

}

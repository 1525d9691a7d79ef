/*
 * Relays page-change, tap and document-size events from the fragment's HBPdfView to optional
 * listeners. Only the (Context, fragment) constructor calls init, which inflates the layout and
 * registers this view as both the page and the document listener on the view core. The status view
 * and other callers subscribe through the two setters.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.pdfsdk.viewer.OnDocChangeListener;
import com.hb.pdfsdk.viewer.OnPageChangeListener;
import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

public class PdfReaderDefaultTouchView extends RelativeLayout implements OnPageChangeListener,
		OnDocChangeListener {

	private StudyViewBaseFragment mFragment;
	private OnPageNoChangeListener mPageNoChangeListener;
	private Context mContext;
	private OnPageSizeAndTapChangeListener mPageSizeAndTapChangeListener;
	
	public interface OnPageNoChangeListener{
		public void onPageChange(int pageNo);
	}
	
	public interface OnPageSizeAndTapChangeListener{
		public void onTapDocArea();
		public void onDocSizeChange();
	}

	/**
	 * The fragment's view core must be an HBPdfView, because init casts it before registering this
	 * view as its listener.
	 */
	public PdfReaderDefaultTouchView(Context context, StudyViewBaseFragment fragment) {
		super(context);
		init(context, fragment);
	}

	public PdfReaderDefaultTouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PdfReaderDefaultTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PdfReaderDefaultTouchView(Context context) {
		super(context);
	}

	private void init(Context context, StudyViewBaseFragment fragment) {
		// A null fragment skips both inflation and listener registration, so no events ever
		// arrive.
		if (fragment == null) {
			return;
		}
		mContext = context;
		mFragment = fragment;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.pdf_touch_view, this);
		((HBPdfView) mFragment.getViewCore()).setOnPageChangeListener(this);
		((HBPdfView) mFragment.getViewCore()).setOnDocChangeListener(this);
	}

	@Override
	public void onPageChange(int pageNo) {
		// Forwards the page number unchanged. PdfReaderDefaultStatusView treats it as the current
		// progress value.
		if(mPageNoChangeListener != null){
			mPageNoChangeListener.onPageChange(pageNo);
		}
	}

	@Override
	public void onTapDocArea() {
		if(mPageSizeAndTapChangeListener != null){
			mPageSizeAndTapChangeListener.onTapDocArea();
		}
	}

	@Override
	public void onDocSizeChange() {
		if(mPageSizeAndTapChangeListener != null){
			mPageSizeAndTapChangeListener.onDocSizeChange();
		}
	}

	/**
	 * A null argument is ignored, so a listener that has been set cannot be cleared through this
	 * setter.
	 */
	public void setOnPageNoChangeListener(OnPageNoChangeListener listener) {
		if (listener == null) {
			return;
		}
		mPageNoChangeListener = listener;
	}
	
	public void setOnPageSizeAndTapChangeListener(OnPageSizeAndTapChangeListener listener) {
		if (listener == null) {
			return;
		}
		mPageSizeAndTapChangeListener = listener;
	}
}

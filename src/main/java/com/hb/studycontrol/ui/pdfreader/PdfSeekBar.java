package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.hb.studycontrol.ui.StudyViewBaseFragment;

/**
 * SeekBar that is its own change listener and forwards every event as a PdfSeekBar. Calling
 * setOnSeekBarChangeListener from outside would replace this forwarding.
 */
public class PdfSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener{
	
	private OnPdfSeekBarChangeListener mPdfSeekBarChangeListener;
	
	private int maxValue;

	private StudyViewBaseFragment mFragment;
	
	public interface OnPdfSeekBarChangeListener {

		/**
		 * Notification that the progress level has changed. Clients can use the
		 * fromUser parameter to distinguish user-initiated changes from those
		 * that occurred programmatically.
		 * 
		 * @param pdfSeekBar
		 *            The SeekBar whose progress has changed
		 * @param progress
		 *            The current progress level.
		 * @param fromUser
		 *            True if the progress change was initiated by the user.
		 */
		void onProgressChanged(PdfSeekBar pdfSeekBar, int progress, boolean fromUser);

		/**
		 * Notification that the user has started a touch gesture.
		 * 
		 * @param seekBar
		 *            The SeekBar in which the touch gesture began
		 */
		void onStartTrackingTouch(PdfSeekBar seekBar);

		/**
		 * Notification that the user has finished a touch gesture.
		 * 
		 * @param seekBar
		 *            The SeekBar in which the touch gesture began
		 */
		void onStopTrackingTouch(PdfSeekBar seekBar);
	}
	
	public PdfSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PdfSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PdfSeekBar(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Events that arrive before a listener is set are dropped.
		if(mPdfSeekBarChangeListener == null){
			return;
		}
		mPdfSeekBarChangeListener.onProgressChanged(this, progress, fromUser);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if(mPdfSeekBarChangeListener == null){
			return;
		}
		mPdfSeekBarChangeListener.onStartTrackingTouch(this);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(mPdfSeekBarChangeListener == null){
			return;
		}
		mPdfSeekBarChangeListener.onStopTrackingTouch(this);
	}
	
	/**
	 * maxValue is the number of positions, so the range is 0 to maxValue - 1. For example, 10
	 * pages gives a max of 9. Progress is reset to 0, and any later setProgress must follow this
	 * call.
	 */
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		setMax(this.maxValue - 1);
		this.setProgress(0);
	}
	
	public void setmFragment(StudyViewBaseFragment fragment) {
		// A null fragment is ignored, so the field cannot be cleared this way.
		if(fragment == null){
			return;
		}
		mFragment = fragment;
	}
	
	public void setOnPdfSeekBarChangeListener(
			OnPdfSeekBarChangeListener listener) {
		// A null listener is ignored, so the current listener cannot be cleared this way.
		if (listener == null) {
			return;
		}
		mPdfSeekBarChangeListener = listener;
	}
}

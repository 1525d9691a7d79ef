/*
 * Builds the bottom control bar of a PDF reader: page seek bar, progress labels, courseware
 * drop-down, fullscreen button and back-key handling. Only the (Context, fragment) constructor
 * calls init, and init does nothing without a fragment. Otherwise it inflates the layout, looks up
 * the views, then wires the seek bar, the key listener, the drop-down (non-handout documents only)
 * and the zoom button. Seek-bar progress is zero-based while HBPdfView pages are one-based, so one
 * is added or subtracted at each crossing. setProgress switches the bar between an enabled page
 * mode and a disabled timed mode.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.ResourceModel;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.videoplayer.VideoCourseWareAdapter;
import com.hb.studycontrol.ui.widget.BaseComboBox;
import com.hb.studycontrol.util.FormaterUtil;

public class PdfReaderSmallControlView extends RelativeLayout implements
		View.OnClickListener {

	// 标题
	private TextView mTvTitle;

	// 进度相关
	private TextView mTvBottomLeft;
	private TextView mTvBottomRight;
	/**
	 * Progress is zero-based: progress 0 is page 1.
	 */
	private PdfSeekBar seekBar;

	private CheckedTextView mCtvCourseWare;
	private BaseComboBox mCbCourseWare;
	private StudyViewBaseFragment mFragment;

	private View mLayoutBottom;
	private ImageView mBtnZoomout;

	private Context mContext;

	/**
	 * The fragment must be a PdfViewerFragment, because initControl casts it to register the key
	 * listener and to check the handout type.
	 */
	public PdfReaderSmallControlView(Context context, StudyViewBaseFragment fragment) {
		super(context);
		init(context, fragment);
	}

	public PdfReaderSmallControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PdfReaderSmallControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PdfReaderSmallControlView(Context context) {
		super(context);
	}

	private void init(Context context, StudyViewBaseFragment fragment) {
		mContext = context;
		mFragment = fragment;
		
		// Without a fragment nothing is inflated and all view fields stay null.
		if(mFragment == null){
			return;
		}
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.pdf_small_control_view, this);
		
		findControl();
		initControl();
	}

	private void findControl() {
		mTvTitle = (TextView) findViewById(R.id.tv_pdf_title);
		mTvBottomLeft = (TextView) findViewById(R.id.pdf_read_progress_left);
		mTvBottomRight = (TextView) findViewById(R.id.pdf_read_progress_right);
		seekBar = (PdfSeekBar) findViewById(R.id.pdf_flip_seekbar);
		mCtvCourseWare = (CheckedTextView) findViewById(R.id.tv_pdf_course_ware);
		mBtnZoomout = (ImageView) findViewById(R.id.btn_player_zoomin);
		mBtnZoomout.setVisibility(View.VISIBLE);
		mLayoutBottom = findViewById(R.id.pdf_read_progress);
	}

	private void initControl() {
		seekBar.setOnPdfSeekBarChangeListener(new PdfSeekBar.OnPdfSeekBarChangeListener(){

			@Override
			public void onProgressChanged(PdfSeekBar pdfSeekBar, int progress,
					boolean fromUser) {
				// Only user drags rewrite the label; with 10 pages, progress 4 shows "5/10".
				// Programmatic changes leave the label to setProgress.
				if (fromUser) {
					mTvBottomLeft.setText((progress + 1) + "/"
							+mFragment.getLength());
				}
			}

			@Override
			public void onStartTrackingTouch(PdfSeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(PdfSeekBar pdfSeekBar) {
				// The page changes only when the drag is released; progress 0 moves to page 1.
				int position = pdfSeekBar.getProgress();
				if(mFragment != null){
					((HBPdfView) mFragment.getViewCore()).moveToPage(position + 1);
				}
			}
			
		});

		// 活动中点击back
		((PdfViewerFragment) mFragment).setOnKeyDownListener(new PdfViewerFragment.OnKeyDownListener() {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Only the first back event, not its repeats, finishes the activity. The method
				// returns false either way.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					if(mFragment != null){
						mFragment.getActivity().finish();
					}
				}
				return false;
			}
		});

		//不是讲义类型时显示课件列表
		if(!((PdfViewerFragment)mFragment).isHandOutType()){
			// 课件列表
			mCtvCourseWare.setOnClickListener(this);
			// The drop-down is built only here, so in handout mode mCbCourseWare stays null and
			// the courseware label is hidden.
			initPlaCourseWareComboBox();
		}else{
			mCtvCourseWare.setVisibility(View.GONE);
		}

		// 全屏
		mBtnZoomout.setOnClickListener(this);
	}

	//显示底部按钮
	public void showControlView() {
		// Animates only when the bar is not already visible, and never for handout documents.
		if (mLayoutBottom != null && mLayoutBottom.getVisibility() != View.VISIBLE) {
			// 不是讲义类型,显示底部ControlView
			if (!((PdfViewerFragment) mFragment).isHandOutType()) {
				// Slides up from one bar height below its place over 200 ms. The bar is set to
				// VISIBLE only when the animation ends.
				TranslateAnimation ctAnim = new TranslateAnimation(0, 0, mLayoutBottom.getHeight(), 0);
				ctAnim.setDuration(200);
				ctAnim.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation arg0) {}
							@Override
							public void onAnimationRepeat(Animation arg0) {}
							@Override
							public void onAnimationEnd(Animation arg0) {
								mLayoutBottom.clearAnimation();
								mLayoutBottom.setVisibility(View.VISIBLE);
							}
						});
				mLayoutBottom.startAnimation(ctAnim);
			}
		}
	}

	//隐藏底部按钮
	public void hideControlView() {
		if (mLayoutBottom != null && mLayoutBottom.getVisibility() == View.VISIBLE) {
				// Hides at once without animation. INVISIBLE keeps the bar's layout space.
				mLayoutBottom.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns false when the bar was never found.
	 */
	public boolean isVisibleControlView() {
		if (mLayoutBottom != null) {
			return mLayoutBottom.getVisibility() == View.VISIBLE;
		}
		return false;
	}
	
	private void initPlaCourseWareComboBox() {
		if (mFragment == null) {
			return;
		}
		// 初始化课件下拉框
		mCbCourseWare = new BaseComboBox(mFragment.getActivity());
		mCbCourseWare.setBindView(mCtvCourseWare, Gravity.CENTER);
		VideoCourseWareAdapter adapter = new VideoCourseWareAdapter(mFragment.getActivity());
		// The list comes from the fragment's courseware play list. A clicked row's position
		// indexes the same data.
		adapter.setData(mFragment.getParamCoursewareListResultData().getCoursewarePlayList());
		adapter.setOnClickListener(new VideoCourseWareAdapter.OnClickListener() {
			@Override
			public void onListItemClick(View v, int position) {
				CourseWareModel courseWareModel = (CourseWareModel) mCbCourseWare.getAdapter().getData().get(position);
				mCbCourseWare.closeDropDownView();
				// Closes the drop-down first, then ignores courseware that has no resources.
				if(courseWareModel.getResList().size() ==0){
					return;
				}
				// Uses the first resource's URL and passes "" when it is null.
				String resourceUrl = ((ResourceModel) courseWareModel.getResList().get(0)).getResUrl() == null ? "" : ((ResourceModel) courseWareModel.getResList().get(0)).getResUrl();
				mFragment.initStudyPlay(courseWareModel.getCoursewareId(), mFragment.getmPlatformCourseId(),
						courseWareModel.getType(), resourceUrl, mFragment.getMarker());
			}
		});
		mCbCourseWare.setAdapter(adapter);
		// The label's checked state follows the popup's open and closed state.
		mCbCourseWare.setOnPopupWindowListener(new BaseComboBox.OnPopupWindowListener() {
			@Override
			public void onOpen(BaseComboBox baseComboBox) {
				mCtvCourseWare.setChecked(true);
			}

			@Override
			public void onClose(BaseComboBox baseComboBox) {
				mCtvCourseWare.setChecked(false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tv_pdf_course_ware){
			if(mFragment == null){
				return;
			}
			// Highlights the courseware that is playing and sizes the popup to the adapter's item
			// width before showing it.
			int index = mFragment.getParamCoursewareListResultData().getCourseWareModelIndex(mFragment.getParamCourseWareId());
			//设置ListView默认选中项
			((VideoCourseWareAdapter) mCbCourseWare.getAdapter()).setPlayIndex(index);
			int width = ((VideoCourseWareAdapter) mCbCourseWare.getAdapter()).getItemViewWidth();
			mCbCourseWare.setDropDownViewWidth(width);
			mCbCourseWare.showDropDownView();
		}else if (v.getId() == R.id.btn_player_zoomin) {
			// Forwards the zoom click to the fragment with code 2.
			if (mFragment != null && mFragment instanceof PdfViewerFragment) {
				((PdfViewerFragment) mFragment).onClick(v, 2);
			}
		}
	}

	/**
	 * When dur <= 0 the bar runs in page mode: with position 3 and totalCount 10, the max becomes
	 * 9 and the progress 2, and the bar is enabled. Otherwise it runs in timed mode: the left
	 * label shows "position/length", the right label shows formatted progress over duration, the
	 * max becomes dur - 1 and the bar is disabled.
	 */
	public void setProgress(int position, int totalCount, int progress, int dur) {
		//设置进度
		if (dur <= 0) {
			int size = mFragment.getLength();
			mTvBottomLeft.setText(String.valueOf(position));
			mTvBottomRight.setVisibility(View.VISIBLE);
			mTvBottomRight.setText(String.valueOf(size));
			// setMaxValue resets the progress to 0, so the progress must be set after it.
			seekBar.setMaxValue(totalCount);
			seekBar.setProgress(position - 1);
			seekBar.setThumb(getResources().getDrawable(R.drawable.pdfviewer_seekbar_thumb));
			seekBar.setEnabled(true);
		} else {
			int size = mFragment.getLength();
			mTvBottomLeft.setText(String.valueOf(position) + "/"
					+ String.valueOf(size));
			mTvBottomRight.setVisibility(View.VISIBLE);
			String cntString = String.format("%s/%s", FormaterUtil.formatSecond(progress),FormaterUtil.formatSecond(dur));
			mTvBottomRight.setText(cntString);
			mTvBottomRight.setVisibility(View.VISIBLE);
			seekBar.setMaxValue(dur);
			seekBar.setProgress(progress);
			seekBar.setThumb(getResources().getDrawable(R.drawable.pdfviewer_seekbar_thumb_disable));
			seekBar.setEnabled(false);
		}
	}
}

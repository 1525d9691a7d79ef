/*
 * Overlay of reading controls for a PDF fragment: a title, a back button, a page label, an
 * optional time label and a seek bar. Only the constructor that takes a fragment inflates the
 * layout and wires the controls; the other constructors leave every view field unset. Dragging the
 * seek bar updates the page label live, and releasing it moves the fragment's HBPdfView to the
 * chosen page. setProgress switches the bar between an enabled page mode and a disabled timed
 * mode. The fragment is cast to PdfViewerFragment for key, handout and click handling.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.ResourceModel;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.videoplayer.VideoCourseWareAdapter;
import com.hb.studycontrol.ui.widget.BaseComboBox;
import com.hb.studycontrol.util.FormaterUtil;

import java.util.List;

public class PdfReaderControlView extends RelativeLayout implements View.OnClickListener {

	private CheckedTextView mCtvCourseWare;
	private RelativeLayout mTopView;
	private RelativeLayout mLayoutControllView;
	private BaseComboBox mCbCourseWare;

	private Context mContext;
	private StudyViewBaseFragment mFragment;
	private TextView mTvTitle;
	private ImageView mBtnBack;
	private PdfSeekBar seekBar;
	private TextView	mTvBottomLeft;
	private TextView	mTvBottomRight;

	public PdfReaderControlView(Context context, StudyViewBaseFragment fragment) {
		super(context);
		init(context, fragment);
	}

	public PdfReaderControlView(Context context) {
		super(context);
	}

	public PdfReaderControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PdfReaderControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returning early on a null fragment skips inflation and control wiring, so no child views are
	 * found.
	 */
	private void init(Context context, StudyViewBaseFragment fragment) {
		mContext = context;
		mFragment = fragment;
		if (mFragment == null) {
			return;
		}
		// Inflating with this as the root attaches the layout to this view and returns this, so
		// showing or hiding mLayoutControllView toggles the whole overlay.
		mLayoutControllView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pdf_control_view, this);
		findControl();
		initControl();
	}

	private void findControl() {
		mTopView = (RelativeLayout) findViewById(R.id.layout_top_view);
		mTvTitle = (TextView)findViewById(R.id.tv_pdf_title);
		mBtnBack = (ImageView)findViewById(R.id.btn_player_zoomin);
		mTvBottomLeft = (TextView)findViewById(R.id.pdf_read_progress_left);
		mTvBottomRight = (TextView)findViewById(R.id.pdf_read_progress_right);
		seekBar = (PdfSeekBar)findViewById(R.id.pdf_flip_seekbar);
	}

	private void initControl() {
		seekBar.setOnPdfSeekBarChangeListener(new PdfSeekBar.OnPdfSeekBarChangeListener() {
			@Override
			public void onProgressChanged(PdfSeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags update the label here, because programmatic updates come through
				// setProgress, which sets the label itself. The bar is zero-based: progress 4 with
				// a length of 20 shows "5/20".
				if (fromUser == true){
					mTvBottomLeft.setText(progress + 1 + "/"+ mFragment.getLength());
				}
			}
			@Override
			public void onStopTrackingTouch(PdfSeekBar deekBar) {
				// The bar holds currentPage - 1 (see setProgress), so adding one turns it back
				// into the page number passed to moveToPage.
				int currentProgress= deekBar.getProgress();
				if(mFragment != null) {
					((HBPdfView) mFragment.getViewCore()).moveToPage(currentProgress+1);
				}
			}

			@Override
			public void onStartTrackingTouch(PdfSeekBar seekBar) {
			}
		});

		((PdfViewerFragment)mFragment).setOnKeyDownListener( new PdfViewerFragment.OnKeyDownListener() {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
					event.getRepeatCount();
				}
				// Returns false for every key, including back, so this listener never consumes the
				// event.
				return false;
			}
		});


		// The back button is routed through this view's onClick, which forwards it to the
		// fragment.
		mBtnBack.setOnClickListener(this);

	}

	/**
	 * totalTime chooses the mode. At zero or below, the bar spans totalPage and sits at
	 * currentPage - 1 with the normal thumb and stays draggable. Above zero, the bar spans
	 * totalTime seconds and sits at sencodPage, the right label shows elapsed and total time
	 * formatted by formatSecond, and the bar is disabled with the disabled thumb. In both modes
	 * the left label uses the fragment's length, not totalPage.
	 */
	public void setProgress(int currentPage, int totalPage,int sencodPage, int totalTime) {

		if (totalTime <= 0) {
			int length = mFragment.getLength();
			mTvBottomLeft.setText(currentPage+"/"+length);
			seekBar.setMaxValue(totalPage);
			seekBar.setProgress(currentPage - 1);
			Drawable drawable = getResources().getDrawable(R.drawable.pdfviewer_seekbar_thumb);
			seekBar.setThumb(drawable);
			seekBar.setEnabled(true);
		} else {
			int length = mFragment.getLength();

			mTvBottomLeft.setText(currentPage+"/"+length);

			mTvBottomRight.setVisibility(VISIBLE);

			String showText = String.format("%s/%s", FormaterUtil.formatSecond(sencodPage),FormaterUtil.formatSecond(totalTime));
			mTvBottomRight.setText(showText);
			mTvBottomRight.setVisibility(VISIBLE);
			seekBar.setMaxValue(totalTime);
			seekBar.setProgress(sencodPage);
			Drawable drawable = getResources().getDrawable(R.drawable.pdfviewer_seekbar_thumb_disable);
			seekBar.setThumb(drawable);
			seekBar.setEnabled(false);
		}
	}


	/**
	 * Acts only when the overlay is not already visible; for handout documents it leaves the
	 * overlay hidden.
	 */
	public void showControlView() {
		if (mLayoutControllView != null && mLayoutControllView.getVisibility() != VISIBLE) {
			if(((PdfViewerFragment)mFragment).isHandOutType()) {
				// handout documents keep the controls hidden
			} else {
				mLayoutControllView.setVisibility(VISIBLE);
			}
		}
	}

	public void hideControlView() {
		if (mLayoutControllView != null && mLayoutControllView.getVisibility() == VISIBLE) {
			mLayoutControllView.setVisibility(GONE);
		}
	}

	public boolean isVisibleControlView() {
		if (mLayoutControllView != null && mLayoutControllView.getVisibility() == VISIBLE) {
			return true;
		}
		return false;
	}

	/**
	 * Finds the current courseware's index in the play list, taking 0 when the index is past the
	 * end. It then prefers the name from the first chapter whose courseware list contains an equal
	 * model (indexOf compares with equals), and falls back to the play-list model's own name. The
	 * title is left unchanged when the result data is null or the play list is empty.
	 */
	public void setPdfTitle() {
		if(mFragment == null) return;
		String coursewareName = null;
		int courseWareIndex = 0;

		GetCourseResourceInfoResultData paramCoursewareListResultData = mFragment.getParamCoursewareListResultData();
		if(paramCoursewareListResultData != null) {
			courseWareIndex = paramCoursewareListResultData.getCourseWareModelIndex(mFragment.getParamCourseWareId());
			int coursePosition = mFragment.getParamCoursewareListResultData().getCoursewarePlayList().size();
			if(coursePosition == 0) return;
			// For example, an index of 5 in a list of 3 entries is reset to 0, the first
			// courseware.
			if (courseWareIndex > coursePosition -1 ) {
				courseWareIndex = 0;
			}
			CourseWareModel courseWareCourseModel = mFragment.getParamCoursewareListResultData().getCoursewarePlayList().get(courseWareIndex);
			List<ChapterModel> mChapterList = mFragment.getParamChapterList();
			for (ChapterModel item : mChapterList) {
				int index1 = item.getCoursewareList().indexOf(courseWareCourseModel);
				if (index1 >= 0) {
					coursewareName = item.getCoursewareList().get(index1).getCoursewareName();
					break;
				}
			}

			if (coursewareName == null) {
				coursewareName = courseWareCourseModel.getCoursewareName();
			}
			mTvTitle.setText(coursewareName);
		}
	}

	/**
	 * Builds a drop-down of the courseware play list bound to mCtvCourseWare, whose checked state
	 * follows the drop-down being open or closed.
	 */
	private void initPlaCourseWareComboBox() {
		if(mFragment == null) return;
		mCbCourseWare = new BaseComboBox(mFragment.getActivity());
		mCbCourseWare.setBindView(mCtvCourseWare, Gravity.CENTER);
		final VideoCourseWareAdapter adapter = new VideoCourseWareAdapter(mFragment.getActivity());
		adapter.setData(mFragment.getParamCoursewareListResultData().getCoursewarePlayList());
		adapter.setOnClickListener(new VideoCourseWareAdapter.OnClickListener(){

			@Override
			public void onListItemClick(View v, int position) {
				CourseWareModel item = adapter.getData().get(position);
				mCbCourseWare.closeDropDownView();
				// Items without resources only close the drop-down. Otherwise study restarts with
				// the item's id and type and the first resource's URL, using an empty string when
				// that URL is null.
				if(item.getResList().size() == 0) return;
				String cdnurl = item.getResList().get(0).getResUrl() == null ? "" : item.getResList().get(0).getResUrl();
				mFragment.initStudyPlay(item.getCoursewareId(), mFragment.getmPlatformCourseId(), item.getType(), cdnurl, mFragment.getMarker());
			}
		});


		mCbCourseWare.setAdapter(adapter);
		mCbCourseWare.setOnPopupWindowListener(new BaseComboBox.OnPopupWindowListener() {

			@Override
			public void onOpen(BaseComboBox comboBox) {
				mCtvCourseWare.setChecked(true);

			}

			@Override
			public void onClose(BaseComboBox comboBox) {
				mCtvCourseWare.setChecked(false);
			}
		});


	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_pdf_course_ware) {
		} else if (view.getId() == R.id.btn_player_zoomin){
			// The click is forwarded with argument 1, and only when the fragment is a
			// PdfViewerFragment.
			if(mFragment != null && mFragment instanceof PdfViewerFragment) {
				((PdfViewerFragment)mFragment).onClick(view, 1);
			}
		}
	}
}

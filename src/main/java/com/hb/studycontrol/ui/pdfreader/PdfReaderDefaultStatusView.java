/*
 * Shows the loading and error overlay for a PDF reader and turns reader events into study-timing
 * calls and outer notifications. Only the (Context, fragment) constructor runs init, which
 * inflates the layout, looks up the overlay views and then registers listeners on the fragment's
 * handler and touch view. State callbacks do three things: PLAYING starts StudyTimeService, PAUSE
 * pauses it, and LOADING shows a load message. Page-change callbacks become progress updates that
 * go to the outer listener and, when the document is not a handout, to the fragment's separator
 * method. Every relay is skipped when the outer listener is null.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.studycontrol.R;
import com.hb.studycontrol.biz.StudyTimeService;
import com.hb.studycontrol.ui.StudyStatus;
import com.hb.studycontrol.ui.StudyStatusBaseView;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.widget.LoadDataProgressView;

public class PdfReaderDefaultStatusView extends StudyStatusBaseView {

	/**
	 * Holds whatever setStudyStatus stores; getStudyStatus fills it with NODATA on first read if
	 * nothing was set.
	 */
	protected StudyStatus mStatus;

	private Context mContext;
	private StudyViewBaseFragment mFragment;

	// 记录打点间隔
	private int recordInterval = 0;
	/**
	 * Optional outer listener; each relay checks it for null before calling it.
	 */
	private OnPlayerStateChangeListener mStateLs;

	private View mLayoutError;

	/**
	 * Container whose visibility is switched together with the lock state of mLoadView.
	 */
	private View mLayoutLoadView;

	private LoadDataProgressView mLoadView;

	protected StudyViewBaseFragment mDependView;

	public interface OnPlayerStateChangeListener {

		public void onStateChanged(HBPdfView mHBPdfView, StudyStatus state, int progress);

		public void onPlayProgressUpdate(HBPdfView mHBPdfView, int totalTime, int currentTime);

		public boolean onError(HBPdfView mHBPdfView);

	}

	/**
	 * The fragment must be a PdfViewerFragment whose touch view is a PdfReaderDefaultTouchView,
	 * because initControl casts to both types.
	 */
	public PdfReaderDefaultStatusView(Context context, StudyViewBaseFragment fragment) {
		super(context);
		init(context, fragment);
	}

	public PdfReaderDefaultStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PdfReaderDefaultStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PdfReaderDefaultStatusView(Context context) {
		super(context);
	}

	/**
	 * findControl must run before initControl so that the overlay fields exist before any
	 * registered callback touches them.
	 */
	private void init(Context context, StudyViewBaseFragment fragment) {
		mContext = context;
		mFragment = fragment;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.pdf_status_view, this);
		findControl(view);
		initControl();
	}

	public void findControl(View view) {
		mLayoutError = view.findViewById(R.id.layout_error);
		mLayoutLoadView = view.findViewById(R.id.layout_loadview);
		mLoadView = (LoadDataProgressView) view.findViewById(R.id.loadview);
	}

	public void initControl() {
		// With no fragment, no listeners are registered and the view stays inert.
		if (mFragment == null) {
			return;
		}
		((PdfViewerFragment) mFragment).getHandler().setHBPDFPlayerListener(
				new PdfHandler.HBPDFPlayerListener() {

					@Override
					public void onStateChanged(HBPdfView mHBPdfView, StudyStatus status, int progress) {
						// Once the activity is gone, timing is stopped and all UI work for this
						// event is skipped.
						if (isFinishing()) {
							destroyPlay();
							return;
						}
						if (status == StudyStatus.PLAYING) {
							unLockLoadData();
							setBackgroundColor(getResources().getColor(R.color.transparent));
							// 开始播放,通知Service开始计时
							if (mFragment.getCurrentCourseWareProgress() != 100.0) {
								StudyTimeService.getInstance().startService();
							}
							mLayoutError.setVisibility(View.GONE);
						} else if (status == StudyStatus.PAUSE) {
							// 暂停播放,通知Service暂停
							if (mFragment.getCurrentCourseWareProgress() != 100.0) {
								StudyTimeService.getInstance().pauseService();
							}
						} else if (status == StudyStatus.LOADING) {
							// A progress of 45 is formatted into the load_file string and shown. A
							// progress of 0 leaves the load view as it is, but the error layout is
							// still hidden and the background still turns white.
							if (progress != 0) {
								String strFormat = mFragment.getActivity().getResources()
										.getString(R.string.load_file);
								String loadMeg = String.format(strFormat, progress);
								lockLoadData(loadMeg);
							}
							mLayoutError.setVisibility(View.GONE);
							setBackgroundColor(getResources().getColor(R.color.white));
						}
						// The outer listener gets the fragment's view core, not the view passed
						// into this callback.
						if (mStateLs != null) {
							mStateLs.onStateChanged((HBPdfView) mFragment.getViewCore(), status,
									progress);
						}
					}

					@Override
					public boolean onError(HBPdfView mHBPdfView) {
						if (mStateLs != null) {
							mStateLs.onError(mHBPdfView);
						}

						// Returns false whatever the outer listener answers.
						return false;
					}
				});
		((PdfReaderDefaultTouchView) mFragment.getTouchView()).setOnPageNoChangeListener(new PdfReaderDefaultTouchView.OnPageNoChangeListener() {

			@Override
			public void onPageChange(int pageNo) {
				if (mFragment == null) {
					return;
				}
				// The fragment length is passed as the total and the page number as the current
				// value.
				int totalTime = mFragment.getLength();
				HBPdfView mHbPdfView = (HBPdfView) mFragment.getViewCore();
				onPlayProgressUpdate(mHbPdfView, totalTime, pageNo);
			}
		});

	}

	// 页码变化时通知进度更新
	public void onPlayProgressUpdate(HBPdfView mHBPdfView, int totalTime, int currentTime) {
		if (isFinishing()) {
			destroyPlay();
			return;
		}
		if (mFragment == null) {
			return;
		}
		if (mStateLs != null) {
			mStateLs.onPlayProgressUpdate((HBPdfView) mFragment.getViewCore(), totalTime,
					currentTime);
		}

		// Handout documents skip the fragment's courseware-progress separator update.
		if (!((PdfViewerFragment) mFragment).isHandOutType()) {
			mFragment.onCourseWareProgressUpdateSeparator();
		}
	}

	@Override
	protected void onChangedStatus() {

	}

	@Override
	public void setStudyStatus(StudyStatus status) {
		mStatus = status;
	}

	@Override
	public StudyStatus getStudyStatus() {
		if (mStatus == null) {
			mStatus = StudyStatus.NODATA;
		}
		return mStatus;
	}

	@Override
	public void setDependView(StudyViewBaseFragment dependView) {
		mDependView = dependView;
	}

	/**
	 * Returns false with no fragment, so callbacks carry on. Returns true when the activity is
	 * null or finishing.
	 */
	private boolean isFinishing() {
		if(mFragment == null){
			return false;
		}
		Activity activity = mFragment.getActivity();
		if (activity == null || activity.isFinishing()) {
			return true;
		}
		return false;
	}

	// 销毁播放
	public void destroyPlay() {
		// The service is stopped only when a fragment is attached.
		if(mFragment != null){
			StudyTimeService.getInstance().stopService();
		}
		
	}

	/**
	 * Does nothing when the load view was not found. Otherwise it also hides the container.
	 */
	public void unLockLoadData() {
		if (mLoadView != null) {
			mLoadView.unLockLoadData();
			mLayoutLoadView.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike the message overload, this leaves the container's visibility unchanged.
	 */
	public void lockLoadData() {
		if (mLoadView != null) {
			mLoadView.lockLoadData();
		}
	}

	public void lockLoadData(String loadMsg) {
		if (mLoadView != null) {
			mLoadView.lockLoadData(loadMsg);
			mLayoutLoadView.setVisibility(View.VISIBLE);
		}
	}

	public boolean isLockLoadData() {
		if (mLoadView != null) {
			return mLoadView.isLockLoadData();
		}
		return false;
	}

	public void setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
		mStateLs = listener;
	}
}

/*
 * Drives a compact playback overlay for study videos: it inflates a layout with play/pause,
 * previous/next, a seek bar, time labels and three drop-down lists (courseware, handout, bitrate),
 * and forwards every user action to the owning fragment. Only the constructor that takes a
 * fragment calls init, which inflates the layout, looks up the views, wires listeners and then
 * builds the combo boxes. The fragment supplies the courseware list and the current courseware id;
 * picks in the lists or the previous/next buttons call initStudyPlay on it, while
 * updateSwitchButton keeps the button enable state and the highlighted list row in step. Player
 * callbacks flow back in to refresh the play icon, seek bar and time labels.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.net.model.course.ResourceModel;
import com.hb.studycontrol.net.model.study.PlayModel;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.widget.BaseComboBox;
import com.hb.studycontrol.util.FormaterUtil;
import com.hb.vplayer.PlayerStates;
import com.hb.vplayer.PlayerViewInterface;

/**
 * Serves as the click listener for every control and as the player state listener, so onClick and
 * the OnPlayerStateChangeListener callbacks carry all UI updates.
 */
public class VideoPlayerSmallControlView extends RelativeLayout  implements View.OnClickListener,VideoPlayerDefaultStatusView.OnPlayerStateChangeListener {

	/**
	 * Offsets added to the current courseware index in updateSwitchButton: 0 keeps the current
	 * item, -1 targets the previous one, 1 the next one.
	 */
	private final int INIT_SWICH_BTN = 0;
	private final int PRE_SWICH_BTN = -1;
	private final int NEXT_SWICH_BTN = 1;
	/**
	 * Set to true in onStateChanged when END arrives with the seek bar within one unit of its max,
	 * and reset to false when the user picks from the courseware or bitrate list; when true at
	 * END, the courseware list is closed and the play icon is shown.
	 */
	private boolean isAutoChange = false;

	// 播放视频列表
	private BaseComboBox mCbCourseWare;
	// 播放讲义列表
	private BaseComboBox mCbHandOut;
	// 播放码率
	private BaseComboBox mCbVideoLevel;
	/**
	 * Kept as a field because its own click listener calls setPlayIndex on it.
	 */
	private VideoLevelAdapter videoLevelAdapter;

	private StudyViewBaseFragment mFragment;

	private Context mContext;

	// 当前播放文件所在的位置
	private int mEndVideoCount = 0;
	/**
	 * Toggled by the handout text button; when true, the label offers to hide the handout, and the
	 * value is passed to onHandOutViewShow.
	 */
	private boolean isHandOutShow = false;

	private TextView mTvTime, mTvTotalTime;
	private SeekBar mSkbPlayProgress;

	// 隐藏一切控制条
	private View mLayoutControl;
	// 顶部区域的控件
	private View mLayoutControlTop;
	// 底部区域的控件
	private View mLayoutControlBottom;
	// 返回按钮
	private ImageView mBtnBack;
	// 锁屏功能
	private ImageView mBtnLock;
	// 切换课件
	private CheckedTextView mCtvCourseWare;
	// 切换讲义文件夹
	private CheckedTextView mCtvCourseHandOutDir;
	// 展开或者收起讲义
	private TextView mTvCourseHandOutFile;
	// 播放/暂停按钮
	private ImageView mBtnPlay;
	// 上一课件按钮
	private ImageView mBtnPre;
	// 切换下一课件
	private ImageView mBtnNext;
	// 切换码率
	private CheckedTextView mCtvLevel;
	// 全屏和小窗的切换按钮
	private ImageView mBtnZoomout;

	/**
	 * Optional listener told of every new position from onPlayheadUpdated.
	 */
	private VideoPlayerDefaultControlView.OnPlayerProgressChangeListener onPlayerProgressChangeListener;

	

	/**
	 * The constructors without a fragment never call init, so no layout is inflated and every view
	 * field stays null; only the fragment constructor yields a working control.
	 */
	public VideoPlayerSmallControlView(Context context) {
		super(context);
	}

	public VideoPlayerSmallControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoPlayerSmallControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VideoPlayerSmallControlView(Context context, StudyViewBaseFragment fragment) {
		super(context);
		this.init(context, fragment);
	}

	private void init(Context context, StudyViewBaseFragment fragment) {
		this.mContext = context;
		this.mFragment = fragment;
		// With no fragment, the method returns before inflating, leaving the view empty.
		if(this.mFragment==null) return ;
		// Inflating with this as the root adds the layout's children directly to this view; it
		// must run before findControl, which looks them up.
		LayoutInflater.from(context).inflate(R.layout.videoplayer_small_control_view, this);

		findControl();
		initControl();
	}

	private void findControl() {
		mLayoutControl = findViewById(R.id.layout_player_control);
		
		mLayoutControlTop = findViewById(R.id.layout_player_top);
		mLayoutControlBottom = findViewById(R.id.layout_player_bottom);
		mBtnBack = (ImageView) findViewById(R.id.btn_player_back);
		mCtvCourseWare = (CheckedTextView) findViewById(R.id.tv_player_course_ware);
		
		mBtnPlay = (ImageView) findViewById(R.id.btn_player_play);
		mBtnPre = (ImageView) findViewById(R.id.btn_player_pre);
		mBtnNext = (ImageView) findViewById(R.id.btn_player_next);
		mTvTime = (TextView) findViewById(R.id.tv_player_time);
		mTvTotalTime = (TextView) findViewById(R.id.tv_player_duration);
		mCtvLevel = (CheckedTextView) findViewById(R.id.tv_player_video_level);
		mBtnLock = (ImageView) findViewById(R.id.iv_player_lock);
		mSkbPlayProgress = (SeekBar) findViewById(R.id.skb_player_progress);
		// This field is bound to the btn_player_zoomin id, which is also the id matched in
		// onClick.
		mBtnZoomout = (ImageView) findViewById(R.id.btn_player_zoomin);
		mCtvCourseHandOutDir = (CheckedTextView) findViewById(R.id.ctv_player_course_handout_dir);
		mTvCourseHandOutFile = (TextView) findViewById(R.id.ctv_player_course_handout_file);
		
	}

	private void initControl() {
		// For the handout type, the courseware switcher, handout controls, previous/next and
		// bitrate buttons are hidden; the cast means the fragment must be a VideoPlayerFragment.
		if (((VideoPlayerFragment)mFragment).isHandOutType()) {
			if(mCtvCourseWare.getVisibility()==View.VISIBLE)
				mCtvCourseWare.setVisibility(View.GONE);
			if(mTvCourseHandOutFile.getVisibility()==View.VISIBLE)
				mTvCourseHandOutFile.setVisibility(View.GONE);
			if(mCtvCourseHandOutDir.getVisibility()==View.VISIBLE)
				mCtvCourseHandOutDir.setVisibility(View.GONE);
			if(mBtnPre.getVisibility()==View.VISIBLE)
				mBtnPre.setVisibility(View.GONE);
			if(mBtnNext.getVisibility()==View.VISIBLE)
				mBtnNext.setVisibility(View.GONE);
			if(mCtvLevel.getVisibility()==View.VISIBLE)
				mCtvLevel.setVisibility(View.GONE);
		}
		// isHandOutShow starts false, so the label starts as the show-handout text.
		if(!isHandOutShow) {
			mTvCourseHandOutFile.setText(getResources().getString(R.string.player_show_handout));
		}
		
		
		// 如果是图片文字就默认展示讲义，否则不展示
		if (!((VideoPlayerFragment)mFragment).isHandOutType()) {
			// Courseware type 4 shows the handout directory and toggle, and any other type hides
			// them; if no courseware matches the id, the visibility declared in the layout stays.
			CourseWareModel courseWareModel = mFragment.getParamCoursewareListResultData()
					.getCourseWareModelById(mFragment.getParamCourseWareId());
			if (courseWareModel != null) {
				if (courseWareModel.getType() != 4) {
					mCtvCourseHandOutDir.setVisibility(GONE);
					mTvCourseHandOutFile.setVisibility(GONE);
				} else {
					mCtvCourseHandOutDir.setVisibility(VISIBLE);
					mTvCourseHandOutFile.setVisibility(VISIBLE);
				}
			}
		}

		mBtnBack.setOnClickListener(this);
		mCtvCourseWare.setOnClickListener(this);
		
		mCtvCourseHandOutDir.setOnClickListener(this);
		mTvCourseHandOutFile.setOnClickListener(this);
		mBtnPlay.setOnClickListener(this);
		mBtnPre.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mCtvLevel.setOnClickListener(this);
		mBtnLock.setOnClickListener(this);

		// The top and bottom bars share the listener, but onClick matches neither id, so taps on
		// them do nothing there.
		mLayoutControlTop.setOnClickListener(this);
		mLayoutControlBottom.setOnClickListener(this);

		mBtnZoomout.setOnClickListener(this);

		mSkbPlayProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A seek is sent only when the thumb is released; onProgressChanged is empty, so
				// dragging does not seek continuously.
				if (null != mFragment) {
					int progress = seekBar.getProgress();
					mFragment.seek(progress);
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});

		// 设置通用数据
		initControlUI();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_player_back) {
			if(null == mFragment) return;
			mFragment.getActivity().finish();
		} else if (v.getId() == R.id.tv_player_course_ware) {
			if(null == mFragment) return;
			// The playing row is marked before the list opens so it shows as current; the popup
			// width comes from the adapter's item width.
			int playIndex = mFragment.getParamCoursewareListResultData()
					.getCourseWareModelIndex(mFragment.getParamCourseWareId());

			((VideoCourseWareAdapter) mCbCourseWare.getAdapter()).setPlayIndex(playIndex);
			int width = ((VideoCourseWareAdapter) mCbCourseWare.getAdapter()).getItemViewWidth();
			mCbCourseWare.setDropDownViewWidth(width);
			mCbCourseWare.showDropDownView();
		} else if (v.getId() == R.id.ctv_player_course_handout_dir) {
			// Opens the handout list under its button, using the adapter's item width.
			int width = ((VideoHandOutAdapter) mCbHandOut.getAdapter()).getItemViewWidth();
			mCbHandOut.setDropDownViewWidth(width);
			mCbHandOut.showDropDownView();
		} else if (v.getId() == R.id.btn_player_play) {
			if(null == mFragment) return;
			// Chooses pause or start from isPlaying; the icon itself changes later, in
			// onStateChanged on PLAY or PAUSE.
			if (mFragment.isPlaying()) {
				mFragment.pauseStudy();
			} else {
				mFragment.startStudy();
			}

		} else if (v.getId() == R.id.btn_player_pre) {

			onClickPre();

		} else if (v.getId() == R.id.btn_player_next) {
			onClickNext();
		} else if (v.getId() == R.id.tv_player_video_level) {
			if(null == mFragment) return;
			int width = ((VideoLevelAdapter) mCbVideoLevel.getAdapter()).getItemViewWidth();
			int height = ((VideoLevelAdapter) mCbVideoLevel.getAdapter()).getListViewHeight();
			mCbVideoLevel.setDropDownViewWidth(width);
			// The bitrate list opens upward with an explicit height taken from the adapter.
			mCbVideoLevel.showDropUpView(height);
		} else if (v.getId() == R.id.ctv_player_course_handout_file) {
			// Flips the flag and the label together, then tells the fragment whether the handout
			// should be shown.
			if(!isHandOutShow) {
				isHandOutShow = true;
				mTvCourseHandOutFile.setText(getResources().getString(R.string.player_hide_handout));
			} else {
				isHandOutShow = false;
				mTvCourseHandOutFile.setText(getResources().getString(R.string.player_show_handout));
			}
			mFragment.onHandOutViewShow(isHandOutShow);
		} else if (v.getId() == R.id.iv_player_lock) {
			// 锁屏暂未处理
		} else if (v.getId() == R.id.btn_player_zoomin) {
			if(null == mFragment) return;
			// The zoom tap is forwarded with code 2, and only when the fragment is a
			// VideoPlayerFragment.
			if(mFragment instanceof VideoPlayerFragment) {
				((VideoPlayerFragment)mFragment).onClick(v, 2);
			}
		}
	}

	/**
	 * 更新播放时间和播放进度
	 * 
	 * @param isChangedProgress
	 *            为true时p有效，否则自己取当前播放的进度
	 * @param p
	 *            传入播放的进度
	 */
	private void updatePlayTime(boolean isChangedProgress, int p) {
		if(null == mFragment) {
			return;
		}
		// The update runs only while the control view is shown; a later call while visible brings
		// the bar and labels up to date again.
		if (mFragment.getControlView().isShown()) {
			int position = mFragment.getCurPosition();
			// onPlayheadUpdated passes true, so the given position is used instead of the one just
			// read from the fragment.
			if (isChangedProgress) {
				position = p;
			}

			int lenght = mFragment.getLength();// 总时长
			// The max is reset on each call so the bar uses the same units as getLength; for
			// example length 600 and position 150 put the thumb at a quarter, and both values go
			// through formatSecond for the labels.
			mSkbPlayProgress.setMax(lenght);
			mSkbPlayProgress.setProgress(position);

			String curTime = FormaterUtil.formatSecond(position);
			mTvTime.setText(curTime);

			String totalTime = FormaterUtil.formatSecond(lenght);
			mTvTotalTime.setText(totalTime);

		}
	}



	/**
	 * Reports whether the fragment's touch view has a press in progress, casting it to
	 * VideoPlayerDefaultTouchView; returns false when the fragment has no touch view.
	 */
	public boolean isTouchDowning() {
		if (null != mFragment.getTouchView()) {
			return ((VideoPlayerDefaultTouchView) mFragment.getTouchView()).isDowning();
		}
		return false;
	}

	// /////////// 初始化bottom的三个平台区域 /////////////////

	/**
	 * 初始化播放视频的数据、播放讲义的数据、切换码率的数据
	 */
	public void initControlUI() {
		// The courseware combo must be built before updateSwitchButton, which calls setPlayIndex
		// on that combo's adapter.
		if (!((VideoPlayerFragment)mFragment).isHandOutType()) {
			// 设置课件播放列表
			initPlaCourseWareComboBox();
			// 设置播放显示
			updateSwitchButton(INIT_SWICH_BTN);

			// 初始化播放码率
			initVideoLevel();
			// 初始化讲义列表
			initHandOutComboBox();
		}
	}

	/**
	 * 初始化播放显示
	 * 
	 * @param plus 里面传入的参数视当前播放还是上一个或者下一个而增加或者减少
	 */
	@SuppressWarnings("static-access")
	private int updateSwitchButton(int plus) {
		// Returns -1 when there is no fragment or the courseware list is missing or empty; the
		// previous/next handlers treat that as nothing to play.
		if(null == mFragment) return -1;
		GetCourseResourceInfoResultData model = mFragment.getParamCoursewareListResultData();
		if (model == null || model.getCoursewarePlayList().size() == 0) {
			return -1;
		}

		// The target is the current index plus the offset; with five items, current 2 and offset 1
		// give 3, so both buttons are enabled, while current 3 and offset 1 give 4, the last item,
		// which disables next.
		int position = model.getCourseWareModelIndex(mFragment.getParamCourseWareId());
		position += plus;
		if (position == 0) {
			mBtnPre.setEnabled(false);
			mBtnNext.setEnabled(true);

		} else if (position > 0 && position < model.getCoursewarePlayList().size() - 1) {
			mBtnPre.setEnabled(true);
			mBtnNext.setEnabled(true);
		} else {
			mBtnPre.setEnabled(true);
			mBtnNext.setEnabled(false);
		}
		((VideoCourseWareAdapter) mCbCourseWare.getAdapter()).setPlayIndex(position);

		// The target index is returned without a range check, so callers test it before using it.
		return position;

	}

	/**
	 * 初始化播放课件（切换课件）
	 */
	private void initPlaCourseWareComboBox() {
		if (mFragment == null) {
			return;
		}
		// A new combo box is created on each call and anchored centred to the courseware button.
		mCbCourseWare = new BaseComboBox(mFragment.getActivity());
		mCbCourseWare.setBindView(mCtvCourseWare, Gravity.CENTER);
		VideoCourseWareAdapter pAdapter = new VideoCourseWareAdapter(mFragment.getActivity());
		pAdapter.setData(mFragment.getParamCoursewareListResultData().getCoursewarePlayList());
		pAdapter.setOnClickListener(new VideoCourseWareAdapter.OnClickListener() {
			@Override
			public void onListItemClick(View v, int position) {
				isAutoChange = false;
				CourseWareModel temp = (CourseWareModel) mCbCourseWare.getAdapter().getData().get(position);
				mCbCourseWare.closeDropDownView();
				// A courseware with no resources is ignored once the list has closed.
				if (temp.getResList().size() == 0) {
					return;
				}
				// The first resource's URL is used, and a null URL becomes an empty string.
				String url = ((ResourceModel) temp.getResList().get(0)).getResUrl() == null ? ""
						: ((ResourceModel) temp.getResList().get(0)).getResUrl();
				mFragment.initStudyPlay(temp.getCoursewareId(), mFragment.getmPlatformCourseId(), temp.getType(), url,
						mFragment.getMarker());
				// The buttons and highlight are recomputed with offset 0 from the fragment's
				// current courseware id.
				updateSwitchButton(0);
			}
		});
		mCbCourseWare.setAdapter(pAdapter);
		// The popup's open and close events are mirrored into the bound button's checked state;
		// the handout and bitrate combos do the same.
		mCbCourseWare.setOnPopupWindowListener(new BaseComboBox.OnPopupWindowListener() {

			@Override
			public void onOpen(BaseComboBox popupWindow) {
				mCtvCourseWare.setChecked(true);
			}

			@Override
			public void onClose(BaseComboBox popupWindow) {
				mCtvCourseWare.setChecked(false);
			}

		});
	}

	/**
	 * 初始化讲义列表
	 */
	private void initHandOutComboBox() {

		if (mFragment == null) {
			return;
		}
		mCbHandOut = new BaseComboBox(mFragment.getActivity());
		mCbHandOut.setBindView(mCtvCourseHandOutDir, Gravity.CENTER);
		VideoHandOutAdapter pAdapter = new VideoHandOutAdapter(mFragment.getActivity());
		pAdapter.setFragment(mFragment);
		// The handout list is the current courseware's sheet list; if no courseware matches the
		// id, the method returns before any adapter or listener is attached.
		CourseWareModel courseWareModel = mFragment.getParamCoursewareListResultData()
				.getCourseWareModelById(mFragment.getParamCourseWareId());
		if (courseWareModel==null) {
			return;
		}
		
		pAdapter.setData(courseWareModel.getSheetList());
		pAdapter.setOnClickListener(new VideoHandOutAdapter.OnClickListener() {
			@Override
			public void onListItemClick(View v, int position) {
				HandOutModel temp = (HandOutModel) mCbHandOut.getAdapter().getData().get(position);
				mCbHandOut.closeDropDownView();

				if (temp != null) {
					// Picking a handout seeks playback to its time point and then tells the
					// fragment which handout was chosen.
					mFragment.seek(temp.getTimePoint());
					mFragment.onHandOutSelected(temp);
				}
				
			}
		});
		mCbHandOut.setAdapter(pAdapter);
		mCbHandOut.setOnPopupWindowListener(new BaseComboBox.OnPopupWindowListener() {

			@Override
			public void onOpen(BaseComboBox popupWindow) {
				mCtvCourseHandOutDir.setChecked(true);
			}

			@Override
			public void onClose(BaseComboBox popupWindow) {
				mCtvCourseHandOutDir.setChecked(false);
			}
		});
		
		// Only for type 4 with a non-empty list, the first handout is selected at once, without a
		// seek.
		if(courseWareModel.getType()!=4) return ; 
		if (mCbHandOut.getAdapter().getData().size() == 0) return ;
		HandOutModel temp = (HandOutModel) mCbHandOut.getAdapter().getData().get(0);
		if (temp != null) {
			mFragment.onHandOutSelected(temp);
		}
	}

	/**
	 * 播放码率列表
	 */
	private void initVideoLevel() {
		if (mFragment == null) {
			return;
		}

		mCbVideoLevel = new BaseComboBox(mFragment.getActivity());
		mCbVideoLevel.setBindView(mCtvLevel, Gravity.CENTER);
		videoLevelAdapter = new VideoLevelAdapter(mFragment.getActivity());
		CourseWareModel courseWareModel = mFragment.getParamCoursewareListResultData()
				.getCourseWareModelById(mFragment.getParamCourseWareId());
		if (null == courseWareModel) {
			return;
		}
		// The rows are the current courseware's resource list, which the click handler casts to
		// PlayModel.
		videoLevelAdapter.setData(courseWareModel.getResList());
		videoLevelAdapter.setOnClickListener(new VideoLevelAdapter.OnClickListener() {
			@Override
			public void onListItemClick(View v, int position) {
				isAutoChange = false;
				// The row is marked before the list closes; the same courseware is then restarted
				// with the chosen entry's URL and the courseware's own type.
				videoLevelAdapter.setPlayIndex(position);
				PlayModel temp = (PlayModel) mCbVideoLevel.getAdapter().getData().get(position);
				mCbVideoLevel.closeDropDownView();

				if (temp == null) {
					return;
				}
				String url = temp.getUrl();
				int type = courseWareModel.getType();
				mFragment.initStudyPlay(mFragment.getParamCourseWareId(), mFragment.getmPlatformCourseId(), type, url,
						mFragment.getMarker());
				updateSwitchButton(0);
			}
		});
		mCbVideoLevel.setAdapter(videoLevelAdapter);
		mCbVideoLevel.setOnPopupWindowListener(new BaseComboBox.OnPopupWindowListener() {

			@Override
			public void onOpen(BaseComboBox popupWindow) {
				mCtvLevel.setChecked(true);
			}

			@Override
			public void onClose(BaseComboBox popupWindow) {
				mCtvLevel.setChecked(false);
			}
		});
	}

	// *********************************private method*****************************************

	/**
	 * 上一个按钮事件
	 */
	private void onClickPre() {

		// updateSwitchButton both computes the previous index and sets the buttons and highlight
		// for it; an index below zero or past the end stops here.
		int currentPosition = updateSwitchButton(PRE_SWICH_BTN);
		int length = mFragment.getParamCoursewareListResultData().getCoursewarePlayList().size();
		if (currentPosition < 0 || currentPosition >= length) {
			return;
		}

		// 找到上个课件所对应的字段重新进行播放
		CourseWareModel temp = (CourseWareModel) mFragment.getParamCoursewareListResultData().getCoursewarePlayList()
				.get(currentPosition);
		if (temp.getResList().size() == 0) {
			return;
		}
		String url = ((ResourceModel) temp.getResList().get(0)).getResUrl() == null ? ""
				: ((ResourceModel) temp.getResList().get(0)).getResUrl();
		// The id is stored before initStudyPlay so later lookups by id, such as in
		// updateSwitchButton, find the new courseware.
		mFragment.setParamCourseWareId(temp.getCoursewareId());
		
		mFragment.initStudyPlay(temp.getCoursewareId(), mFragment.getmPlatformCourseId(), temp.getType(), url,
				mFragment.getMarker());
	}

	/**
	 * 下一个按钮事件
	 */
	private void onClickNext() {

		int currentPosition = updateSwitchButton(NEXT_SWICH_BTN);
		int length = mFragment.getParamCoursewareListResultData().getCoursewarePlayList().size();
		if (length == 0) {
			return;
		}
		// Returns when the target lies past the last item or equals 0.
		if (currentPosition > length - 1 || currentPosition == 0) {
			return;
		}

		// 找到下个课件所对应的字段重新进行播放
		CourseWareModel temp = (CourseWareModel) mFragment.getParamCoursewareListResultData().getCoursewarePlayList()
				.get(currentPosition);
		if (temp.getResList().size() == 0) {
			return;
		}
		String url = ((ResourceModel) temp.getResList().get(0)).getResUrl() == null ? ""
				: ((ResourceModel) temp.getResList().get(0)).getResUrl();
		// As in onClickPre, the new id is stored before playback is started.
		mFragment.setParamCourseWareId(temp.getCoursewareId());
		
		mFragment.initStudyPlay(temp.getCoursewareId(), mFragment.getmPlatformCourseId(), temp.getType(), url,
				mFragment.getMarker());
	}

	public void setOnPlayerProgressChangeListener(
			VideoPlayerDefaultControlView.OnPlayerProgressChangeListener onPlayerProgressChangeListener) {
		// A null argument is ignored, so a listener already set stays in place.
		if (onPlayerProgressChangeListener != null) {
			this.onPlayerProgressChangeListener = onPlayerProgressChangeListener;
		}
	}

	/**
	 * 在这里监听播放完成事件 设置播放完成的事件
	 */
	
	@Override
	public void onStateChanged(PlayerViewInterface playerView, PlayerStates state) {
		// On END for non-handout content, a remaining gap of at most one unit marks the end as
		// automatic; for example max 600 and progress 599 leave 1, which sets isAutoChange.
		if (state == PlayerStates.END) {
			if(!((VideoPlayerFragment)mFragment).isHandOutType()) {
				if (mFragment == null) {
					return;
				}
				// 帧数加1 由于播放有可能存在连播的情况所以采用播放文件的总帧数-当前所在位置
				if (mSkbPlayProgress.getMax() - mSkbPlayProgress.getProgress() <= 1) {
					isAutoChange = true;
				}
				if (isAutoChange) {
					mCbCourseWare.closeDropDownView();
					mBtnPlay.setImageResource(R.drawable.player_btn_play);
				} 
			}
		} else if (state == PlayerStates.PLAY) {
			// PLAY shows the pause icon and PAUSE shows the play icon, so the button always offers
			// the opposite action.
			mBtnPlay.setImageResource(R.drawable.player_btn_pause);
		} else if (state == PlayerStates.PAUSE) {
			mBtnPlay.setImageResource(R.drawable.player_btn_play);
		}
	}

	
	/**
	 * Left empty; the interface requires it.
	 */
	@Override
	public void onGetPlayInfoSuccess() {
				
	}

	@Override
	public void onProgressChanging(PlayerViewInterface vpper, int p) {
		
	}

	@Override
	public void onPlayheadUpdated(PlayerViewInterface vppar, int playhead, int position) {
		// Updates the bar and labels from the given position, forwards it to the progress
		// listener, and sets the pause icon again on each update while playing.
		updatePlayTime(true, position);
		if (this.onPlayerProgressChangeListener != null) {
			onPlayerProgressChangeListener.onProgressChange(vppar, position);
		}
		if(mBtnPlay != null) {
			if(mFragment.isPlaying()) {
				mBtnPlay.setImageResource(R.drawable.player_btn_pause);
			}
			
		}
	}
	
	/**
	 * Left empty; touch clicks need no handling here.
	 */
	@Override
	public void onTouchClick() {
		
	}
	
}

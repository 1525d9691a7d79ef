/*
 * Builds the on-screen control bar for the study video player and links its buttons, seek bar and
 * drop-down lists to the owning study fragment. Only the constructor that takes a fragment
 * inflates the layout; it then finds the child views, wires their listeners and builds the combo
 * boxes for the courseware catalog, video quality, handouts and settings. Clicks are turned into
 * fragment calls such as play, pause, seek, initStudyPlay or VideoPlayerFragment.onClick(view, 1).
 * Player callbacks flow back through onStateChanged and onPlayheadUpdated, which update the play
 * icon, the time text, the progress bar and the handout that matches the current playhead. The
 * isAutoChange flag is cleared by every manual switch, and position caches the last playhead
 * handled.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hb.common.android.util.Log;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.Event.EventPlayerShare;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.net.model.study.PlayModel;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.StudyViewFactoryFragment;
import com.hb.studycontrol.ui.widget.BaseComboBox;
import com.hb.studycontrol.util.FormaterUtil;
import com.hb.vplayer.PlayerStates;
import com.hb.vplayer.PlayerViewInterface;

import java.util.ArrayList;

import org.android.eventbus.eventbus.EventBus;

public class VideoPlayerDefaultControlView extends RelativeLayout implements View.OnClickListener,
		VideoPlayerDefaultStatusView.OnPlayerStateChangeListener {
	/**
	 * Context passed to init; null when one of the constructors without a fragment was used.
	 */
	private Context mContext;
	/**
	 * Owning study fragment that every action and lookup goes through; several methods cast it to
	 * VideoPlayerFragment, so in practice it must be one.
	 */
	private StudyViewBaseFragment mFragment;

	/*********** 播放器控件 ************/
	// 控制栏
	private View mLayoutControl;
	// 顶部
	private View mLayoutControlTop;
	// 底部
	private View mLayoutControlBottom;
	// 课件标题
	private TextView mTvTitle;
	// 播放器返回栏
	private ImageView mBtnBack;
	// 设置栏
	private View mBtnSetting;
	// 课件目录下拉列表框
	private VideoPlayerCourseCatalogComboBox mCbCourseWare;
	/**
	 * Anchor view for the catalog drop-down; its checked state follows the popup's open or closed
	 * state.
	 */
	private CheckedTextView mCtvCourseWare;
	// 讲义下拉列表框
	private BaseComboBox mCbHandOut;
	/**
	 * Anchor for the handout list drop-down, shown only for courseware of type 3.
	 */
	private CheckedTextView mCtvCourseHandOutDir;
	// 播放控制栏
	private ImageView mBtnPlay;
	// 上一节按钮
	private ImageView mBtnPre;
	// 下一节按钮
	private ImageView mBtnNext;
	// 显示当前播放时间\总时间
	private TextView mTvTime;
	/**
	 * Toggle whose label switches between show and hide text in step with isHandOutShow.
	 */
	private TextView mTvCourseHandOutFile; // 显示隐藏讲义文件
	// 视频清晰度下拉列表框
	private BaseComboBox mCbVideoLevel;
	/**
	 * Anchor for the video quality drop-down, hidden for handout-type players.
	 */
	private CheckedTextView mCtvLevel;
	// 锁
	private ImageView mBtnLock;
	// ＳＥＫ进度条
	private SeekBar mSkbPlayProgress;
	// 放大、缩小按钮
	private ImageView mBtnZoomout;
	// 分享
	private View mBtnShare;
	// 设置
	private BaseComboBox mCbSetting;
	
	/**
	 * Offsets added by updateSwitchButton to the current courseware index: 0 keeps it, -1 steps
	 * back, 1 steps forward.
	 */
	private final int INIT_SWICH_BTN = 0;
	private final int PRE_SWICH_BTN = -1;
	private final int NEXT_SWICH_BTN = 1;
	/**
	 * Starts true; cleared by any manual courseware or quality switch, and read in onStateChanged
	 * when playback ends.
	 */
	private boolean isAutoChange = true;
	private int mEndVideoCount = 0;
	private boolean isSeek = true;
	private boolean isStop = false;
	private int initRunNum = 0;
	/**
	 * Last playhead that updatePlayTime handled; -1 makes sure the next update is processed
	 * whatever its value.
	 */
	private int position = -1;

	/**
	 * Whether the handout file panel is shown; toggled by its button and reset to false by
	 * closeDialog.
	 */
	private boolean isHandOutShow = false;

	private int manIndex = 0;

	// 视频清晰度适配
	private VideoLevelAdapter videoLevelAdapter;

	/**
	 * Receives every playhead tick from onPlayheadUpdated; set only through its setter, which
	 * ignores null.
	 */
	private OnPlayerProgressChangeListener onPlayerProgressChangeListener;

	/**
	 * Callback for other parts of the player that need the raw playhead value on each update.
	 */
	public interface OnPlayerProgressChangeListener {
		public void onProgressChange(PlayerViewInterface obj, int progress);
	}

	/**
	 * Reports whether the fragment's touch view is currently pressed, and false when there is no
	 * touch view; the cast requires that view to be a VideoPlayerDefaultTouchView.
	 */
	public boolean isTouchDowning() {
		if (mFragment.getTouchView() != null)
			return ((VideoPlayerDefaultTouchView) mFragment.getTouchView()).isDowning();
		else
			return false;
	}

	/**
	 * Inflation constructor; it does not call init, so no layout is inflated and all control
	 * fields stay null.
	 */
	public VideoPlayerDefaultControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Same as the other inflation constructor: no init, so no controls are created.
	 */
	public VideoPlayerDefaultControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The only constructor that builds the control bar; the fragment must be non-null or init
	 * stops before inflating.
	 */
	public VideoPlayerDefaultControlView(Context context, StudyViewBaseFragment fragment) {
		super(context);
		init(context, fragment);
	}

	/**
	 * Plain constructor that leaves the view empty, just like the inflation constructors.
	 */
	public VideoPlayerDefaultControlView(Context context) {
		super(context);
	}

	/**
	 * Stores the context and fragment, then inflates the layout into this view and wires it; the
	 * order matters because findControl needs the inflated children and initControl needs both the
	 * views and the fragment.
	 */
	private void init(Context context, StudyViewBaseFragment fragment) {
		mContext = context;
		mFragment = fragment;
		
		// With no fragment there is nothing to control, so the view is left empty and every
		// control field stays null.
		if(mFragment == null) {
			return;
		}
		
		LayoutInflater.from(context).inflate(R.layout.videoplayer_control_view, this);

		findControl();
		initControl();
	}

	/**
	 * Looks up every child view from the inflated layout; it must run after inflation, because
	 * each lookup returns null until the layout is attached.
	 */
	private void findControl() {
		mLayoutControl = findViewById(R.id.layout_player_control);
		mLayoutControlTop = findViewById(R.id.layout_player_top);
		mLayoutControlBottom = findViewById(R.id.layout_player_bottom);

		mTvTitle = (TextView) findViewById(R.id.tv_player_name);
		mBtnBack = (ImageView) findViewById(R.id.btn_player_back);
		mCtvCourseWare = (CheckedTextView) findViewById(R.id.tv_player_course_ware);
		mBtnPlay = (ImageView) findViewById(R.id.btn_player_play);
		mBtnPre = (ImageView) findViewById(R.id.btn_player_pre);
		mBtnNext = (ImageView) findViewById(R.id.btn_player_next);
		mTvTime = (TextView) findViewById(R.id.tv_player_time);
		mCtvLevel = (CheckedTextView) findViewById(R.id.tv_player_video_level);
		mBtnLock = (ImageView) findViewById(R.id.iv_player_lock);
		mSkbPlayProgress = (SeekBar) findViewById(R.id.skb_player_progress);
		mBtnZoomout = (ImageView) findViewById(R.id.btn_player_zoomout);
		mCtvCourseHandOutDir = (CheckedTextView) findViewById(R.id.ctv_player_course_handout_dir);
		mTvCourseHandOutFile = (TextView) findViewById(R.id.ctv_player_course_handout_file);
		mBtnShare = findViewById(R.id.btn_player_share);
		mBtnSetting = findViewById(R.id.btn_player_setting);
	}

	/**
	 * Sets which controls are visible from the fragment's flags and the current courseware,
	 * attaches click and seek listeners, and finally builds the drop-down lists through
	 * initControlUI.
	 */
	private void initControl() {
		// When screen rotation is disabled, the zoom and lock buttons have no purpose, so both are
		// removed.
		if (mFragment.isScreenChangeEnable() == false) { // 不支持旋转
			if (mBtnZoomout != null)
				mBtnZoomout.setVisibility(View.GONE);
			if (mBtnLock != null)
				mBtnLock.setVisibility(View.GONE);
		}
		
		/** 如果是讲义类型，隐藏课件切换相关控件 */
		if (((VideoPlayerFragment)mFragment).isHandOutType()) {
			// A handout-type player cannot switch courseware or quality, so the catalog, handout,
			// previous, next and quality controls are all removed.
			if (mCtvCourseWare.getVisibility() == View.VISIBLE) {
				mCtvCourseWare.setVisibility(View.GONE);
			}
			if (mTvCourseHandOutFile.getVisibility() == View.VISIBLE) {
				mTvCourseHandOutFile.setVisibility(View.GONE);
			}
			if (mCtvCourseHandOutDir.getVisibility() == View.VISIBLE) {
				mCtvCourseHandOutDir.setVisibility(View.GONE);
			}
			if (mBtnPre.getVisibility() == View.VISIBLE) {
				mBtnPre.setVisibility(View.GONE);
			}
			if (mBtnNext.getVisibility() == View.VISIBLE) {
				mBtnNext.setVisibility(View.GONE);
			}
			if (mCtvLevel.getVisibility() == View.VISIBLE) {
				mCtvLevel.setVisibility(View.GONE);
			}

		}
		
		// Sets the initial label to the show text, because isHandOutShow starts false.
		if(!isHandOutShow){
			mTvCourseHandOutFile.setText(getResources().getString(R.string.player_show_handout));
		}
		
		if (mFragment.isParamShareable()) {
			mBtnShare.setVisibility(View.VISIBLE);
		} else {
			mBtnShare.setVisibility( View.GONE);
		}
		// With no course id, or an empty platform course id, the catalog anchor is made invisible
		// but still keeps its space in the layout.
		if (mFragment.getParamCourseId() == null || "".equals(mFragment.getmPlatformCourseId())) {
			mCtvCourseWare.setVisibility(View.INVISIBLE);
		}
		/** 非讲义类型时，按课件类型显示讲义控件 */
		if (!((VideoPlayerFragment)mFragment).isHandOutType()){
			CourseWareModel model = mFragment.getParamCoursewareListResultData().getCourseWareModelById(
					mFragment.getParamCourseWareId());
			// When the current courseware id matches no model, the handout controls keep the
			// visibility set in the layout.
			if (model != null) {
				int type = model.getType();
				// 当前课件有讲义类型
				if (type == 3) {
					mCtvCourseHandOutDir.setVisibility(View.VISIBLE);
					mTvCourseHandOutFile.setVisibility(View.VISIBLE);
				} else {
					mCtvCourseHandOutDir.setVisibility(View.GONE);
					mTvCourseHandOutFile.setVisibility(View.GONE);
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
		mLayoutControlTop.setOnClickListener(this);
		mLayoutControlBottom.setOnClickListener(this);
		mBtnZoomout.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);
		mBtnSetting.setOnClickListener(this);

		// The seek bar seeks only when the user lifts the finger, so a drag causes one seek
		// instead of one per move.
		mSkbPlayProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if(mFragment == null) {
					return ;
				}
				
				// Progress uses the same units as the playhead, because updatePlayTime sets the
				// maximum to the fragment's length and the progress to the playhead.
				int sec = seekBar.getProgress();
				mFragment.seek(sec);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}
		});
		// Runs last, so the combo boxes that onClick and updateSwitchButton use exist once the
		// listeners above are attached.
		initControlUI();
	}

	/**
	 * Dispatches on the clicked view's id; each branch returns, so at most one action runs per
	 * click, and clicks on the top and bottom bars match no branch and do nothing.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_player_back) { // 返回按钮
			// Back, lock and zoom clicks are all forwarded to VideoPlayerFragment.onClick with the
			// same second argument, 1, and the fragment tells them apart by the view.
			if (mFragment != null && mFragment instanceof VideoPlayerFragment) {
				((VideoPlayerFragment) mFragment).onClick(view, 1);
			}
			return;
		}
		if (view.getId() == R.id.tv_player_course_ware) { // 课件列表
			// The catalog combo box exists only for players that are not handout type, so the
			// click is ignored when it was never built.
			if (mFragment == null || mCbCourseWare == null || mCbCourseWare.getAdapter() == null) {
				return;
			}
			((VideoPlayerCourseCatalogAdapter) mCbCourseWare.getAdapter()).setPlayCourseWareId(mFragment
					.getParamCourseWareId());
			// The catalog popup is two fifths as wide as the control bar (a 1000 px wide bar gives
			// 400 px) and opens upward, using the bar's measured height.
			int itemViewWidth = (int) ((2.0f * getWidth()) / 5.0f);
			int itemViewHeight = getMeasuredHeight();
			mCbCourseWare.setDropDownViewWidth(itemViewWidth);
			mCbCourseWare.showDropUpView(itemViewHeight);
			return;
		}
		if (view.getId() == R.id.ctv_player_course_handout_dir) { // 讲义类型
			// The handout popup takes its width from the adapter and opens downward from its
			// anchor.
			int itemViewWidth = ((VideoHandOutAdapter) mCbHandOut.getAdapter()).getItemViewWidth();

			mCbHandOut.setDropDownViewWidth(itemViewWidth);
			mCbHandOut.showDropDownView();
			return;
		}
		if (view.getId() == R.id.btn_player_play) { // 播放按钮
			if (mFragment == null) {
				return;
			}

			// Play and pause share one button; the action depends on the fragment's current
			// playing state, and the icon is updated later by onStateChanged.
			if (mFragment.isPlaying()) {
				mFragment.pauseStudy();
			} else {
				mFragment.startStudy();
			}
			return;
		}
		if (view.getId() == R.id.btn_player_pre) {
			onClickPre();
			return;
		}
		if (view.getId() == R.id.btn_player_next) {
			onClickNext();
			return;
		}
		if (view.getId() == R.id.tv_player_video_level) {
			if (mFragment == null) {
				return;
			}

			// The quality popup takes both its width and its list height from the adapter and
			// opens upward.
			int itemViewWidth = ((VideoLevelAdapter) mCbVideoLevel.getAdapter()).getItemViewWidth();
			int itemViewHeight = ((VideoLevelAdapter) mCbVideoLevel.getAdapter()).getListViewHeight();
			mCbVideoLevel.setDropDownViewWidth(itemViewWidth);
			mCbVideoLevel.showDropUpView(itemViewHeight);
			return;
		}
		if (view.getId() == R.id.ctv_player_course_handout_file) {

			// Flips the show or hide state, updates the label to offer the opposite action, then
			// tells the fragment to show or hide the handout view.
			if (!isHandOutShow) {
				isHandOutShow = true;
				mTvCourseHandOutFile.setText(getResources().getString(R.string.player_hide_handout));
			} else {
				isHandOutShow = false;
				mTvCourseHandOutFile.setText(getResources().getString(R.string.player_show_handout));
			}
			mFragment.onHandOutViewShow(isHandOutShow);
			return;
		}
		if (view.getId() == R.id.iv_player_lock) {
			if (mFragment != null && mFragment instanceof VideoPlayerFragment) {
				((VideoPlayerFragment) mFragment).onClick(view, 1);
			}

			return;
		}
		if (view.getId() == R.id.btn_player_zoomout) {
			if (mFragment != null && mFragment instanceof VideoPlayerFragment) {
				((VideoPlayerFragment) mFragment).onClick(view, 1);
			}
			return;
		}
		if (view.getId() == R.id.btn_player_share) {
			// Sharing is not handled here; an EventPlayerShare is posted on the default EventBus
			// under the ".Event_Share" tag.
			EventPlayerShare shareEvent = new EventPlayerShare();
			EventBus.getDefault().post(shareEvent, ".Event_Share");
			return;
		}

		if (view.getId() == R.id.btn_player_setting) {
			// 播放设置
			if (mFragment == null) {
				return;
			}
			// mCbSetting exists only if initControlUI found the setting button visible and the
			// activity non-null.
			mCbSetting.setBindView(mBtnSetting, Gravity.RIGHT);
			VideoPlayerSettingView view2 = new VideoPlayerSettingView(getContext());
			// The settings panel fills the space between the top and bottom bars; for example, a
			// 720 px bar with an 80 px top and a 100 px bottom gives 540 px.
			int height = getHeight() - mLayoutControlTop.getHeight() - mLayoutControlBottom.getHeight();
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
			view2.setLayoutParams(params);
			mCbSetting.setContentView(view2);
			// The settings popup is half the measured width of the control bar.
			int itemViewWidth = (int) ((1.0f * getMeasuredWidth()) / 2.0f);
			mCbSetting.setDropDownViewWidth(itemViewWidth);
			mCbSetting.showDropDownView();
			return;
		}
	}

	/**
	 * Refreshes the time text and progress bar, then selects the handout sheet whose time range
	 * contains the playhead; the needUpdateProgressBar argument is not read.
	 */
	private void updatePlayTime(boolean needUpdateProgressBar, int position) {

		// Repeated ticks with the same playhead are dropped, which also stops the handout
		// selection from being recomputed for them.
		if (this.position == position) {
			return;
		} else {
			this.position = position;
		}

		if(mFragment == null) {
			return;
		}
		
		// Time and progress are redrawn only while the control view is on screen, but the position
		// above is still recorded.
		if (mFragment.getControlView().isShown()) {
			int length = mFragment.getLength();
			mSkbPlayProgress.setMax(length);

			String progress = FormaterUtil.formatSecond(this.position);

			mSkbPlayProgress.setProgress(this.position);

			String wholeDuration = FormaterUtil.formatSecond(length);

			String time = String.format("%s/%s", progress, wholeDuration);
			mTvTime.setText(time);
		}

		CourseWareModel model = mFragment.getParamCoursewareListResultData().getCourseWareModelById(
				mFragment.getParamCourseWareId());

		if (model == null) {
			return;
		}

		// Sheet i covers the range from its own time point up to the next sheet's time point. With
		// time points 0, 60 and 120, a playhead of 75 matches i = 1 in the loop, and
		// onHandOutSelected runs only when the adapter's play index changes, so steady playback
		// does not notify the fragment on every tick.
		if (mCbHandOut != null && model.getSheetList().size() > 0) {
			int i = 0;
			for (i = 0; i < model.getSheetList().size() - 1; i++) {
				if ((this.position >= model.getSheetList().get(i).getTimePoint())
						&& (this.position < model.getSheetList().get(i + 1).getTimePoint())) {

					if (((VideoHandOutAdapter) mCbHandOut.getAdapter()).getPlayIndex() == i) {
						continue;
					} else {
						((VideoHandOutAdapter) mCbHandOut.getAdapter()).setPlayIndex(i);

						mFragment.onHandOutSelected(model.getSheetList().get(i));
					}

				}
			}

			// The loop always ends with i equal to the last index, and the last sheet has no upper
			// bound; with the points above, a playhead of 130 matches no range in the loop but
			// selects sheet 2 here. A playhead before the first time point selects nothing.
			if (i < model.getSheetList().size() && this.position >= model.getSheetList().get(i).getTimePoint()) {
				Log.d("position_i:", "i:" + i);
				if (((VideoHandOutAdapter) mCbHandOut.getAdapter()).getPlayIndex() == i) {

				} else {
					((VideoHandOutAdapter) mCbHandOut.getAdapter()).setPlayIndex(i);

					mFragment.onHandOutSelected(model.getSheetList().get(i));
				}
			}

		}
	}

	// 更新Lock按钮状态
	public void updateLockButton() {

		// Only a VideoPlayerFragment has a lock state, so the icon is left unchanged for any other
		// fragment.
		if (mFragment == null || !(mFragment instanceof VideoPlayerFragment))
			return;

		if (((VideoPlayerFragment) mFragment).isLock()) {
			mBtnLock.setImageResource(R.drawable.player_btn_lock_pressed);
		} else {
			mBtnLock.setImageResource(R.drawable.player_btn_lock_normal);
		}
	}

	/**
	 * 初始化控制界面ＵＩ
	 */
	public void initControlUI() {

		// The drop-down lists are built only for players that are not handout type. The catalog is
		// built first because updateSwitchButton reads the catalog adapter.
		if (!((VideoPlayerFragment)mFragment).isHandOutType()) {
			initPlaCourseWareComboBox();

			updateSwitchButton(INIT_SWICH_BTN);
			/** 下拉列表框的初始化 */
			initVideoLevel();
			initHandOutComboBox();
			// Resets the cached playhead so the next update redraws the time and handout selection
			// for the newly loaded courseware.
			position = -1;
		}

		FragmentActivity activity = mFragment.getActivity();

		// The settings combo box is created only when its button is shown and the fragment is
		// still attached to an activity.
		if (mBtnSetting.getVisibility() == View.VISIBLE && activity != null) {
			mCbSetting = new BaseComboBox(activity);
		}
	}

	/**
	 * Closes any open catalog, settings or handout popup, then hides the handout panel and tells
	 * the fragment, so the panel always starts hidden next time.
	 */
	public void closeDialog() {
		if (mCbCourseWare != null) {
			mCbCourseWare.closeDropDownView();
		}
		if (mCbSetting != null) {
			mCbSetting.closeDropDownView();
		}
		if (mCbHandOut != null) {
			mCbHandOut.closeDropDownView();
		}
		if (mTvCourseHandOutFile!=null) {
			isHandOutShow = false;
			mTvCourseHandOutFile.setText(getResources().getString(R.string.player_show_handout));
			mFragment.onHandOutViewShow(isHandOutShow);
		}
	}

	/**
	 * 对按钮是否可点击进行控制 返回值为当前课件在list中的索引
	 */
	private int updateSwitchButton(int btnIndex) {
		 if (mFragment == null) { 
			 return -1; 
		 }
		 
		// Resolves the target courseware as the current index plus btnIndex, enables or disables
		// previous and next, marks the target in the catalog and shows its title. It returns the
		// target index, or -1 when there is no fragment or the play list is empty.
		GetCourseResourceInfoResultData result = mFragment.getParamCoursewareListResultData();
		if (result == null || result.getCoursewarePlayList().size() == 0) {
			((VideoPlayerCourseCatalogAdapter) mCbCourseWare.getAdapter()).setPlayCourseWareId(mFragment
					.getParamCourseWareId());
			return -1;
		}
		int index = result.getCourseWareModelIndex(mFragment.getParamCourseWareId()) + btnIndex;

		// With three items, index 0 disables previous, index 1 enables both, and index 2 or higher
		// disables next; with a single item both buttons are disabled.
		if (result.getCoursewarePlayList().size() > 1) {
			if (index == 0) {
				mBtnPre.setEnabled(false);
				mBtnNext.setEnabled(true);
			} else if (index > 0 && index < result.getCoursewarePlayList().size() - 1) {
				mBtnPre.setEnabled(true);
				mBtnNext.setEnabled(true);
			} else {
				mBtnPre.setEnabled(true);
				mBtnNext.setEnabled(false);
			}
		} else if(result.getCoursewarePlayList().size() == 1){
			mBtnPre.setEnabled(false);
			mBtnNext.setEnabled(false);
		}
		int len = mFragment.getParamCoursewareListResultData().getCoursewarePlayList().size();
		if (len == 0) {
			return index;
		}
		// An index past the end wraps to 0. For example, NEXT from item 2 of 3 gives 3, then 0,
		// which onClickNext treats as nothing to play. The buttons were already set from the
		// unwrapped index.
		if (index > len - 1) {
			index = 0;
		}

		CourseWareModel model = mFragment.getParamCoursewareListResultData().getCoursewarePlayList().get(index);
		((VideoPlayerCourseCatalogAdapter) mCbCourseWare.getAdapter()).setPlayCourseWareId(model.getCoursewareId());

		String chaperName = null;
		// The title comes from the chapter list entry found with indexOf, which depends on
		// CourseWareModel equality, and falls back to the play list model's own name when no
		// chapter contains it.
		for (ChapterModel chapterModel : mFragment.getParamChapterList()) {
			int index1 = chapterModel.getCoursewareList().indexOf(model);

			if (index1 >= 0) {
				chaperName = chapterModel.getCoursewareList().get(index1).getCoursewareName();
				break;
			}
		}

		String name = chaperName == null ? model.getCoursewareName() : chaperName;
		mTvTitle.setText(name);
		return index;
	}

	/**
	 * 课件目录下拉框的初始化
	 */
	private void initPlaCourseWareComboBox() {
		// Builds the catalog popup from the fragment's chapter list; when a child is picked, the
		// matching courseware is loaded and the buttons and title are refreshed.
		if (mFragment == null) {
			return;
		}
		mCbCourseWare = new VideoPlayerCourseCatalogComboBox(mFragment.getActivity());
		mCbCourseWare.setBindView(mCtvCourseWare, Gravity.RIGHT);
		VideoPlayerCourseCatalogAdapter itemAdapter = new VideoPlayerCourseCatalogAdapter(mFragment.getActivity());
		itemAdapter.setData(mFragment.getParamChapterList());
		itemAdapter.setOnItemClickListener(new VideoPlayerCourseCatalogAdapter.OnItemClickListener() {

			@Override
			public void onChildClick(View view, int groupIndex, int index) {
				isAutoChange = false;// 手动切换后不再自动切换下一节
				ChapterModel chapterModel = ((VideoPlayerCourseCatalogAdapter) mCbCourseWare.getAdapter()).getData()
						.get(groupIndex);
				CourseWareModel model = chapterModel.getCoursewareList().get(index);
				// The chapter entry is mapped back to the play list model by id, so the resource
				// list used below comes from the fragment's result data.
				CourseWareModel courseWareModel = mFragment.getParamCoursewareListResultData().getCourseWareModelById(
						model.getCoursewareId());
				mCbCourseWare.closeDropDownView();
				// A courseware with no resources is started through initStudyPlay with an empty
				// URL. Otherwise the factory fragment is given every current parameter plus the
				// new courseware id, and any exception it throws is only printed.
				if (courseWareModel.getResList().size() == 0) { // 进入新的课件界面
					mFragment.initStudyPlay(courseWareModel.getCoursewareId(), mFragment.getmPlatformCourseId(),
							courseWareModel.getType(), "", mFragment.getMarker());

					updateSwitchButton(INIT_SWICH_BTN);
				} else {
					// 根据资源列表返回URL, 默认选资源列表中的第一个
					String url = null;
					if (courseWareModel.getResList().get(0).getResUrl() != null) {
						url = courseWareModel.getResList().get(0).getResUrl();
					}
					// 播放课件
					if (mFragment.getStudyViewFactoryFragment() != null) {
						StudyViewFactoryFragment factoryFragment = mFragment.getStudyViewFactoryFragment();
						try {
							factoryFragment.setData(mFragment.getParamUserId(), mFragment.getParamClassId(),
									mFragment.getParamCourseId(), courseWareModel.getCoursewareId(),
									mFragment.getParamCoursewareListResultData(), mFragment.getParamChapterList(),
									mFragment.isTest(),
									mFragment.isScreenChangeEnable(), false,
									mFragment.isParamShareable(), mFragment.getMarker());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					updateSwitchButton(INIT_SWICH_BTN);
				}
			}
		});

		mCbCourseWare.setAdapter(itemAdapter);
		// Keeps the anchor's checked state in step with the popup, so the anchor looks pressed
		// while the list is open.
		mCbCourseWare.setOnPopupWindowListener(new VideoPlayerCourseCatalogComboBox.OnPopupWindowListener() {
			@Override
			public void onOpen(VideoPlayerCourseCatalogComboBox view) {
				mCtvCourseWare.setChecked(true);
			}

			@Override
			public void onClose(VideoPlayerCourseCatalogComboBox view) {
				mCtvCourseWare.setChecked(false);
			}
		});
	}

	/**
	 * 视频讲义下拉列表框的初始化
	 */
	private void initHandOutComboBox() {
		// Builds the handout popup from the current courseware's sheet list; when the courseware
		// id is unknown it returns before any adapter or listener is attached.
		if (mFragment == null) {
			return;
		}
		mCbHandOut = new BaseComboBox(mFragment.getActivity());
		mCbHandOut.setBindView(mCtvCourseHandOutDir, Gravity.CENTER);

		VideoHandOutAdapter itemAdapter = new VideoHandOutAdapter(mFragment.getActivity());
		itemAdapter.setFragment(mFragment);
		CourseWareModel model = mFragment.getParamCoursewareListResultData().getCourseWareModelById(
				mFragment.getParamCourseWareId());

		if (model == null) {
			return;
		}

		itemAdapter.setData(model.getSheetList());
		Log.d("model.getLectureList().size():", "model.getLectureList().size1111111:" + model.getSheetList().size());

		itemAdapter.setOnClickListener(new VideoHandOutAdapter.OnClickListener() {
			@Override
			public void onListItemClick(View view, int position) {
				// Picking a sheet seeks to its time point, and the fragment is told about the new
				// handout only when seek returns true.
				HandOutModel handOutModel = (HandOutModel) mCbHandOut.getAdapter().getData().get(position);
				mCbHandOut.closeDropDownView();

				if (handOutModel == null)
					return;

				if (mFragment.seek(handOutModel.getTimePoint())) {
					mFragment.onHandOutSelected(handOutModel);
				}

			}
		});
		mCbHandOut.setAdapter(itemAdapter);
		// The first sheet is selected as soon as the list is built, so a handout is shown before
		// any playhead update arrives.
		if (itemAdapter.getData().size() > 0) {
			HandOutModel handOutModel = (HandOutModel) mCbHandOut.getAdapter().getData().get(0);
			if (handOutModel != null) {
				mFragment.onHandOutSelected(handOutModel);
			}
		}
		mCbHandOut.setOnPopupWindowListener(new BaseComboBox.OnPopupWindowListener() {
			@Override
			public void onOpen(BaseComboBox view) {
				mCtvCourseHandOutDir.setChecked(true);
			}

			@Override
			public void onClose(BaseComboBox view) {
				mCtvCourseHandOutDir.setChecked(false);
			}
		});

		// For type 4 courseware the first sheet is passed to onHandOutSelected once more.
		if (model.getType() == 4) {
			ArrayList<HandOutModel> list = mCbHandOut.getAdapter().getData();
			if (list != null && list.size() != 0) {
				HandOutModel handOutModel = list.get(0);
				if (handOutModel != null) {
					mFragment.onHandOutSelected(handOutModel);
				}
			}
		}
	}

	/**
	 * 视频清晰度下拉列表框的初始化
	 */
	private void initVideoLevel() {
		// Builds the quality popup from the current courseware's resource list; each entry's URL
		// restarts the same courseware at that quality.
		if (mFragment == null) {
			return;
		}

		mCbVideoLevel = new BaseComboBox(mFragment.getActivity());
		mCbVideoLevel.setBindView(mCtvLevel, Gravity.CENTER);
		videoLevelAdapter = new VideoLevelAdapter(mFragment.getActivity());

		final CourseWareModel courseWareModel = mFragment.getParamCoursewareListResultData().getCourseWareModelById(
				mFragment.getParamCourseWareId());

		if (courseWareModel == null) {
			return;
		}

		videoLevelAdapter.setData(courseWareModel.getResList());
		videoLevelAdapter.setOnClickListener(new VideoLevelAdapter.OnClickListener() {

			@Override
			public void onListItemClick(View view, int position) {
				// Changing quality counts as a manual switch, so it also turns off automatic
				// switching at the end of playback.
				isAutoChange = false;// 手动切换后不再自动切换下一节
				videoLevelAdapter.setPlayIndex(position);
				PlayModel playModel = (PlayModel) mCbVideoLevel.getAdapter().getData().get(position);
				mCbVideoLevel.closeDropDownView();

				if (playModel == null)
					return;

				String url = playModel.getUrl(); // 取出清晰度选择列表中的url
				int type = courseWareModel.getType();

				// 播放课件
				mFragment.initStudyPlay(mFragment.getParamCourseWareId(), mFragment.getmPlatformCourseId(), type, url,
						mFragment.getMarker());

				// Passing 0, the same as INIT_SWICH_BTN, refreshes the buttons and title without
				// moving to another courseware.
				updateSwitchButton(0);
			}
		});

		mCbVideoLevel.setAdapter(videoLevelAdapter);
		mCbVideoLevel.setOnPopupWindowListener(new BaseComboBox.OnPopupWindowListener() {

			@Override
			public void onOpen(BaseComboBox view) {
				mCtvLevel.setChecked(true);
			}

			@Override
			public void onClose(BaseComboBox view) {
				mCtvLevel.setChecked(false);
			}
		});
	}

	/**
	 * 点击上一节按钮
	 */
	private void onClickPre() {
		// Moves to the previous courseware. Because updateSwitchButton reads the current id, that
		// id is updated only after the index is computed and before playback starts.
		isAutoChange = false;

		int index = updateSwitchButton(PRE_SWICH_BTN);
		if (index < 0) {
			return;
		}

		CourseWareModel preCourseWareModel = mFragment.getParamCoursewareListResultData().getCoursewarePlayList()
				.get(index);

		// A courseware with no resources is skipped without changing the current id or playback.
		if (preCourseWareModel.getResList().size() == 0) {
			return;
		}
		String url = null;
		// The first resource's URL is used, and a null URL becomes an empty string before it is
		// passed to initStudyPlay.
		if (preCourseWareModel.getResList().get(0).getResUrl() == null) {
			url = "";
		} else {
			url = preCourseWareModel.getResList().get(0).getResUrl();
		}
		// Stores the new id first, so later lookups by current id, such as updatePlayTime's
		// handout search, use the new courseware.
		mFragment.setParamCourseWareId(preCourseWareModel.getCoursewareId());
		// 播放课件
		mFragment.initStudyPlay(preCourseWareModel.getCoursewareId(), mFragment.getmPlatformCourseId(),
				preCourseWareModel.getType(), url, mFragment.getMarker());
	}

	/**
	 * 点击下一节按钮
	 */
	private void onClickNext() {
		// Moves to the next courseware in the same way as onClickPre, with the index from
		// updateSwitchButton.
		isAutoChange = false;

		int index = updateSwitchButton(NEXT_SWICH_BTN);
		int size = mFragment.getParamCoursewareListResultData().getCoursewarePlayList().size();
		if (size == 0) {
			return;
		}
		// Index 0 means updateSwitchButton wrapped past the last item, so nothing is played; an
		// index past the end is also ignored.
		if (index > size - 1 || index == 0) {
			return;
		}

		CourseWareModel nextCourseWareModel = mFragment.getParamCoursewareListResultData().getCoursewarePlayList()
				.get(index);
		if (nextCourseWareModel.getResList().size() == 0) {
			return;
		}
		String url = null;
		if (nextCourseWareModel.getResList().get(0).getResUrl() == null) {
			url = "";
		} else {
			url = nextCourseWareModel.getResList().get(0).getResUrl();
		}
		mFragment.setParamCourseWareId(nextCourseWareModel.getCoursewareId());

		// 播放课件
		mFragment.initStudyPlay(nextCourseWareModel.getCoursewareId(), mFragment.getmPlatformCourseId(),
				nextCourseWareModel.getType(), url, mFragment.getMarker());
	}

	public boolean isAutoChange() {
		return isAutoChange;
	}

	public void setAutoChange(boolean isAutoChange) {
		this.isAutoChange = isAutoChange;
	}

	public boolean isSeek() {
		return isSeek;
	}

	public void setSeek(boolean isSeek) {
		this.isSeek = isSeek;
	}

	public boolean isStop() {
		return isStop;
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	/**
	 * Called when playback fails: the play button is disabled until setPlayEnable turns it back
	 * on.
	 */
	public void setPlayWhenErrorEnable() {
		if (mBtnPlay != null) {
			mBtnPlay.setEnabled(false);
		}
	}

	public void setPlayEnable() {
		if (mBtnPlay != null) {
			mBtnPlay.setEnabled(true);
		}
	}

	/**
	 * A null listener is ignored, so once a listener is set it cannot be cleared through this
	 * method.
	 */
	public void setOnPlayerProgressChangeListener(OnPlayerProgressChangeListener onPlayerProgressChangeListener) {
		if (onPlayerProgressChangeListener != null) {
			this.onPlayerProgressChangeListener = onPlayerProgressChangeListener;
		}

	}

	private boolean isMan = false;

	@Override
	public void onStateChanged(PlayerViewInterface obj, PlayerStates state) {
		// When playback ends on a player that is not handout type, with automatic switching still
		// on and no pause, the catalog popup is closed and the button shows the play icon again.
		if (state == PlayerStates.END) {
			/** 不是讲义视频类型 */
			if (!((VideoPlayerFragment)mFragment).isHandOutType()){
				if (mFragment == null) {
					return;
				}

				if (isAutoChange && !((VideoPlayerFragment)mFragment).isPause()) {
					// 非暂停状态下播放结束
					mCbCourseWare.closeDropDownView();
					mBtnPlay.setImageResource(R.drawable.player_btn_play);
				}

			}
			
			
		} else if (state == PlayerStates.PLAY) {
			// The button shows pause while playing and play while paused, the opposite of its
			// current state.
			mBtnPlay.setImageResource(R.drawable.player_btn_pause);
		} else if (state == PlayerStates.PAUSE) {
			mBtnPlay.setImageResource(R.drawable.player_btn_play);
		}

	}

	/**
	 * On every tick it updates the time and handout selection, forwards the playhead to the
	 * listener, and resets the pause icon while the fragment is playing, so the icon stays correct
	 * even when no PLAY state change arrives.
	 */
	@Override
	public void onPlayheadUpdated(PlayerViewInterface obj, int length, int playhead) {

		updatePlayTime(true, playhead);

		if (onPlayerProgressChangeListener != null) {
			onPlayerProgressChangeListener.onProgressChange(obj, playhead);
		}

		if (mBtnPlay != null && mFragment.isPlaying())
			mBtnPlay.setImageResource(R.drawable.player_btn_pause);


	}

	/**
	 * Touch clicks need no handling in this control bar.
	 */
	@Override
	public void onTouchClick() {
	}

	/**
	 * No action is taken when play info loads successfully.
	 */
	@Override
	public void onGetPlayInfoSuccess() {
	}

	/**
	 * Progress during seeking is not shown; the seek bar updates only through onPlayheadUpdated.
	 */
	@Override
	public void onProgressChanging(PlayerViewInterface obj, int progress) {
	}

}

/*
 * Plays a course-ware video inside a study screen and keeps the study-time service in step with
 * the player. setData picks the course ware and calls initStudyPlay, which hands it to
 * StudyTimeService. When ".Event_PlayInit_Finished" arrives, onInitFinish picks a start position
 * and calls playCourseWare, which chooses a player core by player type and vsid (for type 3 it
 * first fetches an address through mHandlerNetwork), seeks and calls startStudy. seek stops
 * forward jumps past maxProgress while the course is unfinished. The gravity sensor and the player
 * buttons switch the orientation and the full or small control bar, and onPause and onResume
 * release and restore playback.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.hb.common.android.util.Log;
import com.hb.studycontrol.R;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.biz.StudyTimeService;
import com.hb.studycontrol.net.interfaces.NetworkHandler;
import com.hb.studycontrol.net.interfaces.StudyPlatformInterface;
import com.hb.studycontrol.net.model.Event.EventOrientationChanged;
import com.hb.studycontrol.net.model.Event.EventPlayInitFinish;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.ResultObject;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.ResourceModel;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.vplayer.HBVideoPlayerListener;
import com.hb.vplayer.HBVideoPlayerView;
import com.hb.vplayer.PlayerStates;
import com.hb.vplayer.PlayerViewInterface;
import com.hb.vplayer.VideoPlayerManager;
import com.hb.vplayer.baidu.HBVideoPlayerView_BD;

import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * 视频播放+章节Fragment
 */
public class VideoPlayerFragment extends StudyViewBaseFragment implements SensorEventListener {

	/**
	 * One cached core per player backend; the create methods build each one lazily and reattach
	 * mPlayerLs, so switching back to a backend reuses its view.
	 */
	private HBVideoPlayerView mPlayerView_DB;
	private HBVideoPlayerView mPlayerView_800li;
	private HBVideoPlayerView mPlayerView_HW;

	/**
	 * 切换视频课件首次切换不弹
	 */
	private boolean isFirstQuest = true;	
	
	
	/**
	 * mFullControlView is always built in initControl, while mSmallControlView is built only when
	 * mScreenChangeEnable is true at view creation.
	 */
	private VideoPlayerDefaultControlView mFullControlView;
	private VideoPlayerSmallControlView mSmallControlView;

	/**
	 * 当前课程进度
	 */
	private double mCurrentCourseProgress;

	/**
	 * 是否开始播放
	 */
	private boolean mIsStartPlay = false;
	/**
	 * Arguments of a playCourseWare call that is waiting on the address request; onNetworkResult
	 * replays the call with them.
	 */
	private String mCourseWareId;
	private int mStartPoint;
	/**
	 * When true, player state and progress callbacks skip StudyTimeService and study recording.
	 */
	private Boolean isHandOutType = false;
	/**
	 * Resource URL last resolved in playCourseWare; it gets the ".json?type=vod" suffix for the
	 * _800li core.
	 */
	private String url;

	/**
	 * 上一次seek到的值
	 */
	private int mPreSeek = 0;
	
	/**
	 * 本次seek到的值
	 */
	private int mCurSeek = 0;
	
	
	 /**
	  * Type of the last course ware played; 0 means none yet, so the first one never counts as a
	  * change (previous 0 to 2: no change; previous 1 to 2: change).
	  */
	 private int mPreCourseType = 0;
	
	/**
	 * @description 初始进度
	 */
	private int mInitSeek;

	/**
	 * 当前页面是否初始化
	 */
	private boolean mInitPlay = true;

	/**
	 * Set by onPause and cleared by onResume; the delayed runnable in startStudy checks it so a
	 * play queued just before pausing does not start.
	 */
	private boolean isPause = false;
	
	/**
	 * 已播放到的最大进度
	 */
	private int maxProgress = -1;

	/**
	 * @description 强制横竖屏标记，1为强制横屏，-1为强制竖屏，0为跟随传感器
	 */
	private int mForceOririentation=0;
	
	/**
	 * @description 本地屏幕传感器
	 */
	private SensorManager mSensorManager;
	/**
	 * Gravity sensor; it is registered in onResume and unLock and unregistered in onPause and
	 * lock.
	 */
	private Sensor mSensor;
	
	/**
	 * @description 是否禁止旋转
	 */
	private boolean mIsLocked=false;
	
	/**
	 * @description 播放前的seek方式：1为初始化加载资源，2为恢复播放时seek到保存的位置，3为播放讲义
	 */
	private int isSeekForPlay = 0;

	/**
	 * Handles only request id 2051: a non-null result is the playable address, and passing it as
	 * videoUrlHw makes playCourseWare skip the address request this time.
	 */
	private void onNetworkResult(int requestId, Object result){
		if (requestId == 2051) {
			if (result == null) {
				android.util.Log.e("error:", "华为云的防盗链请求返回数据为null");
			} else {
				String videoUrl = (String) result;
				playCourseWare(mCourseWareId, mStartPoint, videoUrl);
			}
		}
	}
	
	
	/**
	 * For a ResultObject with head code 401 the engine is marked logged out and the message
	 * blanked before this fragment's handling, then the base handler runs.
	 */
	protected Handler mHandlerNetwork = new NetworkHandler() {
		@Override
		public void handleMessage(final Message msg) {
			if(msg.obj == null)
				return;
			if(msg.obj == null)
				return;
			if (msg.obj instanceof ResultObject) {
				ResultObject obj = (ResultObject) msg.obj;
				// Rewriting the message here means both onNetworkResult and super.handleMessage
				// see the blanked text.
				if(obj.getHead().getCode() == 401) {
					StudyControlEngine.getInstance().setLogined(false);
					obj.getHead().setMessage("");
					msg.obj = obj;
				}
			}
			
			VideoPlayerFragment.this.onNetworkResult(msg.what, msg.obj);
			super.handleMessage(msg);
		}
	};

	private HBVideoPlayerListener mPlayerLs = new HBVideoPlayerListener() {
		// Maps player states onto the status view's loading lock and onto the study-time service:
		// PLAY starts it, PAUSE pauses it, END stops it and shows the logo, all skipped for
		// hand-outs.
		@Override
		public void onStateChanged(PlayerViewInterface movie, PlayerStates state) {
			if (getStatusView() == null) {
				return;
			}
			VideoPlayerDefaultStatusView view = (VideoPlayerDefaultStatusView) getStatusView();
			// Once the status view is finishing, each callback only destroys the player and stops.
			if (view.isFinishing()) {
				view.destroyPlay();
				return;
			}
			if (state == PlayerStates.END) {
				Log.d("PlayerStates", "PlayerStates.END");
				if (!isHandOutType()) {
					if (getImgLogo() != null)
						getImgLogo().setVisibility(View.VISIBLE);
					StudyTimeService.getInstance().stopService();
				}
			} else if (state == PlayerStates.PLAY) {
				view.unLockLoadData();
				Log.d("PlayerStates", "PlayerStates.PLAY");
				if (!isHandOutType()) {
					StudyTimeService.getInstance().startService();
				}
				if (!isHandOutType() && getImgLogo() != null) {
					getImgLogo().setVisibility(View.GONE);
				}
				view.hideErrorVew();
				View controlView = getControlView();
				if (controlView != null && controlView instanceof VideoPlayerDefaultControlView) {
					((VideoPlayerDefaultControlView) getControlView()).setAutoChange(true);
				}
			} else if (state == PlayerStates.PAUSE) {
				if (!isHandOutType()) {
					StudyTimeService.getInstance().pauseService();
				}
			} else if (state == PlayerStates.SEEKING) {
				// The loading lock is taken only while playing and not already locked, so seeking
				// while paused shows no loading state.
				if (!view.isLockLoadData() && VideoPlayerFragment.this.isPlaying()) {
					Log.d("PlayerStates", "PlayerStates.SEEKING");
					view.lockLoadData();
				}
				view.hideErrorVew();
			} else if (state == PlayerStates.SEEKED) {
				view.unLockLoadData();
				Log.d("PlayerStates", "PlayerStates.SEEKED");
			} else if (state == PlayerStates.LOADING) {
				if (!view.isLockLoadData()) {
					view.lockLoadData();
				}
				Log.d("PlayerStates", "PlayerStates.LOADING");
				view.hideErrorVew();
			}
			// Every state, including ones not matched above, reaches both control views when they
			// exist.
			if (mFullControlView != null) {
				mFullControlView.onStateChanged((PlayerViewInterface) getViewCore(), state);
			}
			if (mSmallControlView != null) {
				mSmallControlView.onStateChanged((PlayerViewInterface) getViewCore(), state);
			}
		}

		// Clamps the position to the duration (position 605 with duration 600 becomes 600),
		// records study progress for non-hand-outs, then updates the control bars.
		@Override
		public void onPlayProgressUpdate(PlayerViewInterface movie, int duration, int position) {
			if (getStatusView() == null) {
				return;
			}
			// 播放位置不超过总时长
			if (position > duration) {
				position = duration;
			}
			VideoPlayerDefaultStatusView view = (VideoPlayerDefaultStatusView) getStatusView();
			if (view.isFinishing()) {
				view.destroyPlay();
				return;
			}
			if (!isHandOutType()) {
				view.recordStudyPlay(position, duration, false);
				onCourseWareProgressUpdateSeparator();
			}
			if (mFullControlView != null) {
				mFullControlView.onPlayheadUpdated((PlayerViewInterface) getViewCore(), duration, position);
			}
			if (mSmallControlView != null) {
				mSmallControlView.onPlayheadUpdated((PlayerViewInterface) getViewCore(), duration, position);
			}
			// Each progress tick posts the event; subscribers to ".Event_SHOW_POP_QUESTION" decide
			// whether a question is due.
			EventShowPopQuestion question = new EventShowPopQuestion(duration, position);
			EventBus.getDefault().post(question, ".Event_SHOW_POP_QUESTION");
		}

		// Returning false leaves error handling to the player.
		@Override
		public boolean onError(PlayerViewInterface movie, int what, int extra) {
			return false;
		}

		@Override
		public void onPlayingBufferCache(int percent) {
		}
	};
	
	/**
	 * EventBus registration lets onInitFinish receive events; the sensor is only looked up here
	 * and starts reporting once onResume or unLock registers it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = super.onCreateView(inflater, container, savedInstanceState);
		initControl();
		Log.d("home", "VideoPlayerFragment");
		EventBus.getDefault().register(this);
		mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
		
		return ret;
	}

	@Override
	protected void findControl(View mainView) {
		super.findControl(mainView);
	}

	/**
	 * Reads mScreenChangeEnable, so its value when the view is created decides whether a small
	 * control bar exists; every progress listener raises maxProgress, the ceiling used by seek.
	 */
	public void initControl() {
		if (StudyControlEngine.getInstance().getVideoPlayerType() == StudyControlEngine.VIDEOPLAYER_TYPE_HUAWEI) {
			setCoreView(createHBVideoPlayerView_HW());
		} else {
			mPlayerView_DB = new HBVideoPlayerView_BD(getActivity());
			setCoreView(mPlayerView_DB);
		}
		setTouchView(new VideoPlayerDefaultTouchView(getActivity(), this));
		setStatusView(new VideoPlayerDefaultStatusView(getActivity(), this));
		
		
		// With screen change disabled only the full bar exists; otherwise the first bar follows
		// the orientation, small in portrait (getOrientation returns 1) and full in landscape.
		if(!mScreenChangeEnable){
			mFullControlView = new VideoPlayerDefaultControlView(getActivity(), this);
			mFullControlView.setOnPlayerProgressChangeListener(new VideoPlayerDefaultControlView.OnPlayerProgressChangeListener() {
				@Override
				public void onProgressChange(PlayerViewInterface movie, int time) {
					if (time > maxProgress) {
						maxProgress = time;
					}
				}
			});
			setControlView(mFullControlView);
		}else{
		 	// 两种视图，只有物理按键改变才回发生控制栏的更换行为
			mFullControlView = new VideoPlayerDefaultControlView(getActivity(), this);
			mFullControlView.setOnPlayerProgressChangeListener(new VideoPlayerDefaultControlView.OnPlayerProgressChangeListener() {
				@Override
				public void onProgressChange(PlayerViewInterface movie, int time) {
					if (time > maxProgress) {
						maxProgress = time;
					}
				}
			});
			mSmallControlView = new VideoPlayerSmallControlView(getActivity(), this);
			mSmallControlView.setOnPlayerProgressChangeListener(new VideoPlayerDefaultControlView.OnPlayerProgressChangeListener() {
				@Override
				public void onProgressChange(PlayerViewInterface movie, int time) {
					if (time > maxProgress) {
						maxProgress = time;
					}
				}
			});
			
			//首次加载的控制栏
			if(getOrientation()==1&&mScreenChangeEnable)
				setControlView(mSmallControlView);
			else
				setControlView(mFullControlView);
		}
		
		setHelpView(new VideoPlayerDefaultHelpView(getActivity()));
		
	}

	/**
	 * The number passed to createVideoPlayer selects the backend; a core is created once and the
	 * listener is set on every call.
	 */
	private HBVideoPlayerView createHBVideoPlayerView_DB() {
		if (mPlayerView_DB == null) {
			mPlayerView_DB = VideoPlayerManager.createVideoPlayer(getActivity(), 0);
		}
		mPlayerView_DB.setOnHBVideoListener(mPlayerLs);
		return mPlayerView_DB;
	}

	private HBVideoPlayerView createHBVideoPlayerView_800li() {
		if (mPlayerView_800li == null) {
			mPlayerView_800li = VideoPlayerManager.createVideoPlayer(getActivity(), 1);
		}
		mPlayerView_800li.setOnHBVideoListener(mPlayerLs);
		return mPlayerView_800li;
	}

	private HBVideoPlayerView createHBVideoPlayerView_HW() {
		if (mPlayerView_HW == null) {
			mPlayerView_HW = VideoPlayerManager.createVideoPlayer(getActivity(), 3);
		}
		mPlayerView_HW.setOnHBVideoListener(mPlayerLs);
		return mPlayerView_HW;
	}
	
	/**
	 * Unchecked cast: the caller's expected type must match the view found.
	 */
	@Override
	public <T extends View> T findView(View mainView, int id) {
		return (T) mainView.findViewById(id);
	}

	/**
	 * Forwards with null markers.
	 */
	@Override
	public void setData(String paramUserId, String paramClassId, String paramCourseId,
						String paramCourseWareId, GetCourseResourceInfoResultData paramCoursewareListResultData, boolean paramIsTest,
						boolean screenChange,boolean isFirstPlay) {
		this.setData(paramUserId,  paramClassId,  paramCourseId,
				  paramCourseWareId,  paramCoursewareListResultData,  paramIsTest,
				  screenChange,  isFirstPlay,null);
	}
	/**
	 * Stores all parameters, then resolves mParamCourseWareId in the play list and starts init
	 * with the first resource's URL.
	 */
	@Override
	public void setData(String paramUserId, String paramClassId, String paramCourseId,
			String paramCourseWareId, GetCourseResourceInfoResultData paramCoursewareListResultData, 
			boolean paramIsTest,boolean screenChange,boolean isFirstPlay,List<MarkerModel> markers) {
		this.mParamUserId = paramUserId;
		this.mParamClassId = paramClassId;
		this.mParamCourseId = paramCourseId;
		this.mParamCourseWareId = paramCourseWareId;
		this.mParamCoursewareListResultData = paramCoursewareListResultData;
		this.mParamIsTest = paramIsTest;
		this.mScreenChangeEnable = screenChange;
		this.mIsFirstPlay = isFirstPlay;
		this.mMarker = markers;
		if(mParamCoursewareListResultData != null){
			List<CourseWareModel> courseWareList = mParamCoursewareListResultData.getCoursewarePlayList();
			// An empty or missing play list leaves playback unstarted and shows no error state.
			if(courseWareList == null || courseWareList.size() == 0){
				// 暂无课件
				return;
			}
			// A null course id is stored as "".
			mPlatformCourseId = mParamCoursewareListResultData.getCourseId() == null ? "" : mParamCoursewareListResultData.getCourseId();
			CourseWareModel wareModel = mParamCoursewareListResultData.getCourseWareModelById(mParamCourseWareId);
			if(wareModel != null && wareModel.getResList().size() != 0) {
				initStudyPlay(wareModel.getCoursewareId(), mPlatformCourseId, wareModel.getType(), wareModel.getResList().get(0).getResUrl(), mMarker);
			} else{
				// When the course ware is missing or has no resources, a thread polls every 100 ms
				// until the activity and mViewControl exist, leaving if the activity is finishing,
				// then sends message 1 and shows the exception status on the UI thread.
				new Thread() {
					public void run() {
						while (true) {
							if (getActivity() == null || mViewControl == null) {
								try {
									if (mViewControl == null) {
										// 如果页面正在关闭，退出线程
										if(getActivity() != null && getActivity().isFinishing()){
											return;
										}
										sleep(100);
									} else
										break;
								} catch (InterruptedException e) {
									e.printStackTrace();
									continue;
								}
							} else
								break;
						}
						mPlayMesageHandler.sendEmptyMessage(1);

						if (getStatusView() == null) {
							return;
						}
						getStatusView().post(new Runnable() {
							@Override
							public void run() {
								((VideoPlayerDefaultStatusView)getStatusView()).excetpitonStatus();
							}
						});
					}

				}.start();
			}
		}
	}

	/**
	 * @description 开始学习
	 */
	@Override
	public void startStudy() {
		// Plays nothing without a core or with an empty video URL.
		if (mViewCore == null) {
			return;
		}
		// 课件地址为空
		if (((PlayerViewInterface)mViewCore).getVideoUrl().equals("")) {
			return;
		}
		// mIsStartPlay lets onResume restart playback after a pause.
		mIsStartPlay = true;
		// Play runs 1000 ms later and is dropped if by then the activity is gone or isPause is
		// set.
		mViewCore.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.d("isAutoChange", "play isPause:"+isPause);
				Activity activity = getActivity();
				if(activity == null || activity.isFinishing() ||isPause) {
					return;
				}
				// Saved position under "playPosition" in the private "VideoPlayer" preferences,
				// defaulting to 0.
				SharedPreferences pref = getContext().getSharedPreferences("VideoPlayer", 0);
				int playPosition = pref.getInt("playPosition", 0);

				((PlayerViewInterface)mViewCore).play();

				// Only a resume (isSeekForPlay 2) seeks to the saved position; the flag is then
				// reset so later calls just play.
				if (isSeekForPlay == 2) {
					((PlayerViewInterface)mViewCore).seek(playPosition);
				}

				isSeekForPlay = 0;
			}
		}, 1000);
	}

	/**
	 * @description 暂停学习
	 */
	@Override
	public void pauseStudy() {

		// Without a core or with an empty URL nothing is paused.
		if (mViewCore == null) {
			return;
		}
		// 课件地址为空
		if (mViewCore != null && mViewCore instanceof PlayerViewInterface && ((PlayerViewInterface)mViewCore).getVideoUrl().equals("")) {
			return;
		}
		Log.d("home", "pause()");
		if (mViewCore != null && mViewCore instanceof PlayerViewInterface) {
			((PlayerViewInterface)mViewCore).pause();
		}
	}

	/**
	 * @description 停止学习
	 */	
	@Override
	public void stopStudy() {
		if (mViewCore == null) {
			return;
		}
		((PlayerViewInterface)mViewCore).stop();
		// Clearing the flag keeps onResume from restarting playback.
		mIsStartPlay = false;
	}

	/**
	 * Clamps the target to the duration (time 700 with duration 600 becomes 600) and returns
	 * whether the seek was accepted.
	 */
	@Override
	public boolean seek(final int time) {
		if (mViewCore == null) {
			return false;
		}
		// 课件地址为空
		if (mViewCore != null && mViewCore instanceof PlayerViewInterface && ((PlayerViewInterface)mViewCore).getVideoUrl().equals("")) {
			return false;
		}
		final int currentProgress = ((PlayerViewInterface)mViewCore).getCurrentPosition();
		int duration = ((PlayerViewInterface)mViewCore).getDuration();
		//如果seek时间大于总播放时间，则seek到最后
		int seek = time > duration ? duration : time;

		Log.d("seek", "currentProgress:"+currentProgress);
		Log.d("seek", "seek:"+seek);
		// Seeking is free when course progress is 100, in test mode, or when the engine allows
		// forward dragging; otherwise maxProgress caps forward jumps.
		Log.d("seek", "maxProgress:"+maxProgress);

		// 根据课件进度决定是否支持快进
		if (mCurrentCourseProgress != 100 && !StudyTimeService.getInstance().isTest()) {

			//控件支持拖拽，就不考虑SeekBar上控制了
			if(StudyControlEngine.getInstance().getIsForward()){
				((PlayerViewInterface)mViewCore).seek(seek);
			}else{
				//当前播放进度接近最大播放进度，且seek值不小于最大播放进度，则不允许seek
				if(maxProgress <= seek && Math.abs(currentProgress - maxProgress) < 20){
					// Near the ceiling and aiming at or past it is refused: maxProgress 300,
					// current 290, seek 400 shows the reminder and returns false.
					Toast.makeText(getActivity(), getResources().getString(R.string.fast_forward_remind),
							Toast.LENGTH_SHORT).show();
					return false;
				}

				//当前播放进度小于视频最大播放进度，且seek值也小于最大播放进度，则可以seek
				if(maxProgress > seek && currentProgress < maxProgress) {
					((PlayerViewInterface) mViewCore).seek(seek);
				}else if(maxProgress <= seek && currentProgress < maxProgress){
					//当前播放进度小于视频最大播放进度，且seek值大于最大播放进度，则只seek到最大播放进度
					((PlayerViewInterface) mViewCore).seek(maxProgress);
					// Behind the ceiling and aiming past it jumps only to the ceiling: maxProgress
					// 300, current 100, seek 400 seeks to 300 but still returns false.
					Toast.makeText(getActivity(), getResources().getString(R.string.fast_forward_remind),
							Toast.LENGTH_SHORT).show();
					return false;
				}else if(maxProgress > seek && currentProgress >= maxProgress) {
					//当前播放进度大于视频最大播放进度，且seek也小于最大播放进度，则可以seek
					((PlayerViewInterface) mViewCore).seek(seek);
				}else if(maxProgress < seek && currentProgress >= maxProgress) {
					//当前播放进度大于视频最大播放进度，且seek值大于最大播放进度，则不允许seek
					Toast.makeText(getActivity(), getResources().getString(R.string.fast_forward_remind),
							Toast.LENGTH_SHORT).show();
					// At or past the ceiling and aiming beyond it is refused; going back (seek
					// below maxProgress) is allowed from any position.
					return false;
				}
			}

		} else {
			((PlayerViewInterface)mViewCore).seek(seek);
		}
		// Also reached when no branch matched, such as seek equal to maxProgress with current at
		// or beyond it and more than 20 away, where nothing is seeked.
		return true;
	}

	/**
	 * False when there is no core or it is not a PlayerViewInterface.
	 */
	@Override
	public boolean isPlaying() {
		if (mViewCore == null || mViewCore instanceof PlayerViewInterface == false) {
			return false;
		}
		return ((PlayerViewInterface)mViewCore).isPlaying();
	}

	/**
	 * Zero without a usable core, otherwise the player's duration.
	 */
	@Override
	public int getLength() {
		if (mViewCore == null) {
			return 0;
		}
		
		if (mViewCore instanceof PlayerViewInterface == false)
			return 0;
		
		return ((PlayerViewInterface)mViewCore).getDuration();
	}

	/**
	 * Zero without a usable core, otherwise the player's current position.
	 */
	@Override
	public int getCurPosition() {
		if (mViewCore == null) {
			return 0;
		}
		
		if (mViewCore instanceof PlayerViewInterface == false)
			return 0;
		
		return ((PlayerViewInterface)mViewCore).getCurrentPosition();
	}

	/**
	 * @description 捕获back键，全屏时返回竖屏
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is handled, and only when screen change is
		// enabled and the full bar is shown; otherwise false lets the activity handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (event.getRepeatCount() == 0) {
				if(getActivity()==null)
					return false;
				if(mScreenChangeEnable) {
					if (getControlView() == mFullControlView) {
						if (mFullControlView != null) {
							mFullControlView.closeDialog();
						}
						// Forcing portrait (-1) keeps the sensor from turning back to landscape
						// until the device is held upright.
						mForceOririentation = -1;
						unLock();
						setOrientation(1);
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Only stores the logo; nothing is redrawn here.
	 */
	@Override
	public void setLogo(int resId, String url) {
		mParamDefaultLogoResId = resId;
		mParamDefaultLogoUrl = url;
	}

	/**
	 * Forwards with null markers.
	 */
	@Override
	public void initStudyPlay(String courseWareId, String courseId, int courseType, String videoUrl) {
		initStudyPlay(courseWareId, courseId, courseType, videoUrl, null);
	}

	
	/**
	 * An empty URL starts the same kind of waiting thread as setData, but it waits only for the
	 * activity.
	 */
	@Override
	public void initStudyPlay(String courseWareId, String courseId, int courseType, String videoUrl, List<MarkerModel> mMarker) {
		
		if (videoUrl==null||videoUrl.equals("")) {
			new Thread() {
				public void run() {
					while (true) {
						if (getActivity() == null) {
							try {
								sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else
							break;
					}
					mPlayMesageHandler.sendEmptyMessage(1);

					// Checked once after the wait; with no status view nothing is shown.
					if (mViewStatus == null) {
						return;
					}
					mViewStatus.post(new Runnable() {
						@Override
						public void run() {
							((VideoPlayerDefaultStatusView)mViewStatus).excetpitonStatus();
						}
					});
				}

			}.start();

			return ;
		}
		
		//判断课件类型是否改变，是否需要抛出课件切换的事件
		boolean isChange = false;
		// A type change hands the model to onStudyPlayerChange and skips service init; otherwise
		// the listener gets onCourseWareChange and StudyTimeService is initialized.
		if(courseType != mPreCourseType && mPreCourseType != 0){
			isChange = true;
		}
		mPreCourseType = courseType;
		
		//courseWareId是否必须存在，需不需要判断
		setParamCourseWareId(courseWareId);
		// Looked up in the full play list, so setData must have stored a list before this runs.
		CourseWareModel changeModel = mParamCoursewareListResultData.getCourseWareModelById(courseWareId);
		//如果课件类型发生了改变，就抛出事件给控制层
		if(isChange && mCourseWareChangeListener != null){
			mCourseWareChangeListener.onStudyPlayerChange(changeModel, VideoPlayerFragment.this);
		}else{
			Log.d("mCourseWareChangeListener"," mCourseWareChangeListener.onCourseWareChange(model, VideoPlayerFragment.this)11;");
			if(mCourseWareChangeListener != null){
				Log.d("mCourseWareChangeListener"," mCourseWareChangeListener.onCourseWareChange(model, VideoPlayerFragment.this);");
				mCourseWareChangeListener.onCourseWareChange(changeModel, VideoPlayerFragment.this);
			}		
			// onInitFinish below is the subscriber for the init-finished event that follows this
			// init.
			StudyTimeService.getInstance().initStudyPlay(mParamUserId, mParamClassId,
					mParamCourseId, courseWareId, courseId, courseType, videoUrl, changeModel.getMultimediaId(),mParamCoursewareListResultData.getOriginalAbilityId(), mMarker, true);
		}
	}
		
	/**
	 * Failure plays the current course ware from 0, or shows the exception status when no id is
	 * known.
	 */
	@Subcriber(tag = ".Event_PlayInit_Finished")
	private void onInitFinish(EventPlayInitFinish event) {
		if (event == null) {
			return;
		}
		if (event.getIsSuccess()) {
			if(mImgLogo != null){
				mImgLogo.setVisibility(View.GONE);
			}
			// Kept for seek: at 100 forward seeking is unrestricted.
			double progress = event.getProgress();
			mCurrentCourseProgress = progress;
			int currentPoint = (int) event.getLastPosition();
			GetCourseResourceInfoResultData codrData = getParamCoursewareListResultData();
			if(codrData == null)
				return;
			int index = codrData
					.getCourseWareModelIndex(getParamCourseWareId());

			
			// Both branches restart a finished course ware (progress 100) from 0 and re-resolve
			// the id from the play list; the first branch also clears isFirstQuest.
			if(isFirstQuest  && !mIsFirstPlay) {
				if (progress == 100) {
					currentPoint = 0;
				}
				mParamCourseWareId = codrData.getCoursewarePlayList().get(index).getCoursewareId();
				isFirstQuest = false;
				Log.d("isAutoChange", "currentPoint=1");
			} else{
				if (progress == 100) {
					Log.d("isAutoChange", "currentPoint=0");
					currentPoint = 0;
				}
				Log.d("isAutoChange", "currentPoint=0:"+index);

				mParamCourseWareId = codrData.getCoursewarePlayList().get(index).getCoursewareId();
			}
			//如果课件已学完不从本地读取
			if(progress != 100.0) {
				// For an unfinished course ware the larger of the server and local positions wins:
				// server 120 and local record 150 start at 150.
				DBStudyRecord studyRecord = StudyRecordDao.getStudyRecord(mParamUserId, mParamClassId, mParamCourseId, mParamCourseWareId);
				if (studyRecord != null) {
					currentPoint = (int) Math.max(studyRecord.getStudyPosition(), currentPoint);
				}
			}
			playCourseWare(mParamCourseWareId, currentPoint, null);			
		} else {
			if (mViewStatus == null) {
				return;
			}
			if(mParamCourseWareId != null && !"".equals(mParamCourseWareId)) {
				//如果初期化失败播放资源地址
				playCourseWare(mParamCourseWareId, 0, null);
			}else{
				((VideoPlayerDefaultStatusView)mViewStatus).excetpitonStatus();
			}
		}
	}

	/**
	 * Stops the current play, resets the control bar, then returns early for a type change or a
	 * pending address request; otherwise it loads the URL, seeks and starts.
	 */
	private void playCourseWare(String courseWareId, int seek, String videoUrlHw){
		Activity activity = getActivity();
		if(activity == null || activity.isFinishing()){
			return;
		}
		// Pause then stop on the old core before its URL or the core itself is swapped.
		if (mViewCore != null && mViewCore instanceof PlayerViewInterface){
			((PlayerViewInterface)getViewCore()).pause();
			((PlayerViewInterface)getViewCore()).stop();
		}
		
		setParamCourseWareId(courseWareId);
		if(getControlView() != null&&getControlView() instanceof VideoPlayerDefaultControlView){
			((VideoPlayerDefaultControlView)getControlView()).initControlUI();
		}
		
		//当切换的课件和之前的课件类型不一样的时候，需要弹窗
		boolean isChange = false;
		// On the re-entry from onNetworkResult mPreCourseType already equals this type, so the
		// change check does not fire a second time.
		CourseWareModel model = mParamCoursewareListResultData.getCourseWareModelById(courseWareId);
		int type = model.getType();
		if(type != mPreCourseType && mPreCourseType != 0){
			isChange = true;
		}
		mPreCourseType = type;
		//courseWareId是否必须存在，需不需要判断
		setParamCourseWareId(courseWareId);
		Log.d("isChange", "isChange:"+isChange);
		// A type change is handed to the listener and nothing is played here.
		if(isChange && mCourseWareChangeListener != null){
			mCourseWareChangeListener.onStudyPlayerChange(model, VideoPlayerFragment.this);
			return;
		}
		
		CourseWareModel wareModel = mParamCoursewareListResultData.getCourseWareModelById(courseWareId);
		url = wareModel.getResList().get(0).getResUrl();

		// 华为播放器需先请求防盗链地址，结果在onNetworkResult中回调播放
		if(StudyControlEngine.getInstance().getVideoPlayerType() == 3 && videoUrlHw == null) {
			// Type 3 with no address yet takes the last resource whose channel is 2, requests the
			// address through mHandlerNetwork and returns; the reply calls back with videoUrlHw
			// set.
			List<ResourceModel> resModel = wareModel.getResList();
			int channel = -1;
			if(StudyControlEngine.getInstance().getVideoPlayerType() == 3){
				channel = 2;
			}
			String videofileUrl = "";
			if("".equals(videofileUrl))
				for (int i = 0; i < resModel.size(); i++) {
					if(resModel.get(i).getChannel() == channel){
						videofileUrl = resModel.get(i).getResUrl();
					}
				}
			
			// With no channel-2 resource the method logs and stops without playing.
			if(videofileUrl.equals("")){
				android.util.Log.e("VideoPlayerFragment", "华为 url 为空");
				return;
			}
			
			StudyPlatformInterface.doorChainDomain(mHandlerNetwork,
					StudyControlEngine.getInstance().getBusinessPlatformModel()
					.getGenerateCerPicDomain(),
					videofileUrl, StudyControlEngine.getInstance()
					.getBusinessPlatformModel()
					.getDoorChainDomainVideo());
			// Saved for onNetworkResult, which replays this call with the reply.
			mCourseWareId = courseWareId;
			mStartPoint = seek;

			return;
		}
		
		// Core choice: empty vsid with type 0 uses _DB, type 1 uses _800li, type 3 uses _HW with
		// the fetched address; a non-empty vsid (or any other type) uses _800li with getResUrl2
		// and the vsid.
		if (mViewCore != null && mViewCore instanceof PlayerViewInterface) {
			if(wareModel.getVsid().equals("") && StudyControlEngine.getInstance().getVideoPlayerType() == 0){
				setCoreView(createHBVideoPlayerView_DB());
				((PlayerViewInterface) mViewCore).setVideoUrl(url);
			}else if(wareModel.getVsid().equals("") && StudyControlEngine.getInstance().getVideoPlayerType() == 1) {

				// The suffix is added once: "x/y" becomes "x/y.json?type=vod", and a URL already
				// containing it is left alone.
				if (url != null && url.indexOf(".json?type=vod") < 0){
					url = String.format("%s.json?type=vod", url);
				}
				setCoreView(createHBVideoPlayerView_800li());
				((PlayerViewInterface) mViewCore).setVideoUrl(url, StudyControlEngine.getInstance().get800LiVideoStreamers(), "");
			}else if(wareModel.getVsid().equals("") && StudyControlEngine.getInstance().getVideoPlayerType() == 3){
				setCoreView(createHBVideoPlayerView_HW());
				((PlayerViewInterface) mViewCore).setVideoUrl(videoUrlHw);
			}else{

				url = wareModel.getResList().get(0).getResUrl2();

				if (url != null && url.indexOf(".json?type=vod") < 0){
					url = String.format("%s.json?type=vod", url);
				}
				setCoreView(createHBVideoPlayerView_800li());
				((PlayerViewInterface) mViewCore).setVideoUrl(url, "", wareModel.getVsid());
			}

			((PlayerViewInterface)mViewCore).seek(seek);
		}

		// The forward ceiling starts at the start point: starting at 150 lets the viewer jump
		// freely back but not past 150.
		maxProgress = seek;
		isSeekForPlay = 1;
		startStudy();
		// Only the first playback hides the help view after 3000 ms.
		if(isFirstQuest) {
			//仅第一次进入时，3秒后隐藏帮助弹出框
			StudyControlEngine.getHandler().postDelayed
					(new Runnable() {
				@Override
				public void run() {
					mViewHelp.setVisibility(View.GONE);
				}
			}, 3000);

			isFirstQuest = false;
		}

	}
	


	/**
	 * Loads the hand-out URL on the current core and seeks to 0 through this fragment's seek, so
	 * the forward rules apply.
	 */
	public void playHandOut(String videoUrl) {
		if (mViewCore != null && mViewCore instanceof PlayerViewInterface) {
			((PlayerViewInterface)mViewCore).setVideoUrl(videoUrl);
		}
			
		seek(0);
		
		// startStudy seeks only for value 2, so here it just plays and resets the flag.
		isSeekForPlay = 3;
		startStudy();
	}

	/**
	 * Clears isPause before restarting so the delayed play in startStudy is not dropped.
	 */
	@Override
	public void onResume() {
		super.onResume();

		isPause = false;

		// Restarts only if playback had started and the core reports a successful recoverRelease
		// (or is not a PlayerViewInterface), resuming at the saved position.
		if (mIsStartPlay && ((mViewCore != null && mViewCore instanceof PlayerViewInterface)?(((PlayerViewInterface)mViewCore).recoverRelease()):true)) {
			isSeekForPlay = 2;
			startStudy();
		}
		// Sensor rotation is enabled only when screen change is allowed.
		if(mSensorManager!=null&&mScreenChangeEnable)
			mSensorManager.registerListener(this, mSensor,SensorManager.SENSOR_DELAY_NORMAL);

		
	}

	/**
	 * Stops sensor events first, then marks paused so any queued play aborts, then releases and
	 * pauses the player.
	 */
	@Override
	public void onPause() {
		if(mSensorManager!=null)
			mSensorManager.unregisterListener(VideoPlayerFragment.this);
		isPause = true;
		if (mViewCore != null && mIsStartPlay) {
			Log.d("PlayerStates","onPause()");
			if (mViewCore != null && mViewCore instanceof PlayerViewInterface) {
				((PlayerViewInterface)mViewCore).release();
			}
			pauseStudy();
		}
		// The study-time service is paused on every pause, even when nothing was playing.
		StudyTimeService.getInstance().pauseService();
		super.onPause();
	}

	/**
	 * Frees the player, detaches status-view listeners and stops the service, unregistering from
	 * EventBus before super.onDestroy.
	 */
	@Override
	public void onDestroy() {
		if (mViewCore != null && mViewCore instanceof PlayerViewInterface) {
			((PlayerViewInterface) mViewCore).destroy();
		}

		View controlView = getStatusView();
		if(controlView != null && controlView instanceof  VideoPlayerDefaultStatusView) {
			VideoPlayerDefaultStatusView videoPlayerDefaultStatusView = (VideoPlayerDefaultStatusView) controlView;
			videoPlayerDefaultStatusView.removeAllOnPlayerStateChangeListener();
		}
		StudyTimeService.getInstance().stopService();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public Boolean isHandOutType() {
		return isHandOutType;
	}

	public void setHandOutType(Boolean isHandOutType) {
		this.isHandOutType = isHandOutType;
	}

	public int getInitSeek() {
		return mInitSeek;
	}

	public void setInitSeek(int mInitSeek) {
		this.mInitSeek = mInitSeek;
	}

	public boolean isInitPlay() {
		return mInitPlay;
	}

	public void setInitPlay(boolean mInitPlay) {
		this.mInitPlay = mInitPlay;
	}

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	/**
	 * 课件地址为空回调
	 */
	@Override
	public void onPlayUrlEmptyEvent() {
		// Only for the default control bar: enables playing after an error and hides the loading
		// view.
		View controlView = getControlView();
		if(controlView != null && controlView instanceof VideoPlayerDefaultControlView) {
			((VideoPlayerDefaultControlView) getControlView()).setPlayWhenErrorEnable();
			((VideoPlayerDefaultStatusView) getStatusView()).getLoadView().setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * @description 感应器传感回调函数
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Ignored when rotation is locked or screen change is disabled; gravity values pick landscape
	 * or upright portrait.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		Activity activity = getActivity();
		if (activity == null)
			return;

		if(mIsLocked || !mScreenChangeEnable)
			return ;
		
		// (9.6, 0.5, 0.8) gives landscape since |x| >= 5 and |x| > |y|; (0.3, 9.7, 1.0) gives
		// portrait; (0.3, -9.7, 1.0) matches neither.
		float ax=Math.abs(event.values[0]);
		float ay=Math.abs(event.values[1]);
		float az=Math.abs(event.values[2]);
		
		// A sideways tilt clears a forced landscape so the sensor takes over again.
		if (ax >= 5 && ax > ay) {
			if(mForceOririentation == 1)
				mForceOririentation = 0;
			//矫正屏幕自动旋转
			int currentOrientation = activity.getRequestedOrientation();

			// Acts only when not already landscape and portrait is not forced, so repeated events
			// post no duplicate changes; the posted value is 1 for landscape.
			if(getOrientation() != 0 && mForceOririentation != -1 ) {
				setControlView(mFullControlView);
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				EventOrientationChanged eventOrientationChanged = new EventOrientationChanged();
				eventOrientationChanged.setOrientation(1);
				EventBus.getDefault().post(eventOrientationChanged, ".Event_OrientationChanged");
			}
		}
		else if(ay >= 5 && ax < ay && (event.values[1] > 0)) {
			// Holding the device upright clears a forced portrait, so the next sideways tilt
			// rotates again.
			if(mForceOririentation == -1)
				mForceOririentation = 0;
			int currentOrientation = activity.getRequestedOrientation();

			// Blocked while landscape is forced (1); the posted value is -1 for portrait.
			if(getOrientation() != 1 && mForceOririentation != 1) {
				if(mFullControlView!=null)
					mFullControlView.closeDialog();
				setControlView(mSmallControlView);
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); // 竖屏

				EventOrientationChanged eventOrientationChanged = new EventOrientationChanged();
				eventOrientationChanged.setOrientation(-1);
				EventBus.getDefault().post(eventOrientationChanged, ".Event_OrientationChanged");
			}
		}
	}
	
	/**
	 * @description 设置横竖屏
	 * @param orientation 1为竖屏，0为横屏
	 */
	protected void setOrientation(int orientation) {
		// 0 requests sensor landscape and 1 fixed portrait; a request equal to the current state
		// does nothing.
		Activity activity =getActivity();
		if (activity == null) {
			return;
		}

		int currentOrientation = getOrientation();

		if (orientation == 0
				&& currentOrientation != 0){
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		else if (orientation == 1
				&& currentOrientation != 1){
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	/**
	 * @description 获取横竖屏，如果是竖屏，则返回1，反之是横屏，返回0
	 * @return 返回activity当前横竖屏状态
	 */
	protected int getOrientation() {
		
		// Defaults to portrait (1) when there is no activity.
		int ret = 1;
		Activity act = getActivity();
		if (act == null) {
			return ret;
		}
		// Only PORTRAIT or the value 7 count as portrait; any other request, including
		// unspecified, counts as landscape.
		int orientation = act.getRequestedOrientation();
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT|| orientation==7) {
			ret = 1;
		} else {
			ret = 0;
		}
		return ret;
	}

	/**
	 * @description 外界点击屏幕使用时触发
	 */
	public void onClick(View v,int action) {
		// Action 2 on zoom-in forces landscape; action 1 on zoom-out or back forces portrait, or
		// finishes the activity when screen change is disabled; action 1 on the lock button
		// toggles the lock.
		if (action==2&&v.getId() == R.id.btn_player_zoomin) {
			mForceOririentation=1;
			setOrientation(0);
		} else if (action==1&&(v.getId() == R.id.btn_player_zoomout||v.getId() == R.id.btn_player_back)) {
			if(mScreenChangeEnable) {
				mForceOririentation = -1;
				unLock();
				setOrientation(1);
				if(mFullControlView!=null)
					mFullControlView.closeDialog();
			}else{
				getActivity().finish();
			}
		}else if (action==1&&v.getId() == R.id.iv_player_lock) {
			onClickLock();
		}
	}
	
	/**
	 * @description 锁屏按键事件
	 */
	private void onClickLock() {
		if (mIsLocked) {
			unLock();
		} else {
			lock();
		}
	}

	/**
	 * @description 设置锁定，屏幕将不会旋转
	 */
	private void lock() {
		// Stops sensor-driven rotation and updates the lock button.
		mIsLocked = true;
		if(mFullControlView!=null)
			mFullControlView.updateLockButton();
		mSensorManager.unregisterListener(this);
		setOrientation(getOrientation());
	}

	/**
	 * @description 设置解锁，屏幕将会旋转
	 */
	private void unLock() {
		// Re-registers the sensor; onSensorChanged still ignores it when screen change is
		// disabled.
		mIsLocked = false;
		if(mFullControlView!=null)
			mFullControlView.updateLockButton();
		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
		setOrientation(getOrientation());
	}
	
	public boolean isLock(){
		return mIsLocked;
	}

	/**
	 * When this fragment is selected, the control bar follows the current orientation.
	 */
	@Override
	public void onSelectedFragment(boolean isSelected) {
		if(isSelected&&getControlView() != null){
			if(getOrientation()==1)
				setControlView(mSmallControlView);
			else
				setControlView(mFullControlView);
		}
	}
}

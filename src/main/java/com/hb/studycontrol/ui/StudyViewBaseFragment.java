/*
 * Base fragment for a courseware study player. It inflates one layout with five FrameLayout slots
 * (touch, help, status, core, control) and puts a single caller-supplied view into each. Course,
 * class, user and courseware parameters are stored through setData or the single setters, and
 * subclasses read them when they implement the abstract playback methods. Listeners for courseware
 * change, progress updates and handouts are kept in fields and called through the notify methods.
 * PlayMesageHandler shows a MessageDialog and, when it closes, passes control to the subclass's
 * onPlayUrlEmptyEvent.
 */
package com.hb.studycontrol.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.ui.videoplayer.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面分类为触摸、帮助、状态、核心、操作五层
 *
 */
public abstract class StudyViewBaseFragment extends Fragment {

	/** 触摸区 */
	protected FrameLayout mLayoutTouch;
	/** 帮助区 */
	protected FrameLayout mLayoutHelp;
	/** 状态区 */
	protected FrameLayout mLayoutStatus;
	/** 核心区 */
	protected FrameLayout mLayoutCore;
	/** 控制区 */
	protected FrameLayout mLayoutControl;

	/** logo图片 */
	protected ImageView mImgLogo;

	/**
	 * Child view for each slot. A setter only adds the view to its slot if onCreateView has
	 * already found the slot layout, and onCreateView never adds stored views later, so call the
	 * setters after the view is created.
	 */
	protected View mViewTouch;
	protected View mViewHelp;
	protected View mViewStatus;
	protected View mViewCore;
	protected View mViewControl;

	/**
	 * Filled by setData and the single setters and read by subclasses; nothing here checks them
	 * for null.
	 */
	protected int mParamDefaultLogoResId;
	protected String mParamCourseId;
	protected String mParamCourseWareId;
	protected String mParamClassId;
	protected String mParamUserId;
	protected boolean mParamShareable;
	protected boolean mParamIsTest;
	protected GetCourseResourceInfoResultData mParamCoursewareListResultData;
	protected List<ChapterModel> mParamChapterList;
	protected boolean mScreenChangeEnable;
	protected String mParamDefaultLogoUrl;

	/**
	 * Only stored and returned through isPlayerChange/setPlayerChange; no code in this class reads
	 * it.
	 */
	protected boolean isPlayerChange = false;

	/** 当前课件播放进度 */
	protected double mCurrentCourseWareProgress;

	/** 是否首次播放 */
	protected boolean mIsFirstPlay = false;

	protected String mPlatformCourseId;

	/** 播放失败提示对象 */
	protected PlayMesageHandler mPlayMesageHandler = new PlayMesageHandler();

	/**
	 * Created on the first handled message and then reused, so later messages show the same dialog
	 * again.
	 */
	protected MessageDialog messageDialog;

	/** 课件变化监听 */
	protected OnCourseWareChangeListener mCourseWareChangeListener;

	/** 课件播放进度更新监听 */
	protected OnCourseWareProgressUpdateListener mCourseWareProgressUpdateListener;

	/** 课件资料监听 */
	protected OnHandOutSelectedListener mHandOutSelectedListener;

	/**
	 * Root view kept across onCreateView calls, so the fragment returns the same inflated tree and
	 * slot references after its view is recreated.
	 */
	private View view;

	/**
	 * Only stored and returned here.
	 */
	private StudyViewFactoryFragment mBindFactoryFg;
	
	/**
	 * May be null until getMarker replaces it with an empty list.
	 */
	protected List<MarkerModel> mMarker;

	/**
	 * <p>Title: PlayMesageHandler</p>
	 * <p>Description: 播放提示</p>
	 */
	public class PlayMesageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The dialog needs getActivity(), so a message must be handled while the fragment is
			// attached.
			if (messageDialog == null) {
				messageDialog = new MessageDialog(getActivity());
			}

			// msg.what is never checked, so any message sent to this handler shows the dialog.
			messageDialog.show();
			// Each message sets a new close listener that replaces the old one, so closing the
			// dialog calls onPlayUrlEmptyEvent once per close.
			messageDialog.setOnDialogCloseListener(new MessageDialog.OnDialogCloseListener() {

				@Override
				public void onClose() {
					onPlayUrlEmptyEvent();
				}
			});
		}
	}

	/**
	 * 初始化播放
	 * @param userId
	 * @param courseId
	 * @param type
	 * @param url
	 */
	public abstract void initStudyPlay(String userId, String courseId, int type, String url);
	
	/**
	 * 初始化播放
	 * @param userId
	 * @param courseId
	 * @param type
	 * @param url
	 * @param marker 打点数据
	 */
	public abstract void initStudyPlay(String userId, String courseId, int type, String url, List<MarkerModel> marker);

	/**
	 * 拖动播放
	 */
	public abstract boolean seek(int progress);

	/**
	 * 开始播放
	 */
	public abstract void startStudy();

	/**
	 * <p>Description: 播放异常</p>
	 */
	public abstract void onPlayUrlEmptyEvent();

	/**
	 * 关闭播放
	 */
	public abstract void stopStudy();

	/**
	 * 暂停播放
	 */
	public abstract void pauseStudy();

	/**
	 * 获取当前播放位置
	 */
	public abstract int getCurPosition();

	/**
	 * 获取视频总时间长度
	 */
	public abstract int getLength();

	/**
	 * The host activity passes key events here, and each subclass decides whether it handles them.
	 */
	public abstract boolean onKeyDown(int keyCode, KeyEvent event);

	/**
	 * 是否播放中
	 */
	public abstract boolean isPlaying();

	/**
	 * Message code for the play handler; handleMessage does not test it.
	 */
	public static final int URL_EMPTY_ERROR = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view != null)
		{
			// A view can have only one parent, so the cached root is taken off its old container
			// before the fragment manager adds it again.
			ViewGroup parent = (ViewGroup)view.getParent();
			if(parent != null)
			{
				parent.removeView(view);
			}
		} else {
			// Inflated with a null root, so the view is not attached here; the fragment manager
			// attaches the returned view.
			view = inflater.inflate(R.layout.study_viewbase_fg, null);
			// Runs only on the first inflation, because later calls reuse the same tree and the
			// slot fields are still valid.
			findControl(view);
		}



		return view;

	}

	/**
	 * Subclasses that override this must call super, or the slot fields stay null and the slot
	 * setters do nothing.
	 */
	protected void findControl(View parent) {
		mLayoutCore = findView(parent, R.id.layout_core);
		mLayoutHelp = findView(parent, R.id.layout_help);
		mLayoutStatus = findView(parent, R.id.layout_status);
		mLayoutTouch = findView(parent, R.id.layout_touch);
		mLayoutControl = findView(parent, R.id.layout_control);
	}

	/**
	 * The unchecked cast is only checked where the result is assigned, so a wrong target type
	 * throws ClassCastException at that point.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(View parent, int id) {
		return (T) parent.findViewById(id);
	}

	public void setData(String mParamUserId, String mParamClassId,
			String mParamCourseId, String mParamCourseWareId,
			GetCourseResourceInfoResultData mParamCoursewareListResultData,
			boolean mParamIsTest, boolean mScreenChangeEnable, boolean mIsFirstPlay) {
		// Passes null markers, which clears any marker list set before.
		setData(mParamUserId, mParamClassId, mParamCourseId,
				mParamCourseWareId, mParamCoursewareListResultData,
				mParamIsTest, mScreenChangeEnable, mIsFirstPlay, null);
	}
	
	public void setData(String mParamUserId, String mParamClassId,
			String mParamCourseId, String mParamCourseWareId,
			GetCourseResourceInfoResultData mParamCoursewareListResultData,
			boolean mParamIsTest, boolean mScreenChangeEnable, boolean mIsFirstPlay, 
			List<MarkerModel> mMarker) {
		// Every field is overwritten, nulls included; for example a null courseware id makes
		// getCurCourseWareModel return null.
		this.mParamUserId = mParamUserId;
		this.mParamClassId = mParamClassId;
		this.mParamCourseId = mParamCourseId;
		this.mParamCourseWareId = mParamCourseWareId;
		this.mParamCoursewareListResultData = mParamCoursewareListResultData;
		this.mParamIsTest = mParamIsTest;
		this.mScreenChangeEnable = mScreenChangeEnable;
		this.mIsFirstPlay = mIsFirstPlay;
		this.mMarker = mMarker;
	}

	/**
	 * 根据课件播放Id获取课件数据模型
	 */
	public CourseWareModel getCurCourseWareModel() {
		// Both the result data and the courseware id must be set; otherwise the result is null.
		// The lookup by id is done by the data object.
		if (mParamCoursewareListResultData != null
		    && mParamCourseWareId != null) {
		    return mParamCoursewareListResultData
				    .getCourseWareModelById(mParamCourseWareId);
		}

		return null;
	}

	public void setTouchView(View view) {
		mViewTouch = view;
		if (mLayoutTouch != null) {
			// Clears the slot first, so each slot holds at most the one view set last.
			mLayoutTouch.removeAllViews();
			mLayoutTouch.addView(mViewTouch);
		}
	}

	public View getTouchView() {
		return mViewTouch;
	}

	public void setHelpView(View view) {
		mViewHelp = view;
		if (mLayoutHelp != null) {
			mLayoutHelp.removeAllViews();
			mLayoutHelp.addView(mViewHelp);
		}
	}

	public View getHelpView() {
		return mViewHelp;
	}

	public void setStatusView(View view) {
		mViewStatus = view;
		if (mLayoutStatus != null) {
			mLayoutStatus.removeAllViews();
			mLayoutStatus.addView(mViewStatus);
		}
	}

	public View getStatusView() {
		return mViewStatus;
	}

	/**
	 * Protected, so only subclasses can place the core view.
	 */
	protected void setCoreView(View view) {
		mViewCore = view;
		if (mLayoutCore != null) {
			mLayoutCore.removeAllViews();
			mLayoutCore.addView(mViewCore);
		}
	}

	public void setControlView(View view) {
		mViewControl = view;
		if (mLayoutControl != null) {
			mLayoutControl.removeAllViews();
			mLayoutControl.addView(mViewControl);
		}
	}

	public View getControlView() {
		return mViewControl;
	}

	public View getViewCore() {
		return mViewCore;
	}

	/**
	 * Only stores the values; no ImageView is updated here.
	 */
	public void setLogo(int logoResId, String url) {
		mParamDefaultLogoResId = logoResId;
		mParamDefaultLogoUrl = url;
	}

	public ImageView getImgLogo() {
		return mImgLogo;
	}

	public void setImgLogo(ImageView imgLogo) {
		mImgLogo = imgLogo;
	}

	public String getParamCourseId() {
		return mParamCourseId;
	}

	public void setParamCourseId(String mParamCourseId) {
		this.mParamCourseId = mParamCourseId;
	}

	public String getParamCourseWareId() {
		return mParamCourseWareId;
	}

	public void setParamCourseWareId(String mParamCourseWareId) {
		this.mParamCourseWareId = mParamCourseWareId;
	}

	public String getParamClassId() {
		return mParamClassId;
	}

	public void setParamClassId(String mParamClassId) {
		this.mParamClassId = mParamClassId;
	}

	public String getParamUserId() {
		return mParamUserId;
	}

	public void setParamUserId(String mParamUserId) {
		this.mParamUserId = mParamUserId;
	}

	public void setParamShareable(boolean mParamShareable) {
		this.mParamShareable = mParamShareable;
	}

	public boolean isParamShareable() {
		return mParamShareable;
	}

	/**
	 * <p>Description: 已废弃</p>
	 */
	@Deprecated
	public void setParamCoursewareListResultData(
			GetCourseResourceInfoResultData mParamCoursewareListResultData) {
	}

	public GetCourseResourceInfoResultData getParamCoursewareListResultData() {
		// Created empty on demand, so this never returns null. After this call
		// getCurCourseWareModel sees non-null data and depends only on the courseware id.
		if (mParamCoursewareListResultData == null) {
			mParamCoursewareListResultData = new GetCourseResourceInfoResultData();
		}

		return mParamCoursewareListResultData;
	}

	public void setParamChapterList(List<ChapterModel> mParamChapterList) {
		this.mParamChapterList = mParamChapterList;
	}

	public List<ChapterModel> getParamChapterList() {
		// Created empty on demand, so callers can add chapters to the returned list and they stay
		// in the field.
		if (mParamChapterList == null) {
			mParamChapterList = new ArrayList<ChapterModel>();
		}

		return mParamChapterList;
	}

	public String getmPlatformCourseId() {
		return mPlatformCourseId;
	}

	public void setmPlatformCourseId(String mPlatformCourseId) {
		this.mPlatformCourseId = mPlatformCourseId;
	}

	public void setBackgroundColor(int color) {
		// Works only after onCreateView has inflated the view; before that the field is null.
		view.setBackgroundColor(color);
	}

	public boolean isPlayerChange() {
		return isPlayerChange;
	}

	public void setPlayerChange(boolean isPlayerChange) {
		this.isPlayerChange = isPlayerChange;
	}

	public boolean isScreenChangeEnable() {
		return mScreenChangeEnable;
	}

	public void setScreenChangeEnable(boolean mScreenChangeEnable) {
		this.mScreenChangeEnable = mScreenChangeEnable;
	}

	public boolean isTest() {
		return mParamIsTest;
	}

	public PlayMesageHandler getPlayMesageHandler() {
		return mPlayMesageHandler;
	}

	public void setPlayMesageHandler(PlayMesageHandler mPlayMesageHandler) {
		this.mPlayMesageHandler = mPlayMesageHandler;
	}
	
	public List<MarkerModel> getMarker() {
		// Same on-demand creation as the chapter list, so callers always get a list they can
		// change.
		if(mMarker == null) {
			mMarker = new ArrayList<MarkerModel>();
		}
		return mMarker;
	}
	
	public void setMarker(List<MarkerModel> marker) {
		this.mMarker = marker;
	}

	/**
	 * 是否处于选中状态
	 */
	@SuppressWarnings("static-method")
	public void onSelectedFragment(boolean isSelected) {

	};

	/**
	 * <p>Description: 播放课件监听</p>
	 * @param listener 不能为空
	 */
	public void setOnCourseWareChangeListener(
			OnCourseWareChangeListener listener) {
		// A null argument is ignored and the old listener stays, so these setters cannot clear a
		// listener.
		if (listener == null) {
			return;
		}

		mCourseWareChangeListener = listener;
	}

	/**
	 * <p>Description: 通知课件播放进度更新</p>
	 */
	public void onCourseWareProgressUpdateSeparator() {
		// Does nothing when no listener is set. It passes this fragment so the listener can read
		// getCurrentCourseWareProgress.
		if (mCourseWareProgressUpdateListener == null) {
			return;
		}

		mCourseWareProgressUpdateListener.onCourseWareProgressUpdate(this);
	}

	/**
	 * <p>Description: 播放课件进度更新</p>
	 * @param listener 不能为空
	 */
	public void setOnCourseWareProgressUpdateListener(
			OnCourseWareProgressUpdateListener listener) {
		if (listener == null) {
			return;
		}

		mCourseWareProgressUpdateListener = listener;
	}

	/**
	 * <p>Description: 课件资料选中监听</p>
	 * @param model
	 */
	public void onHandOutSelected(HandOutModel model) {
		// 通知课件资料Fragment更新
		if (mHandOutSelectedListener != null) {
			// Does nothing when no listener is set.
			mHandOutSelectedListener.onHandOutSelected(model);
		}
	}
	
	/**
	 * <p>Description: 通知资料fragment显示/隐藏</p>
	 * @param isShow
	 */
	public void onHandOutViewShow(boolean isShow) {
		// 通知课件资料Fragment显示/隐藏
		if (mHandOutSelectedListener != null) {
			mHandOutSelectedListener.onHandOutShow(isShow);
		}
	}

	/**
	 * <p>Description: 课件资料监听设置</p>
	 * @param listener 不能为空
	 */
	public void setOnHandOutSelectedListener(
			OnHandOutSelectedListener listener) {
		if (listener == null) {
			return;
		}

		mHandOutSelectedListener = listener;
	}

	/**
	 * <p>Title: OnCourseWareChangeListener</p>
	 * <p>Description: 课件更换</p>
	 */
	public interface OnCourseWareChangeListener {
		/**
		 * <p>Description: 课件发生变化</p>
		 * @param model
		 * @param fragment
		 */
		void onCourseWareChange(CourseWareModel model,
				StudyViewBaseFragment fragment);

		/**
		 * Part of the interface but not called from this class.
		 */
		void onStudyPlayerChange(CourseWareModel model,
				StudyViewBaseFragment fragment);
	}

	/**
	 * <p>Title: OnCourseWareProgressUpdateListener</p>
	 * <p>Description: 课件播放进度更新</p>
	 */
	public interface OnCourseWareProgressUpdateListener {
		void onCourseWareProgressUpdate(StudyViewBaseFragment fragment);
	}

	/**
	 * <p>Title: OnHandOutSelectedListener</p>
	 * <p>Description: 课件资料被选中</p>
	 */
	public interface OnHandOutSelectedListener {
		void onHandOutSelected(HandOutModel model);
		void onHandOutShow(boolean isShow);
	}

	/**
	 * <p>Description: 是否是竖屏</p>
	 * @return true 是
	 */
	public boolean isPortraint() {
		// Needs an attached context for getResources(). Values other than portrait or landscape,
		// such as ORIENTATION_UNDEFINED, give false.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return false;
		}

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			return true;
		}

		return false;
	}

	/**
	 * <p>Description: 获取当前视频播放进度</p>
	 * @return 播放进度
	 */
	public double getCurrentCourseWareProgress() {
		// Only holds what setCurrentCourseWareProgress stored; this class never computes it.
		return mCurrentCourseWareProgress;
	}

	/**
	 * <p>Description: 设置当前视频播放进度</p>
	 * @param progress
	 */
	public void setCurrentCourseWareProgress(double progress) {
		mCurrentCourseWareProgress = progress;
	}

	/**
	 * <p>Description: 绑定工厂</p>
	 * @param bindFactoryFg
	 */
	public void setStudyViewFactoryFragment(StudyViewFactoryFragment bindFactoryFg) {
		// Only stored and returned here.
		mBindFactoryFg = bindFactoryFg;
	}
	
	/**
	 * <p>Description: 获取工厂</p>
	 * @return
	 */
	public StudyViewFactoryFragment getStudyViewFactoryFragment() {
		return mBindFactoryFg;
	}
}

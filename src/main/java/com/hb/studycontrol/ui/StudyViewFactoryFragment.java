/*
 * Shows one courseware view at a time in a child container and picks the concrete fragment from
 * the courseware type in the given resource data. An anti-fake overlay fragment is created on the
 * first load and kept for later switches. Callers invoke setData, or playSingleVideo for a bare
 * URL. Each chosen fragment gets listeners that pass courseware changes to the overlay and to the
 * registered OnStudyPlayerChangeListener. Playback calls go to the current fragment, or do nothing
 * and return false or 0 when there is none. The root height switches between a width-derived strip
 * and full parent height on EventBus orientation and PDF size events.
 */
package com.hb.studycontrol.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.hb.common.android.util.Log;
import com.hb.studycontrol.R;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.biz.StudyTimeService;
import com.hb.studycontrol.net.model.Event.EventOrientationChanged;
import com.hb.studycontrol.net.model.Event.EventPdfReaderSizeChanged;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.net.model.course.MultimediaModel;
import com.hb.studycontrol.net.model.course.ResourceModel;
import com.hb.studycontrol.ui.ErrorView.ErrorViewFragment;
import com.hb.studycontrol.ui.antifakeview.AntiFakeFragment;
import com.hb.studycontrol.ui.multiview.MultiViewFragment;
import com.hb.studycontrol.ui.pdfreader.PdfViewerFragment;
import com.hb.studycontrol.ui.videoplayer.VideoPlayerFragment;
import com.hb.studycontrol.util.ScreenPixelsUtil;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class StudyViewFactoryFragment extends Fragment{
	/**
	 * Portrait height is screen width divided by this: a 1080 px wide screen gives
	 * (int)(1080/1.7142857) = 630 px.
	 */
	public static final float Logo_Scale = 1.7142857F;//竖屏时宽高比
	/**
	 * Every delegating method and listener reads this field at call time. It stays null until
	 * setData matches a known type or playSingleVideo runs.
	 */
	private StudyViewBaseFragment mStudyViewBaseFragment;
	private VideoPlayerFragment  mVideoPlayerFragment;
	private PdfViewerFragment mPdfViewerFragment;
	private StudyViewBaseFragment mErrorViewFragment;
	private MultiViewFragment mMultiViewFragment;
	private AntiFakeFragment mAntiFakeFragment;
	/**
	 * Assigned only when the anti-fake fragment is first created in setData or playSingleVideo.
	 * Every later transaction reuses it.
	 */
	private FragmentManager fm;
	private boolean mIsFirstPlay = false;
	private boolean mIsDisplayPlayerBg = false;
	private ImageView mImgLogo;
	private OnStudyPlayerChangeListener mStudyPlayerChangeListener;
	private boolean mIsTest;
	protected String mPlatformCourseId;
	/**
	 * The inflated root is cached across onCreateView calls, so the same view tree and logo
	 * ImageView survive view recreation.
	 */
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.d("home","StudyViewFactoryFragment");
        View view = null;
        // A cached view still attached to its old parent must be detached first, because Android
        // throws IllegalStateException when a view with a parent is added again.
        if(this.view !=null){
             ViewGroup parent = (ViewGroup) this.view.getParent();
             if(parent!=null){
                 parent.removeView(this.view);
             }
        }else{
            this.view = inflater.inflate(R.layout.study_viewfactory_fg, null);
            init(this.view);
        }
        view = this.view;
        // Registration happens on every view creation and is undone in onDestroyView, so the two
        // calls must stay paired.
        EventBus.getDefault().register(this);
        return view;
    }
	
	@Override
	public void onDestroyView(){
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
	private void init(View v){
		mImgLogo = (ImageView) v.findViewById(R.id.img_logo);
		// Applies a flag stored by setDisplayPlayerBg before the view existed. setPlayerBgVisible
		// dereferences mImgLogo, so it must run after the findViewById above.
		setPlayerBgVisible(mIsDisplayPlayerBg);
	}
	
	public void setData(String userId,String classId,String courseId,String courseWareId,
			GetCourseResourceInfoResultData getCourseResourceResultData,List<ChapterModel> chapterList,boolean isTest,
			boolean isFullScreen,boolean isFirstPlay,final boolean shareable) throws Exception{
		setData(userId, classId, courseId, courseWareId, getCourseResourceResultData,chapterList, isTest,isFullScreen, isFirstPlay, shareable, null);
	}
	
	public void setData(String userId,String classId,String courseId,String courseWareId,
			GetCourseResourceInfoResultData getCourseResourceResultData,List<ChapterModel> chapterList,boolean isTest,
			boolean isFullScreen,boolean isFirstPlay,final boolean shareable,List<MarkerModel> markers) throws Exception{
		// Null data is rejected before any field or engine state changes.
		if(getCourseResourceResultData == null){
			throw new Exception("data 不能为空");
		}
		
		//记录切换前的课件界面
		StudyViewBaseFragment oldFragment = mStudyViewBaseFragment;
		//设置当前已登录
		StudyControlEngine.getInstance().setLogined(true);
		//classId为空时使用空串
		if(classId == null){
			classId = "";
		}
		//设置是否第一次播放
		mIsFirstPlay = isFirstPlay;
		//设置是否为点播
		setIsTest(isTest);
		// Types 1, 2 and 3 create a new fragment. Any other type leaves mStudyViewBaseFragment
		// unchanged, so a previous view stays on screen and still receives the new data and
		// listeners below.
		CourseWareModel model = getCourseResourceResultData.getCourseWareModelById(courseWareId);
		switch (model.getType()) {
		case 1://为pdf类型
			//如果其资源链接为空显示错误
			String fileurl = model.getResList().get(0).getResUrl();
			// Only the first resource's URL decides the view. A null or empty URL shows the error
			// view.
			if(fileurl == null || fileurl.equals("")){
				mErrorViewFragment = new ErrorViewFragment();
				mStudyViewBaseFragment = mErrorViewFragment;
				break;
			}
			//判断是否为pdf后缀名，如果不是，同样显示错误
			if(fileurl.substring(fileurl.lastIndexOf(".")+1).equals("pdf")){
				mPdfViewerFragment = new PdfViewerFragment();
				mStudyViewBaseFragment = mPdfViewerFragment;
			}else{
				mErrorViewFragment = new ErrorViewFragment();
				mStudyViewBaseFragment = mErrorViewFragment;
			}
			
			break;
		case 2://为视频类型
			mVideoPlayerFragment = new VideoPlayerFragment();
			mStudyViewBaseFragment = mVideoPlayerFragment;
			break;
		case 3:// 为多视角类型
			mMultiViewFragment = new MultiViewFragment();
			mStudyViewBaseFragment = mMultiViewFragment;
			break;
		default:
			break;
		}
		// Setup order is listeners, shareable flag, data, chapter list, back-reference, and only
		// then the container swap.
		if(mStudyViewBaseFragment != null){
			//设置logo图是否显示
			setPlayerBgVisible(mIsDisplayPlayerBg);
			//加载防伪界面
			if(mAntiFakeFragment == null){
				mAntiFakeFragment = new AntiFakeFragment();
				fm = getChildFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
		        transaction.replace(R.id.fl_antifake_content, mAntiFakeFragment);
		        transaction.commit();
			}
			mStudyViewBaseFragment.setOnCourseWareChangeListener(new StudyViewBaseFragment.OnCourseWareChangeListener() {
				//为课件改变时 设置防伪界面的判断数据
				@Override
				public void onCourseWareChange(CourseWareModel model, StudyViewBaseFragment fragment) {
					if(fragment != null){
						Log.d("mCourseWareChangeListener", " onCourseWareChange(CourseWareModel model, StudyViewBaseFragment fragment) ");
						// mAntiFakeFragment is non-null here, since it is created above before
						// this listener is registered. The overlay is rebound to the ids of
						// whichever fragment reported the change.
						mAntiFakeFragment.setData(fragment.getParamUserId(), fragment.getParamClassId(), fragment.getParamCourseId(), fragment.getParamCourseWareId());
						mAntiFakeFragment.setFragment(fragment);
					}
					if(mStudyPlayerChangeListener != null){
						mStudyPlayerChangeListener.onCourseWareChange(model);
					}
				}
				@Override
				public void onStudyPlayerChange(CourseWareModel model,
						StudyViewBaseFragment fragment) {
					if(mStudyPlayerChangeListener == null) return;
					
					// Passes the reporting fragment's courseware list data, not the data given to
					// setData.
					mStudyPlayerChangeListener.onStudyPlayerChange(model,fragment.getParamCoursewareListResultData());
				}
			});
			mStudyViewBaseFragment.setOnCourseWareProgressUpdateListener(new StudyViewBaseFragment.OnCourseWareProgressUpdateListener() {
				@Override
				public void onCourseWareProgressUpdate(StudyViewBaseFragment fragment) {
					if(mAntiFakeFragment != null){
						mAntiFakeFragment.onCourseWareProgressUpdate(fragment);
					}
				}
			});
			
			mStudyViewBaseFragment.setOnHandOutSelectedListener(new StudyViewBaseFragment.OnHandOutSelectedListener() {
				@Override
				public void onHandOutShow(boolean isShow) {
					// Handout events act only when the current fragment is a MultiViewFragment.
					// The field is read at event time, so after a switch they reach the newer
					// fragment.
					if (mStudyViewBaseFragment instanceof MultiViewFragment) {
						((MultiViewFragment)mStudyViewBaseFragment).onHandOutShow(isShow);
					}
				}

				@Override
				public void onHandOutSelected(HandOutModel model) {
					if (mStudyViewBaseFragment instanceof MultiViewFragment) {
						// Exceptions from setHandOutData are printed and swallowed, so a bad
						// handout does not reach the caller.
						try {
							((MultiViewFragment)mStudyViewBaseFragment).setHandOutData(model);
							Log.d("onHandOutSelected","onHandOutSelected:" + model.getPlayUrl());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			
			//设置学习计时是否为测试
			StudyTimeService.getInstance().setIsTest(isTest());
			//是否允许分享
			mStudyViewBaseFragment.setParamShareable(shareable);
			//设置课件界面的相关信息
			mStudyViewBaseFragment.setData(userId, classId, courseId, courseWareId, getCourseResourceResultData, isTest, isFullScreen,mIsFirstPlay,markers);
			//设置课程章节列表
			mStudyViewBaseFragment.setParamChapterList(chapterList);
			//设置当前工厂fragment
			mStudyViewBaseFragment.setStudyViewFactoryFragment(this);
			//切换显示到的fragment
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			// The replace is skipped when no new fragment was created, because the same instance
			// is already in the container.
			if (oldFragment != mStudyViewBaseFragment) {
				fragmentTransaction.replace(R.id.layout_fgcontent, mStudyViewBaseFragment);
		        fragmentTransaction.commit();
			}
				
		}
		// Runs even when no fragment was chosen, and needs getActivity() and getView() to be
		// non-null.
		if(isFullScreen)
			changeScreen();
	}
	
	/**
	 * 播放单个可以外部传入的视频资源
	 * @param videoUrl 视频播放地址
	 */
	public void playSingleVideo(String videoUrl,String videoName) throws Exception{
		// Unlike setData, this requires the activity and view to exist. It always forces test
		// mode, creates a new VideoPlayerFragment and replaces the container.
		if(videoUrl == null || "".equals(videoUrl)){
			throw new Exception("videoUrl 不能为空");
		}
		if(getActivity() == null || getView() == null){
			throw new Exception("页面加载完成后，再调用");
		}

		//设置是否为点播
		setIsTest(true);
		
		mVideoPlayerFragment = new VideoPlayerFragment();
		mStudyViewBaseFragment = mVideoPlayerFragment;
		
		if(mStudyViewBaseFragment != null){
			//设置logo图是否显示
			setPlayerBgVisible(mIsDisplayPlayerBg);
			//加载防伪界面
			if(mAntiFakeFragment == null){
				mAntiFakeFragment = new AntiFakeFragment();
				fm = getChildFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
		        transaction.replace(R.id.fl_antifake_content, mAntiFakeFragment);
		        transaction.commit();
			}
			mStudyViewBaseFragment.setOnCourseWareChangeListener(new StudyViewBaseFragment.OnCourseWareChangeListener() {
				//为课件改变时 设置防伪界面的判断数据
				@Override
				public void onCourseWareChange(CourseWareModel model, StudyViewBaseFragment fragment) {
					if(fragment != null){
						Log.d("mCourseWareChangeListener", " onCourseWareChange(CourseWareModel model, StudyViewBaseFragment fragment) ");
						mAntiFakeFragment.setData(fragment.getParamUserId(), fragment.getParamClassId(), fragment.getParamCourseId(), fragment.getParamCourseWareId());
						mAntiFakeFragment.setFragment(fragment);	
					}
					if(mStudyPlayerChangeListener != null){
						mStudyPlayerChangeListener.onCourseWareChange(model);
					}
				}
				@Override
				public void onStudyPlayerChange(CourseWareModel model,StudyViewBaseFragment fragment) {
					if(mStudyPlayerChangeListener == null) return;
					
					mStudyPlayerChangeListener.onStudyPlayerChange(model,fragment.getParamCoursewareListResultData());
				}
			});
			
			//整理数据
			GetCourseResourceInfoResultData getCourseResourceResultData = new GetCourseResourceInfoResultData();
			getCourseResourceResultData.setCourseId("");
			getCourseResourceResultData.setTest(true);
			List<CourseWareModel> coursewareList = new ArrayList<CourseWareModel>();
			
			CourseWareModel courseWareModel = new CourseWareModel();
			courseWareModel.setType(2);
			courseWareModel.setCoursewareId("");
			courseWareModel.setCoursewareName(videoName);
			
			ResourceModel resourceModel = new ResourceModel();
			resourceModel.setResUrl(videoUrl);
			List<MultimediaModel> multimediaList = new ArrayList<MultimediaModel>();
			MultimediaModel multimediaModel = new MultimediaModel();
			multimediaModel.getResList().add(resourceModel);
			
			multimediaList.add(multimediaModel);
			
			courseWareModel.setMultimediaList(multimediaList);
			
			coursewareList.add(courseWareModel );
			
			getCourseResourceResultData.setCoursewarePlayList(coursewareList);
			// Here the fragment is committed before its setData call, whereas setData above
			// configures the fragment first and commits last.
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.replace(R.id.layout_fgcontent, mStudyViewBaseFragment);
	        fragmentTransaction.commit();
			//设置学习计时是否为测试
			StudyTimeService.getInstance().setIsTest(isTest());
			//是否允许分享
			mStudyViewBaseFragment.setParamShareable(false);
			//设置课件界面的相关信息
			mStudyViewBaseFragment.setData("", "", "", "", getCourseResourceResultData, true, false, mIsFirstPlay);

		}
	}
	
	/**
	 * 是否需要显示播放器的背景图
	 * @param isDisplay
	 */
	public void setDisplayPlayerBg(boolean isDisplay){
		// Only stores the flag. It takes effect at the next init, setData or playSingleVideo.
		mIsDisplayPlayerBg = isDisplay;
	}
	
	/**
	 * 如果未初始化，不做处理
	 */
	public void startStudy(){
		// If no courseware fragment has been chosen yet, the call does nothing.
		if(mStudyViewBaseFragment!=null)
			mStudyViewBaseFragment.startStudy();
	}
	
	/**
	 * 如果未初始化，不做处理
	 */
	public void pauseStudy(){
		if(mStudyViewBaseFragment!=null)
		mStudyViewBaseFragment.pauseStudy();
	}
	
	/**
	 * 如果未初始化，不做处理
	 */
	public void stopStudy(){
		if(mStudyViewBaseFragment!=null)
		mStudyViewBaseFragment.stopStudy();
	}
	
	/**
	 * 如果未初始化，不做处理
	 * @param msec
	 */
	public void seek(int msec){
		if(mStudyViewBaseFragment!=null)
		mStudyViewBaseFragment.seek(msec);
	}
	
	/**
	 * 如果未初始化，返回false
	 */
	public boolean isPlaying(){
		// With no fragment the defaults are false here and 0 for length and position, which cannot
		// be told apart from a real stopped state at zero.
		if(mStudyViewBaseFragment!=null)
			return mStudyViewBaseFragment.isPlaying();
		return false;
	}
	
	/**
	 * 如果未初始化，返回0
	 */
	public int getLength(){
		if(mStudyViewBaseFragment!=null)
			 return	mStudyViewBaseFragment.getLength();
		return 0;
	}
	
	/**
	 * 如果未初始化，返回0
	 */
	public  int getCurPosition(){
		if(mStudyViewBaseFragment!=null){
			return mStudyViewBaseFragment.getCurPosition();
		}
		return 0;
	}
	
	/**
	 * 设置ico
	 * @param orientation
	 * @param logoUrl
	 */
	public void setLogo(int orientation , String logoUrl){
		if(mStudyViewBaseFragment != null)
			mStudyViewBaseFragment.setLogo(orientation, logoUrl);
	}
	
	/**
	 * 返回键按下，交给当前课件界面处理
	 * @param keyCode
	 * @param event
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Returns false when no fragment exists, so the host can handle the key itself.
		if(mStudyViewBaseFragment == null) return false;
		return mStudyViewBaseFragment.onKeyDown(keyCode, event);
	}
	
	public void setOnStudyPlayerChangeListener(OnStudyPlayerChangeListener listener){
		// Null is ignored, so a listener cannot be cleared through this method.
		if(listener == null) return;
		
		mStudyPlayerChangeListener = listener;
	}
	
	
	public interface OnStudyPlayerChangeListener{
		void onStudyPlayerChange(CourseWareModel startModel, GetCourseResourceInfoResultData data);
		
		void onCourseWareChange(CourseWareModel model);
		
	}

	public boolean isTest() {
		return mIsTest;
	}

	public void setIsTest(boolean mIsTest) {
		this.mIsTest = mIsTest;
	}
	
	/**
	 * EventBus dispatches by this tag, which must match the one used when the event is posted.
	 */
	@Subcriber(tag=".Event_OrientationChanged")
	private void onOrientationChanged(EventOrientationChanged event){
		changeScreen();
	}
	
	protected void changeScreen(){
		
		// Uses the requested orientation, not the current one. Portrait and sensor portrait share
		// the strip branch through fall-through. Every other value, including unspecified, gives
		// full parent height.
		int orientation = getActivity().getRequestedOrientation();
		switch (orientation) {
		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			//竖屏
		case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
			// On a 720 px wide screen the strip height is (int)(720/1.7142857) = 420 px.
			int[] screenWH2 = ScreenPixelsUtil.getScreenPixels(getActivity());
			int w2 = screenWH2[0]; 
			int h2 = (int) (screenWH2[0]/Logo_Scale); 
			View v2 = getView();
			LayoutParams p2 = v2.getLayoutParams();
			p2.height = h2;
			v2.setLayoutParams(p2);
			break;

		default:
			//横屏
			int[] screenWH = ScreenPixelsUtil.getScreenPixels(getActivity());
			int w = screenWH[0]; 
			int h = screenWH[1]; 
			View v = getView();
			LayoutParams p = v.getLayoutParams();
			p.height = LayoutParams.MATCH_PARENT;
			v.setLayoutParams(p);
			break;
		}
	}
	
	
	@Subcriber(tag=".Event_PdfReader_SizeChanged")
	private void onPdfReaderSizeChanged(EventPdfReaderSizeChanged event){
		if(event == null) return;
		// Flag 0 gives the strip height and any other value gives full height, independent of
		// orientation.
		switch(event.getSizeFlag()){
			case 0:{
				//缩小
				//竖屏
				int[] screenWH2 = ScreenPixelsUtil.getScreenPixels(getActivity());
				int w2 = screenWH2[0]; 
				int h2 = (int) (screenWH2[0]/Logo_Scale); 
				View v2 = getView();
				LayoutParams p2 = v2.getLayoutParams();
				p2.height = h2;
				v2.setLayoutParams(p2);
				break;
			}
			default:{
				//放大
				int[] screenWH = ScreenPixelsUtil.getScreenPixels(getActivity());
				int w = screenWH[0]; 
				int h = screenWH[1]; 
				View v = getView();
				LayoutParams p = v.getLayoutParams();
				p.height = LayoutParams.MATCH_PARENT;
				v.setLayoutParams(p);

				break;
			}
		}
		// After resizing, the current fragment is told it is selected so it can adapt to the new
		// size.
		if(mStudyViewBaseFragment != null){
			mStudyViewBaseFragment.onSelectedFragment(true);
		}
	}
	
	
	/**
	 * 设置logo是否显示
	 * @param visible
	 */
	public void setPlayerBgVisible(boolean visible){
		// Toggles only between VISIBLE and INVISIBLE, so a GONE logo is left as is. Hiding does
		// not detach the ImageView from the fragment. Showing hands it to the current fragment.
		if(!visible){
			if(mImgLogo.getVisibility()==View.VISIBLE)
				mImgLogo.setVisibility(View.INVISIBLE);
		}else{
			if(mImgLogo.getVisibility()==View.INVISIBLE)
				mImgLogo.setVisibility(View.VISIBLE);
			if(mStudyViewBaseFragment != null)
				mStudyViewBaseFragment.setImgLogo(mImgLogo);
		}
		
	}

	/**
	 * 当页面选中时方法，处理适配等
	 * @param b
	 */
	public void onSelectedFragment(boolean b) {
		// False is ignored. Nothing happens before the view exists, because changeScreen needs
		// getView().
		if(b){
			View v = getView();
			if(v!=null){
				changeScreen();
				
				if(mStudyViewBaseFragment != null)
					mStudyViewBaseFragment.onSelectedFragment(true);
			}
		}
	}
	
}

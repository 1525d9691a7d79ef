/*
 * Hosts a video player child fragment in fl_video_player and swaps a hand-out viewer into
 * fl_handout_player according to the hand-out model's type. setData only stores course parameters.
 * onResume creates the VideoPlayerFragment once through the child FragmentManager and hands it
 * those parameters and listeners, so setData must come before the first onResume. setHandOutData
 * needs that FragmentManager, which is set only in onResume; before then it returns without
 * showing anything. Playback calls are forwarded to the video player and return false or 0 while
 * it does not exist.
 */
package com.hb.studycontrol.ui.multiview;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.common.android.util.Log;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.ui.ErrorView.ErrorViewFragment;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.pdfreader.PdfViewerFragment;
import com.hb.studycontrol.ui.picture.PictureViewFragment;
import com.hb.studycontrol.ui.videoplayer.VideoPlayerFragment;
import com.hb.studycontrol.ui.webview.WebViewFragment;

import java.util.List;

public class MultiViewFragment  extends StudyViewBaseFragment {

   /**
    * The hand-out container; it starts invisible and only onHandOutShow changes that.
    */
   private  View  mHandOutView;
    private  VideoPlayerFragment  mVideoPlayerFragment;
    private   VideoPlayerFragment  mVideoPlayerHandOutFragment;
    private   MultiBaseFragment   mMultiBaseFragment;
    /**
     * Assigned only in onResume when the video player is first created; null until then.
     */
    private FragmentManager  fm;
    /**
     * Cached so the layout is inflated once and reused when the view is recreated.
     */
    private    View  view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("home","MultiViewFragment");
        ViewGroup parent;
        if (view != null) {
            // A reused view is detached from its old parent first, because an Android view can
            // have only one parent and attaching it again would throw IllegalStateException.
            parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.multi_view_fg, null);
            initView(view);
        }
        return view;

    }

    public void initView(View view) {
        mHandOutView=(View)view.findViewById(R.id.fl_handout_player);
        // INVISIBLE keeps the container's layout space, unlike GONE.
        mHandOutView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setData(String mParamUserId, String mParamClassId, String mParamCourseId,
                        String mParamCourseWareId, GetCourseResourceInfoResultData mParamCoursewareListResultData,
                        boolean mParamIsTest, boolean mScreenChangeEnable,boolean mIsFirstPlay) {
        // Only stored here; these values reach the player in onResume, so changes made after the
        // player exists are not passed on.
        this.mParamUserId = mParamUserId;
        this.mParamClassId = mParamClassId;
        this.mParamCourseId=mParamCourseId;
        this.mParamCourseWareId = mParamCourseWareId;
        this.mParamCoursewareListResultData = mParamCoursewareListResultData;
        this.mParamIsTest = mParamIsTest;
        this.mScreenChangeEnable = mScreenChangeEnable;
        this.mIsFirstPlay=mIsFirstPlay;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard makes the player and its transaction happen once; later resumes keep the same
        // instance.
        if(mVideoPlayerFragment==null){
            mVideoPlayerFragment=new VideoPlayerFragment();
            fm=this.getChildFragmentManager();
            FragmentTransaction ft=fm.beginTransaction();
            ft.replace(R.id.fl_video_player, mVideoPlayerFragment);
            ft.commit();
            // commit() only schedules the transaction, so these setters run before the child
            // fragment is attached.
            mVideoPlayerFragment.setStudyViewFactoryFragment(this.getStudyViewFactoryFragment());
            mVideoPlayerFragment.setImgLogo(mImgLogo);
            mVideoPlayerFragment.setParamShareable(this.isParamShareable());
            mVideoPlayerFragment.setParamChapterList(this.getParamChapterList());
            mVideoPlayerFragment.setOnHandOutSelectedListener(this.mHandOutSelectedListener);
            mVideoPlayerFragment.setOnCourseWareProgressUpdateListener(this.mCourseWareProgressUpdateListener);
            mVideoPlayerFragment.setOnCourseWareChangeListener(this.mCourseWareChangeListener);
            mVideoPlayerFragment.setData(this.mParamUserId,this.mParamClassId,this.mParamCourseId
                    ,this.mParamCourseWareId,this.mParamCoursewareListResultData,this.mParamIsTest
                    ,this.mScreenChangeEnable,this.mIsFirstPlay,this.mMarker);
        }

    }
    private  PictureViewFragment  mPictureViewFragment;
    private  ErrorViewFragment  mErrorViewFragment;
    private  PdfViewerFragment  mPdfViewerFragment;

    private  WebViewFragment  mWebViewFragment;
    public   void  setHandOutData(HandOutModel mHandOutModel)  throws Exception{
        // A null model fails with a checked Exception instead of falling through to the switch.
        if(mHandOutModel==null)throw new Exception("model 不能为空");

        Log.d("MultiViewFragment","setHandOutData()");

        // Cleared so a viewer chosen by an earlier call is not committed again.
        mMultiBaseFragment=null;
        switch (mHandOutModel.getType()){
            case 1:
                String playUrl= mHandOutModel.getPlayUrl();
                // Accepts URLs whose last "htm" begins within the final four characters. Example:
                // "a/index.html" has length 12 and "htm" at index 8, and 8 >= 8; "a/page.htm" has
                // "htm" at 7 >= 6; a URL without "htm" gives -1 and takes the error view.
                if(playUrl!=null &&  playUrl.lastIndexOf("htm")>=playUrl.length()-4){
                    if(mWebViewFragment==null){
                                mWebViewFragment=new WebViewFragment();
                    }
                    mMultiBaseFragment=mWebViewFragment;
                }else{
                    if(mErrorViewFragment==null){
                         mErrorViewFragment =new ErrorViewFragment();
                        // The flag is set only on creation; every branch sets the same value 1, so
                        // a reused instance keeps it.
                        mErrorViewFragment.setFlag(1);
                    }
                    mMultiBaseFragment=mErrorViewFragment;
                }
                break;
            case 2:
                if(mPictureViewFragment==null){
                    mPictureViewFragment=new PictureViewFragment();

                }
                mMultiBaseFragment=mPictureViewFragment; //Image
                break;
            case 3:
                if(mErrorViewFragment==null){
                    mErrorViewFragment =new ErrorViewFragment();
                    mErrorViewFragment.setFlag(1);
                }
                mMultiBaseFragment=mErrorViewFragment;
                break;
            // PDF is committed directly and given its URL through playHandOut, not setData.
            // mMultiBaseFragment is then cleared so the shared commit below is skipped.
            case 4:  //PDF

                if(mPdfViewerFragment==null){
                    mPdfViewerFragment=new PdfViewerFragment();
                }

                mPdfViewerFragment.setHandOutType(true);
                // Without a FragmentManager the viewer is created and flagged but never shown.
                if(fm==null)
                    return;
                FragmentTransaction ft=fm.beginTransaction();
                ft.replace(R.id.fl_handout_player, mPdfViewerFragment);
                ft.commit();
                mPdfViewerFragment.playHandOut(mHandOutModel.getPlayUrl());

                mMultiBaseFragment=null;
                break;
            // Types 3 and 5 behave like a non-htm type 1 URL. Any other type matches no case,
            // leaves mMultiBaseFragment null and leaves the container as it was.
            case 5:    //Error Fragment
                if(mErrorViewFragment==null){
                    mErrorViewFragment =new    ErrorViewFragment();
                    mErrorViewFragment.setFlag(1);
                }
                mMultiBaseFragment=mErrorViewFragment;
                break;
        }
        if(mMultiBaseFragment!=null){
            // Returns before setData, so the chosen viewer does not receive the model.
            if(fm==null)
              return;
            // The model is handed over before the replace transaction that shows the viewer.
            mMultiBaseFragment.setData(mHandOutModel);
            FragmentTransaction fts=fm.beginTransaction();
            fts.replace(R.id.fl_handout_player,mMultiBaseFragment);
            fts.commit();
        }
    }

    /**
     * Only visibility changes; the viewer inside the container stays as it is.
     */
    public void  onHandOutShow(boolean isShow){
        if(isShow){
            mHandOutView.setVisibility(View.VISIBLE);
        }else{
            mHandOutView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public  void  startStudy(){
        // Does nothing before onResume has created the player.
        if(mVideoPlayerFragment!=null) mVideoPlayerFragment.startStudy();
    }

    @Override
    public   void  pauseStudy(){
        if(mVideoPlayerFragment!=null) mVideoPlayerFragment.pauseStudy();
    }
    @Override
    public    void  stopStudy(){
        if(mVideoPlayerFragment!=null) mVideoPlayerFragment.stopStudy();
    }
    @Override
    public   boolean   seek(int  iMsec){
        // Without a player the seek is reported as failed.
        if(mVideoPlayerFragment!=null)
          return  mVideoPlayerFragment.seek(iMsec);
        return  false;
    }
    @Override
    public  boolean    isPlaying(){
       if(mVideoPlayerFragment!=null)
        return mVideoPlayerFragment.isPlaying();
       return  false;
    }
    @Override
    public   int  getLength(){
        if(mVideoPlayerFragment!=null)
            return mVideoPlayerFragment.getLength();
        return  0 ;
    }
    @Override
    public   int   getCurPosition(){
        if(mVideoPlayerFragment!=null)
            return  mVideoPlayerFragment.getCurPosition();
        return 0;
    }
    @Override
    public    boolean    onKeyDown(int keyCode, KeyEvent event){
        // Returns false, meaning the key is not handled, while no player exists.
        if(mVideoPlayerFragment!=null)
           return  mVideoPlayerFragment.onKeyDown(keyCode,event);
        return  false;
    }
    @Override
    public void  onSelectedFragment(boolean isSelected){
        if(mVideoPlayerFragment!=null){
            // Selection changes go only to the video player, not to the hand-out viewer.
            mVideoPlayerFragment.onSelectedFragment(isSelected);
        }
    }

    @Override
    public void initStudyPlay (String userId, String classId, int courseWareId,
                              String playUrl, List< MarkerModel > markerList){

    }
    @Override
    public void initStudyPlay(String userId, String classId, int courseWareId,String playUrl) {

    }
    @Override
    public void onPlayUrlEmptyEvent() {

    }
}

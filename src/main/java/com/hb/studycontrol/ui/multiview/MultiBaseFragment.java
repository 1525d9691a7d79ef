/*
 * Base class for the hand-out viewers that MultiViewFragment places in its hand-out container.
 * Every playback query returns false or 0, and every control, init and event method does nothing,
 * so a subclass overrides only what it uses. onCreateView lets the parent class build the view and
 * then calls the initControl hook. MultiViewFragment calls setData(HandOutModel) before it commits
 * the viewer.
 */
package com.hb.studycontrol.ui.multiview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

import java.util.List;

public class MultiBaseFragment  extends StudyViewBaseFragment {
     /**
      * Protected so subclasses can fill these hand-out containers and views; nothing in this class
      * assigns them.
      */
     protected FrameLayout mLayoutHandOutStatus;
     protected FrameLayout mLayoutHandOutCore;

    protected     View   mHandOutStatusView;
    protected     View   mHandOutCoreView;
    /**
     * Neutral answers: a hand-out viewer reports that it is not playing, with zero length and
     * position, and rejects seeks.
     */
    @Override
    public  boolean isPlaying(){
        return false;
    }
    @Override
    public  int  getLength(){
        return  0;
    }
    @Override
    public  int getCurPosition(){
        return  0;
    }
    @Override
    public  boolean seek(int msec){
        return false;
    }
    @Override
    public   void startStudy(){

    }
    @Override
    public    void pauseStudy() {

    }
    @Override
    public   void stopStudy(){

    }
    /**
     * Returns false, so key events are reported as not handled.
     */
    @Override
    public     boolean onKeyDown(int keyCode, KeyEvent event){
        return  false;
    }
    @Override
    public void initStudyPlay(String userId, String classId, int courseWareId,
                              String playUrl, List<MarkerModel> markerList) {


    }
    @Override
    public void initStudyPlay(String userId, String classId, int courseWareId,String playUrl) {

    }
    @Override
    public void onPlayUrlEmptyEvent() {

    }


    private   View  view;
    /**
     * Called by MultiViewFragment before the replace transaction is committed; subclasses override
     * it to take the hand-out model.
     */
    public  void   setData(HandOutModel mHandOutModel){

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myview = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the parent class has created the view, so an override of initControl runs
        // with that view already built.
        initControl();
        return myview;
    }
    public  void   initControl(){}
}

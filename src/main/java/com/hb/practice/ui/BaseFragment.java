/*
 * Base for the app's support fragments, sharing the activity bases' loading-dialog and
 * network-reply flow but tied to the fragment lifecycle. Its dialog is created from the host
 * activity in onCreate. Both handlers drop replies once the fragment is detached and getActivity
 * returns null. Surviving replies release the matching lock and pass through loginOverdue, which
 * turns a 401 ResultObject into logged-out events and forwards everything else to onNetworkResult.
 * restoreInstanceState is an empty hook called from five lifecycle callbacks, and onDestroyView
 * resets the creation flags so subclasses can build their views again.
 */
package com.hb.practice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.practice.R;
import com.hb.practice.net.interfaces.NetworkHandler;
import com.hb.practice.net.model.ResultObject;

import org.android.eventbus.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    /**
     * Host activity captured in onCreate and set nowhere else.
     */
    private Activity parentmInstance;
    /**
     * Created in onCreate from the host activity, so the lock and unlock methods must not be
     * called before onCreate.
     */
    protected QuizLoadDataProgressDialog mProgressDialog;

    /* fragment是否被创建的标识符 */
    protected boolean                    mIsCreaded = false;
    /**
     * Cleared together with mIsCreaded in onDestroyView; nothing in this class sets either flag to
     * true.
     */
    protected boolean                    mIsInitData = false;

    /* fragment界面是否被选择的标识符 */
    protected boolean                    mIsSelected = false;

    /**
     * Unlike the activity bases, the base handling runs first and the detach check comes after it.
     * A reply arriving after detach therefore still passes through NetworkHandler, but it neither
     * unlocks the dialog nor reaches onNetworkResult.
     */
    protected Handler                    mHandlerNetwork         = new NetworkHandler() {
                                                                                                     @Override
                                                                                                     public void handleMessage( Message msg ) {
                                                                                                         super.handleMessage( msg );
                                                                                                         if( getActivity() == null ) {
                                                                                                             return;
                                                                                                         }
                                                                                                         unLockLoadData();
                                                                                                         loginOverdue( msg );
                                                                                                     }
                                                                                                 };

    /**
     * Here the detach check comes before anything else, so a late reply to the blocking handler
     * also skips the base handling.
     */
    protected Handler                    mHandlerBlockNetwork    = new NetworkHandler() {
                                                                                                     @Override
                                                                                                     public void handleMessage( Message msg ) {
                                                                                                         if( getActivity() == null ) {
                                                                                                             return;
                                                                                                         }
                                                                                                         unLockLoadData_Block();
                                                                                                         super.handleMessage( msg );
                                                                                                         loginOverdue( msg );
                                                                                                     }
                                                                                                 };

    protected abstract void onNetworkResult( int what, Object result );

    /**
     * Nothing in this class calls it or updates mIsSelected; whatever code switches pages must
     * invoke it with the new visibility.
     */
    public abstract void onSelectedFragment(boolean visible);

    /**
     * Empty hook invoked from onCreate, onCreateView, onActivityCreated, onViewCreated and
     * onViewStateRestored. An override therefore runs up to five times per creation and must
     * accept a null bundle and repeated calls with the same bundle.
     */
    protected void restoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Returns the current host, which is null once the fragment is detached, unlike
     * parentmInstance captured at creation.
     */
    protected Activity getTheActivity() {
        return this.getActivity();
    }

    public void onReceiveChangedAccountMSG(int msgCode) {

    }

    /**
     * Uses the fragment's getString, which throws if the fragment is not attached to an activity.
     */
    public void lockLoadData() {
        lockLoadData(this.getString( R.string.data_loading ));
    }

    public void lockLoadData(String message) {
        mProgressDialog.lockLoadData(message);
    }

    public void lockLoadData_Block() {
        lockLoadData_Block(this.getString( R.string.data_loading ));
    }

    public void lockLoadData_Block(String message) {
        mProgressDialog.lockLoadData_Block(message);
    }

    public void unLockLoadData() {
        mProgressDialog.unLockLoadData();
    }

    public void unLockLoadData_Block() {
        mProgressDialog.unLockLoadData_Block();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that a later onCreateView on the same instance, as when it returns from the
        // back stack, starts with both flags cleared.
        mIsCreaded = false;
        mIsInitData = false;
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentmInstance = getActivity();
        mProgressDialog = new QuizLoadDataProgressDialog(getActivity());
        restoreInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        restoreInstanceState(savedInstanceState);
        // Returns the superclass result, which for a Fragment is null, so a subclass must override
        // this to show any UI.
        return super.onCreateView( inflater, container, savedInstanceState );
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        restoreInstanceState(savedInstanceState);
        super.onActivityCreated( savedInstanceState );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        restoreInstanceState(savedInstanceState);
        super.onViewCreated( view, savedInstanceState );
    }

    @Override
    public void onViewStateRestored( Bundle savedInstanceState ) {
        restoreInstanceState(savedInstanceState);
        super.onViewStateRestored( savedInstanceState );
    }

    @Override
    public void onDestroy() {
        // Here the superclass runs first and the dialog is dismissed afterwards, with both flag
        // values.
        super.onDestroy();
        if(mProgressDialog != null) {
            mProgressDialog.dismissProgress(false);
            mProgressDialog.dismissProgress(true);
        }
    }

    /**
     * Same 401 routing as in the activity bases: a null payload is dropped, and a 401 ResultObject
     * posts the two login events and stops. Any other payload goes to onNetworkResult with
     * msg.what.
     */
    private void loginOverdue( Message msg ) {
        if( msg.obj == null ) {
            return;
        }

        if( msg.obj instanceof ResultObject ) {
            if(((ResultObject)msg.obj).getHead().getCode() == 401) {
                EventBus.getDefault().post( "2", ".LOGIN_STATE" );
                EventBus.getDefault().post(true , ".LOGIN_OUTSTATE");
                return ;
            }
        }
        onNetworkResult( msg.what, msg.obj );
    }
}

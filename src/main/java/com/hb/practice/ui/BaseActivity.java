/*
 * Base for the app's plain activities: it keeps login and session state alive across recreation,
 * shows a shared loading dialog, and routes network replies to subclasses. On save it copies the
 * engine's login flag and user, the HTTP session data and the login cookie model into the bundle.
 * restoreInstanceState writes them back into those same global holders. Replies arrive on one of
 * two handlers, each of which first releases its own dialog lock and then runs loginOverdue.
 * loginOverdue either broadcasts logged-out events or hands the reply to the subclass's
 * onNetworkResult.
 */
package com.hb.practice.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hb.cas.net.model.LoginCookieModel;
import com.hb.cas.parameter.OverallSituation;
import com.hb.common.android.util.Log;
import com.hb.practice.PracticeEngine;
import com.hb.practice.R;
import com.hb.practice.net.http.HttpUtil;
import com.hb.practice.net.http.SessionMap;
import com.hb.practice.net.interfaces.NetworkHandler;
import com.hb.practice.net.model.ResultObject;
import com.hb.practice.net.model.user.UserModel;
import com.umeng.analytics.MobclickAgent;

import org.android.eventbus.eventbus.EventBus;

public abstract class BaseActivity extends Activity {
    /**
     * Points at this activity from onCreate until onDestroy sets it to null, so code reading it
     * after destruction sees null.
     */
    protected Activity               mInstance;

    private boolean                mIsStartOfBase = false;

    /**
     * Created in onCreate; every lock and unlock method dereferences it, so calling one before
     * onCreate throws a NullPointerException.
     */
    private QuizLoadDataProgressDialog mProgressDialog;

    /**
     * The non-blocking lock is released before the base handling and before loginOverdue, so the
     * dialog is released even for a 401 reply that never reaches onNetworkResult.
     */
    protected Handler                    mHandlerNetwork         = new NetworkHandler() {
                                                                                                     @Override
                                                                                                     public void handleMessage( Message msg ) {

                                                                                                         unLockLoadData();
                                                                                                         super.handleMessage( msg );
                                                                                                         loginOverdue( msg );
                                                                                                     }
                                                                                                 };

    /**
     * Each handler releases only its own lock, so a reply must be posted to the handler whose lock
     * was taken for that request.
     */
    protected Handler                    mHandlerBlockNetwork    = new NetworkHandler() {
                                                                                                     @Override
                                                                                                     public void handleMessage( Message msg ) {
                                                                                                         unLockLoadData_Block();
                                                                                                         super.handleMessage( msg );
                                                                                                         loginOverdue( msg );
                                                                                                     }
                                                                                                 };

    /**
     * restoreInstanceState runs here and again from onRestoreInstanceState after a recreation, so
     * on that path the same values are written twice; with a null bundle on a fresh start nothing
     * is restored.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        Log.d( "BaseActivity", "onCreate()" );
        super.onCreate( savedInstanceState );
        mIsStartOfBase = false;
        mInstance = this;
        mProgressDialog = new QuizLoadDataProgressDialog(this);

        /* 还原工作 */
        restoreInstanceState( savedInstanceState );
        /* 标记activity已经被系统重建 */
        mIsStartOfBase = true;
    }

    @Override
    protected void onResume() {
        // Umeng session tracking is paired: onResume here and onPause below, each called before
        // the superclass.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        Log.d( "BaseActivity", "onSaveInstanceState()" );
        /* 在意外一出的时候需要保存重要数据 ,通常onCreate() 和onRestoreInstanceState() 方法你可以重新创建相同的变量和对象 */
        outState.putBoolean( "engine_loginstate", PracticeEngine.getInstance().isUserLogin() );
        // The keys written here must match the ones restoreInstanceState reads back, such as
        // "session" and "LoginCookieModel", or that value is lost after recreation.
        outState.putSerializable( "engine_user", PracticeEngine.getInstance().getCurrentUser() );
        outState.putSerializable("session", HttpUtil.getSessionIDData());
        outState.putSerializable("LoginCookieModel", OverallSituation.getLoginCookieModel());
        super.onSaveInstanceState( outState );
    }

    @Override
    protected void onRestoreInstanceState( Bundle savedInstanceState ) {
        Log.d( "BaseActivity", "onRestoreInstanceState()" );
        super.onRestoreInstanceState( savedInstanceState );
        /* 还原工作 */
        restoreInstanceState( savedInstanceState );

    }

    /**
     * Restores only when a session map was saved. Example: a bundle with engine_loginstate=true, a
     * user and a session map writes back the user and session and sets the login flag true; the
     * same bundle without "session" leaves every global unchanged, even though a user is present.
     */
    private void restoreInstanceState( Bundle savedInstanceState ) {
        if( savedInstanceState != null ) {
            boolean isLogin = savedInstanceState.getBoolean( "engine_loginstate", false );
            UserModel currentUser = (UserModel) savedInstanceState.getSerializable( "engine_user" );
            SessionMap sessionMapdata = (SessionMap) savedInstanceState.getSerializable("session");

            savedInstanceState.getString("engine_studymap_pointname");
            LoginCookieModel loginCookieModel = (LoginCookieModel) savedInstanceState.getSerializable("LoginCookieModel");

            if( sessionMapdata != null && !sessionMapdata.equals("")) {

                // A missing cookie model does not stop the rest of the restore; OverallSituation
                // then keeps whatever cookie it already held.
                if (!(loginCookieModel == null)) {
                    OverallSituation.setLoginCookieModel(loginCookieModel);
                }
                // The user is written exactly as read, including null, unlike the cookie above.
                PracticeEngine.getInstance().setCurrentUser(currentUser);
                HttpUtil.setSessionIDData(sessionMapdata);
                PracticeEngine.getInstance().setUserLogin(isLogin, 0);
            }

        }
    }

    @Override
    protected void onDestroy() {
        // dismissProgress is called with both flag values, and this happens before super.onDestroy
        // and before mInstance is cleared.
        if(mProgressDialog != null) {
            mProgressDialog.dismissProgress(false);
            mProgressDialog.dismissProgress(true);
        }
        super.onDestroy();
        mInstance = null;
    }

    /**
     * Shows the non-blocking dialog with the default data_loading text; the reply for this request
     * belongs on mHandlerNetwork, which unlocks it.
     */
    public void lockLoadData() {
        lockLoadData(this.getString( R.string.data_loading ));
    }

    public void lockLoadData(String message) {
        mProgressDialog.lockLoadData(message);
    }

    /**
     * Blocking variant with the same default text; its reply belongs on mHandlerBlockNetwork.
     */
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

    /**
     * Receives every reply whose payload is non-null and is not a 401 ResultObject, with the
     * message's what code, after the matching lock is released.
     */
    protected abstract void onNetworkResult( int what, Object result );

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    protected void onReceiveChangedAccountMSG(int msgCode) {

    }

    /**
     * A null payload is dropped without any callback. A ResultObject whose head code is 401 posts
     * "2" tagged .LOGIN_STATE and true tagged .LOGIN_OUTSTATE, then returns. Any other payload,
     * including one that is not a ResultObject, goes to onNetworkResult. getHead() is dereferenced
     * without a check, so a ResultObject here must carry a head.
     */
    private void loginOverdue(Message msg) {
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

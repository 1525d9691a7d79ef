package welbetor;

import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import welbetor.aidl.OnBufferingUpdateListener;
import welbetor.aidl.OnVideoSizeChangedListener;

/**
 * Remote callbacks arrive on binder threads, so afterDataPrividerCreated posts them to _handler
 * before they change fields or views. Everything else runs on the thread that built the view.
 */
public class P2PSPlayer extends FrameLayout{
    /**
     * Contract for the view passed to setControllerView. attachPlayer is called once the view is
     * in the layout, and detachPlayer when it is replaced. playSourceChanged follows each playlist
     * edit, and statusChanged follows play, pause, seek, stop, error and end transitions.
     * updatePosition comes from the timer, and only while not paused.
     */
    public interface IController{
        void attachPlayer( P2PSPlayer player );
        void detachPlayer();

        void updatePosition( int curPos, int total );
        void playSourceChanged();
        void statusChanged();

        void showController();
        void hideController();
    }

    /**
     * Read by createPlayer when it builds the stream URL: useTS picks a .ts path over .m3u8, and
     * usePadding then picks livep.ts over live.ts. setupPlayPolicy overwrites these and the two
     * flags below, but not handleKey.
     */
    public boolean useTS = false;
    public boolean usePadding = false;
    /**
     * When true, checkEOF ends playback as soon as the service is stopped and buffering, instead
     * of waiting for the player position to freeze.
     */
    public boolean bufferEmptyToEnd = false;
    /**
     * When false, onKeyDown and onKeyUp pass the key to the superclass and return false, so
     * neither the pause toggle nor controller forwarding happens.
     */
    public boolean handleKey = false;
    /**
     * Chooses the argument of beginPlay in afterDataPrividerCreated: "tsserver" when true, null
     * otherwise.
     */
    public boolean traditionalMode = false;

    /**
     * One row of the per-hardware table. name is matched as a prefix of getBoxType(), and
     * setupPlayPolicy's argument picks between the live and vod TS flags.
     */
    private static class AndroidBoxPolicy{
        public String name;
        public boolean vodUseTS;
        public boolean liveUseTS;
        public boolean padding;
        public boolean bufferEmptyToEnd;
        public boolean traditionalMode;

        public AndroidBoxPolicy(String name, boolean vodUseTS, boolean liveUseTS, boolean padding, boolean bufferEmptyToEnd, boolean traditionalMode) {
            this.name = name;
            this.vodUseTS = vodUseTS;
            this.liveUseTS = liveUseTS;
            this.padding = padding;
            this.bufferEmptyToEnd = bufferEmptyToEnd;
            this.traditionalMode = traditionalMode;
        }
    }

    //@formatter:off
    private static AndroidBoxPolicy[] gAndroidBoxPolicy = new AndroidBoxPolicy[]{
        //name,    vodUseTS, liveUseTS, padding, bufferEmptyToEnd, traditionalMode
        new AndroidBoxPolicy("godbox", true, false, true,  false,              false),
        new AndroidBoxPolicy("Amlogic",true, true,  false, true,               false),
        new AndroidBoxPolicy("bigfish",true, true,  true,  true,               false),
        new AndroidBoxPolicy("sun8i",  true, true,  false, true,               true),
    };
    //@formatter:on

    public P2PSPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init starts the service but does not bind to it. Binding waits for the first resume()
        // that finds no provider, which calls recreateDataProvider.
        init();
    }

    public P2PSPlayer(Context context) {
        super(context);
        init();
    }

    /**
     * Returns "" when unbound or when the remote call throws. onTimer appends this to the debug
     * text on every tick.
     */
    public String getStatus(){
        try {
            if ( _dataProvider != null ){
                return _dataProvider.getStatus();
            }
        }catch (Exception e ){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Gives false both when unbound and when the call throws, so a false result cannot be told
     * apart from a real answer.
     */
    public boolean noSignal(){
        try {
            if ( _dataProvider != null ){
                return _dataProvider.noSignal();
            }
        }catch (Exception e ){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * pos -1 appends, and any other pos must lie in 0..size. With 3 items, pos 3 appends, while
     * pos 4 returns false and nothing is sent to the service. The local list changes even when
     * unbound, because afterDataPrividerCreated replays _items on connect. If bound, the same pos
     * is forwarded so both lists keep the same order.
     */
    public boolean addFile( String vsid, String streamer, String opts, int start, int duration, int pos, int type ){
        if ( pos == -1 || ( pos >= 0 && pos <= _items.size() ) ) {
            PlayItem item = new PlayItem( vsid, streamer, opts, start, duration, type );
            if ( pos == -1 ) {
                _items.add( item );
            } else {
                _items.add(pos, item);
            }

            if ( _dataProvider != null ){
                try {
                    _dataProvider.addFile(vsid, streamer, opts, start, duration, pos, type);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // The controller is told even when no service is bound, because the local list has
            // already changed.
            if ( _controllerView != null ){
                ((IController)_controllerView).playSourceChanged();
            }
            return true;
        }
        return false;
    }

    public int fileCount(){
        return _items.size();
    }

    /**
     * The local list is emptied first, so a later connect replays nothing; then the remote list is
     * cleared if bound.
     */
    public void clear(){
        _items.clear();
        if ( _dataProvider != null ){
            try {
                _dataProvider.clear();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if ( _controllerView != null ){
            ((IController)_controllerView).playSourceChanged();
        }
    }

    /**
     * The index is checked only against the local list. The remote removeFile gets the same index,
     * so both lists must stay in step. They do as long as every edit goes through addFile,
     * removeFile and clear.
     */
    public boolean removeFile( int index ){
        if ( index >= 0 && index < _items.size() ) {
            _items.remove(index);

            if ( _dataProvider != null ){
                try {
                    _dataProvider.removeFile(index);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if ( _controllerView != null ){
                ((IController)_controllerView).playSourceChanged();
            }
            return true;
        }
        return false;
    }

    /**
     * Readiness comes only from the service. An out-of-range index, an unbound view or a failed
     * remote call all give false.
     */
    public boolean fileReady( int index ){
        if ( index < 0 || index >= _items.size() ) return false;
        if ( _dataProvider != null ){
            try {
                return _dataProvider.fileReady(index);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * True from onServiceConnected until closeService clears the field. Most remote-backed getters
     * return 0, false or "" outside that window.
     */
    public boolean dataProviderCreated(){
        return _dataProvider != null;
    }

    /**
     * The raw remote interface; null while unbound.
     */
    public IP2PSRemote getService(){
        return _dataProvider;
    }

    /**
     * These setters only store the reference. Callbacks fire from onTimer, from the MediaPlayer
     * listeners, or from remote callbacks posted to _handler.
     */
    public void setOnPlayError( Interfaces.OnErrorListener errListener ){
        _onPlayError = errListener;
    }

    public void setOnPreparedListener( Interfaces.OnPreparedListener preparedListener ){
        _onPrepared = preparedListener;
    }

    public void setOnCompletionListener( Interfaces.OnCompletionListener completeListener ){
        _onComplete = completeListener;
    }

    public void setOnSeekCompleteListener( Interfaces.OnSeekCompleteListener seekCompleteListener ){
        _onSeekComplete = seekCompleteListener;
    }

    public void setOnVideoSizeChangedListener( Interfaces.OnVideoSizeChangedListener seekCompleteListener ){
        _onVideoSizeChanged = seekCompleteListener;
    }

    public void setOnBufferingUpdateListener( Interfaces.OnBufferingUpdateListener updateListener ){
        _onBufferingUpdate = updateListener;
    }

    public boolean isLive(){
        if ( dataProviderCreated() == false ) return false;
        try{
            return _dataProvider.isLive();
        }catch (RemoteException e ){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only the value 1 counts as being in time shift. hasTimeShiftMode below accepts any non-zero
     * value, so a value such as 2 reads as available but not active.
     */
    public boolean inTimeShiftMode(){
        if ( dataProviderCreated() == false ) return false;
        try{
            return _dataProvider.inTimeShiftMode() == 1;
        }catch (RemoteException e ){
            e.printStackTrace();
            return false;
        }
    }

    public boolean hasTimeShiftMode(){
        if ( dataProviderCreated() == false ) return false;
        try{
            return _dataProvider.inTimeShiftMode() != 0;
        }catch (RemoteException e ){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Flags and views change before playback does, so the UI shows the pause even while a player
     * is still preparing. In raw mode only the service is paused. Otherwise the MediaPlayer is
     * paused first, then the service. Nothing is paused during preparation, because the prepared
     * listener calls pause() again when _pausing is set.
     */
    public void pause(){
        _lastErrMsg = "";
        _playing = false;
        _pausing = true;
        showStatusText();
        if ( _controllerView != null ){
            ((IController)_controllerView).statusChanged();
        }
        if ( _pausingView != null ){
            _pausingView.setVisibility( View.VISIBLE );
            _pausingView.requestLayout();
        }
        if ( _usingRaw ){
            if ( _dataProvider != null ){
                try {
                    _dataProvider.pause();
                }catch (RemoteException e ){
                    e.printStackTrace();
                }
            }
            return;
        }
        if ( _player == null ) return;
        if ( _preparing ) return;
        try {
            _player.pause();
            try {
                _dataProvider.pause();
            }catch (RemoteException e ){
                e.printStackTrace();
                _lastErrMsg = e.getMessage();
            }
        }catch (IllegalStateException e ){
            _lastErrMsg = e.getMessage();
        }
    }

    /**
     * Clears the pause state, then resumes whichever side drives playback. Because _playing is set
     * before any early return, a player that does not exist yet is created later by the timer's
     * createPlayer once the service reports ready.
     */
    public void resume(){
        _lastErrMsg = "";
        _playing = true;
        _pausing = false;
        showStatusText();
        if ( _controllerView != null ){
            ((IController)_controllerView).statusChanged();
        }
        if ( _pausingView != null ){
            _pausingView.setVisibility( View.INVISIBLE );
        }
        // This is also the path after stop(), which drops the binding. Playback then continues
        // from afterDataPrividerCreated, which calls play() because _playing is already true.
        if ( _dataProvider == null ){
            recreateDataProvider();
            return;
        }
        if ( _usingRaw ) {
            if (_dataProvider != null) {
                try {
                    _dataProvider.play();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        if ( _preparing ) return;
        if ( _player == null ) return;
        try {
            if ( _dataProvider.ready() == false ){
                return;
            }
            _player.start();
            _dataProvider.play();
        }catch (Exception e ){
            _lastErrMsg = e.getMessage();
            e.printStackTrace();
        }
    }

    /**
     * True only when there is something to render (a MediaPlayer, or raw mode), the service is
     * bound and reports ready, and no MediaPlayer is mid-prepare. onTimer gates position updates
     * and the prepared and seek-complete callbacks on this.
     */
    public boolean ready(){
        if ( _player == null && _usingRaw == false ) return false;
        if ( _dataProvider == null ) return false;
        try {
            if (_dataProvider.ready() == false) {
                return false;
            }
        }catch (RemoteException e ){
            e.printStackTrace();
            return false;
        }
        if ( _preparing ) return false;
        return true;
    }

    /**
     * Seeking always resumes playback, since innerSeek sets _playing and clears _pausing.
     */
    public void seek( int pos ){
        _pausing = false;
        innerSeek( pos );
    }

    /**
     * In MediaPlayer mode the old player is closed before the remote seek and a new one is created
     * after it; in raw mode the service handles both. _oldPos records the target, and clearing
     * _needSeekToOldPos stops createPlayer from seeking a second time. _onSeekCompleteCalled is
     * reset so onTimer fires onSeekComplete once ready() is true again.
     */
    private void innerSeek( int pos ){
        Log.v("P2PSPlayer", "seek: " + pos);
        _lastErrMsg = "";
        if ( dataProviderCreated() == false ) return;
        if ( _usingRaw == false ){
            closePlayer();
        }
        _ended = false;
        _playing = true;
        _pausing = false;
        _needSeekToOldPos = false;
        _oldPos = pos;
        _onSeekCompleteCalled = false;

        if ( _controllerView != null ){
            ((IController)_controllerView).statusChanged();
        }
        if ( _pausingView != null ){
            _pausingView.setVisibility( View.INVISIBLE );
        }
        try {
            // A false result from the remote seek returns without creating a player. Because
            // _playing is now true, the timer's createPlayer can still open one later.
            if ( _dataProvider.seek( pos ) == false ) return;
            if ( _usingRaw == false ){
                _dataProvider.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            if ( _usingRaw == false ) {
                closePlayer();
                createPlayer();
            }
            showStatusText();
        } catch ( Exception e) {
            _lastErrMsg = e.getMessage();
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when unbound or when the call fails.
     */
    public int duration(){
        if ( dataProviderCreated() == false ) return 0;
        try {
            return _dataProvider.duration();
        }catch (RemoteException e ){
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Maps the player's clock to the service's time code. Raw mode uses the service's render time,
     * and MediaPlayer mode uses getCurrentPosition. Returns 0 when there is no usable clock;
     * setTimeText treats 0 as no time code and omits that line.
     */
    public double getTimeCode(){
        if ( dataProviderCreated() == false ) return 0;
        if ( _usingRaw ){
            try {
                int curPos = _dataProvider.getRawTime();
                // A raw time of -1 means no position is known yet.
                if ( curPos == -1 ) return 0;
                return _dataProvider.getOutSidePlayerTimeCode( curPos );
            }catch (RemoteException e ){
                e.printStackTrace();
                return 0;
            }
        }else{
            if ( _player == null || _preparing ) return 0;
            try {
                int curPos = _player.getCurrentPosition();
                return _dataProvider.getOutSidePlayerTimeCode( curPos );
            } catch (RemoteException e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Uses the same clock as getTimeCode but maps it to stream time. It returns -1 for unknown, so
     * onTimer can keep the last good _currentPos instead of jumping to 0. Other negative clock
     * values are clamped to 0 before mapping.
     */
    private int currentPositionInner(){
        if ( dataProviderCreated() == false ) return -1;
        int curPos = 0;
        if ( _usingRaw ){
            try {
                curPos = _dataProvider.getRawTime();
                if ( curPos == -1 ) return -1;
                if ( curPos < 0 ) curPos = 0;
                return _dataProvider.getOutSidePlayerStreamTime( curPos );
            }catch (RemoteException e ){
                e.printStackTrace();
                return -1;
            }
        }else{
            if ( _player == null || _preparing ) return -1;
            try {
                curPos = _player.getCurrentPosition();
                if ( curPos < 0 ) curPos = 0;
                return _dataProvider.getOutSidePlayerStreamTime( curPos );
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
    }

    /**
     * Public form that turns the -1 for unknown into 0.
     */
    public int currentPosition(){
        int pos = currentPositionInner();
        if ( pos == -1 ) return 0;
        return pos;
    }

    /**
     * In raw mode playing also requires that the service is not buffering, so updateStatusText
     * shows the loading label while it refills. In MediaPlayer mode the _playing flag alone
     * decides once a player exists.
     */
    public boolean playing(){
        if ( _dataProvider == null ) return false;
        if ( _player == null && _usingRaw == false ) return false;
        if ( _playing == false ) return false;
        if ( _usingRaw ){
            try {
                // If the buffering query throws, control falls through and _playing decides.
                return _dataProvider.rawBufferring() == false;
            }catch (RemoteException e ){
                e.printStackTrace();
            }
        }
        return _playing;
    }

    public boolean pausing(){
        return _pausing;
    }

    /**
     * Changes visibility only. Whether text is filled in still depends on _showingStatus in
     * updateStatusText.
     */
    public void enableStatusText( boolean enable ){
        if ( enable ){
            _statusText.setVisibility( View.VISIBLE );
        }else{
            _statusText.setVisibility( View.INVISIBLE );
        }
        updateStatusText();
    }

    /**
     * Fresh layout params are set only when switching from off to on. Their top margin is 0, which
     * undoes any drag made with the gesture detector or the volume keys.
     */
    public void enableDebugText( boolean enable ){
        if ( enable != _enableDebugMsg ){
            if ( enable == true ){
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT );
                _debugText.setLayoutParams( param );
            }
        }
        _enableDebugMsg = enable;
        if ( enable ){
            _debugText.setVisibility( View.VISIBLE );
        }else{
            _debugText.setVisibility( View.INVISIBLE );
        }
    }

    public void enableDebugKey( boolean enable ){
        _enableDebugKey = enable;
    }

    /**
     * Unbinds from the service and resets every playback flag, so the next resume() rebinds and
     * afterDataPrividerCreated replays the playlist. _onSeekCompleteCalled is set so no
     * seek-complete callback fires until the next seek.
     */
    public void stop(){
        if ( _player != null ) {
            Log.v("P2PSPlayer", "Stop current player: " + _player.hashCode() + ", playercount=" + _activePlayerCount);
        }else{
            Log.v("P2PSPlayer", "Stop no player");
        }
        closeService();
        _playing = false;
        _preparing = false;
        _seeking = false;
        _pausing = false;
        _needSeekToOldPos = false;
        _currentPos = 0;
        _oldPos = 0;
        _videoWidth = 0;
        _videoHeight = 0;
        _everReady = false;
        _onPreparedCalled = false;
        _onSeekCompleteCalled = true;
        // This also cancels the self-repeating msgTimer loop, which only afterDataPrividerCreated
        // starts again, as well as pending restart and hide-status messages.
        _handler.removeCallbacksAndMessages( null );
        if ( _controllerView != null ){
            ((IController)_controllerView).statusChanged();
        }
        if ( _pausingView != null ){
            _pausingView.setVisibility( View.INVISIBLE );
        }
        if ( _loadingView != null ){
            _loadingView.setVisibility( View.INVISIBLE );
        }
    }

    /**
     * Returns null when unbound, and for anything thrown, because Throwable is caught.
     */
    public P2PSMgr.P2PSFileInfo getCurrentFileInfo(){
        if ( _dataProvider == null ){
            Log.e("P2PSService", "Service is not init");
            return null;
        }
        try {
            return P2PSMgr.getFileInfo( _dataProvider, _dataProvider.getCurrentPlayVsid() );
        }catch (Throwable e ){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Set by checkEOF; cleared by innerSeek and closePlayer.
     */
    public boolean ended(){
        return _ended;
    }

    /**
     * Same as stop(). _items is kept, so a later resume() replays the playlist.
     */
    public void release(){
        stop();
    }

    /**
     * A new view replaces and removes the old one, and null just removes it. A width or height of
     * 0 becomes WRAP_CONTENT, and the view is centered. Its visibility is left to
     * updateStatusText, which sets it on every timer tick.
     */
    public void setLoadingView(View view, int width, int height ){
        if ( view == _loadingView ) return;
        if ( _loadingView != null ){
            removeView( _loadingView );
        }
        _loadingView = view;
        if ( view == null ) return;
        if ( width == 0 ) width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if ( height == 0 ) height = ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                width, height );
        param.gravity = Gravity.CENTER;
        addView( view );
        view.setLayoutParams( param );
        view.requestLayout();
    }

    /**
     * Same placement rules as setLoadingView, except that visibility is set at once from _pausing.
     */
    public void setPausingView(View view, int width, int height ){
        if ( view == _pausingView ) return;
        if ( _pausingView != null ){
            removeView( _pausingView );
        }
        _pausingView = view;
        if ( view == null ) return;
        if ( width == 0 ) width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if ( height == 0 ) height = ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                width, height );
        param.gravity = Gravity.CENTER;
        addView( view );
        view.setLayoutParams( param );
        view.requestLayout();
        if ( _pausing ){
            _pausingView.setVisibility( View.VISIBLE );
        }else{
            _pausingView.setVisibility( View.INVISIBLE);
        }
    }

    /**
     * Only views implementing IController are kept. Any other view, null included, just detaches
     * and removes the current controller. marginValue applies to the bottom edge when atBottom is
     * true and to the top edge otherwise. attachPlayer is called last, once the view is in the
     * layout.
     */
    public void setControllerView( View view, int width, int height, int marginValue, boolean atBottom ){
        if ( view == _controllerView ){
            return;
        }
        if ( _controllerView != null ){
            ((IController)_controllerView).detachPlayer();
            removeView( _controllerView );
            _controllerView = null;
        }
        if ( view instanceof IController == false ){
            return;
        }
        _controllerView = view;
        if ( width == 0 ) width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if ( height == 0 ) height = ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                width, height );
        if ( atBottom ) {
            param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            param.bottomMargin = marginValue;
        }else{
            param.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            param.topMargin = marginValue;
        }

        addView( view );
        view.setLayoutParams( param );
        view.setVisibility( View.VISIBLE );
        view.requestLayout();
        ((IController) view).attachPlayer( this );
    }

    public void showController( boolean show ){
        if ( _controllerView != null ) {
            IController controller = (IController) _controllerView;
            if (show) {
                controller.showController();
            } else {
                controller.hideController();
            }
        }
    }

    public SurfaceView getSurfaceView(){
        return _sf;
    }

    /**
     * A negative ratio follows the video size and 0 fills the whole view (see _updateAspect). The
     * layout is redone only when the value changes.
     */
    public void setDisplayAspectRatio( double aspectRatio ){
        if ( _aspectRatio != aspectRatio ){
            _aspectRatio = aspectRatio;
            _updateAspect( -1, -1 );
        }
    }

    public double getDisplayAspectRatio(){
        return _aspectRatio;
    }

    public int getVideoWidth(){
        return _videoWidth;
    }

    public int getVideoHeight(){
        return _videoHeight;
    }

    /**
     * Letterboxes the SurfaceView inside this view; w = -1 means use the current size. In a
     * 1920x1080 view with ratio 4/3, 1920 > 1440, so the surface is 1440x1080 with side margins of
     * 240. With ratio 2.35, 1920 is not greater than 2538, so the surface is 1920x817 with top and
     * bottom margins of (1080-817)/2 = 131.
     */
    private void _updateAspect( int w, int h ){
        if ( _sf == null ) return;
        if ( w == -1 ){
            w = getWidth();
            h = getHeight();
        }
        // A zero width or height skips letterboxing and falls into the MATCH_PARENT branch.
        double aspectRatio = w == 0 || h == 0 ? 0.0f : _aspectRatio;
        // a negative ratio means: follow the video's own size, or fill when it is unknown
        if ( aspectRatio < 0.0f ){
            aspectRatio = _videoWidth != 0 && _videoHeight != 0 ? (double)_videoWidth / (double)_videoHeight : 0.0;
        }
        if ( aspectRatio == 0 ){
            LayoutParams param;
            param = new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
            _sf.setLayoutParams( param );
            return;
        }
        int newW, newH;
        if ( w > aspectRatio * h ){
            newW = (int)(aspectRatio * h );
            newH = h;
        }else{
            newW = w;
            newH = (int)(w / aspectRatio );
        }
        LayoutParams param;
        param = new FrameLayout.LayoutParams( newW, newH );
        int k;
        // The centering margin is the same on both sides and never negative.
        k = ( h - newH ) / 2;
        if ( k < 0 ) k = 0;
        int l;
        l = ( w - newW ) / 2;
        if ( l < 0 ) l = 0;
        param.setMargins( l, k, l, k );
        _sf.setLayoutParams( param );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Uses the new size passed in rather than the -1 shortcut.
        _updateAspect( w, h );
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Message codes for _handler: restart after a player error or completion, hide status 3 s
     * after showStatusText, the 100 ms polling tick, and reset of the debug key sequence 2 s after
     * the last volume key.
     */
    final static int msgRestart = 1000;
    final static int msgHideStatus = 1001;
    final static int msgTimer = 1002;
    final static int msgInvalidateDebugKey = 1003;

    /**
     * Child order sets z-order. The SurfaceView is added first, so the text, loading, pausing and
     * controller views added later draw above it.
     */
    private void init(){
        SurfaceView SF = new SurfaceView( getContext() ){
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Takes whatever size the parent offers and ignores content size, so the layout
                // params set by _updateAspect alone decide the surface size.
                setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            }
        };
        FrameLayout.LayoutParams lp;
        lp = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT );
        addView( SF );
        SF.setLayoutParams( lp );
        _debugText = new TextView( getContext() );
        _debugText.setVisibility( View.INVISIBLE );
        addView( _debugText );
        lp = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT );
        _debugText.setLayoutParams( lp );
        _debugText.setTextColor(0xFF00FF00);
        _debugText.setGravity( Gravity.LEFT );
        _debugText.setTextSize(20);
        // While the debug text is visible, a scroll on it adds the scroll distance to its top
        // margin.
        _gesture = new GestureDetector( getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if ( _debugText.getVisibility() == View.VISIBLE ){
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) _debugText.getLayoutParams();
                    lp.topMargin += distanceY;
                    _debugText.setLayoutParams(lp);
                }
                return true;
            }
        } );
        _debugText.setOnTouchListener( new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ( _gesture != null ){
                    _gesture.onTouchEvent( event );
                }
                // Returning false leaves the touch unconsumed for other handlers.
                return false;
            }
        });
        _statusText = new TextView( getContext() );
        _statusText.setLayoutParams( lp );
        _statusText.setGravity( Gravity.LEFT );
        _statusText.setTextColor(0xFF00FF00);
        _statusText.setTextSize(32);
        _statusText.setFocusable( false );
        addView( _statusText );
        _sf = SF;
        SF.setFocusable( false );
        _holder = _sf.getHolder();
        // surfaceCreated marks the surface usable and tries to create the player. surfaceDestroyed
        // saves the current position as the resume point only if no target is already pending, so
        // one set by onTimer or an error is kept. The next createPlayer then seeks the service
        // there.
        _holder.addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                _surfaceOK = true;
                createPlayer();
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                _surfaceOK = false;
                if ( _needSeekToOldPos == false ){
                    _needSeekToOldPos = true;
                    _oldPos = _currentPos;
                }
                closePlayer();
            }
        });
        // Needed for MediaPlayer output on platform versions before 3.0; later versions ignore it.
        _holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        _player = null;
        // Built without a Looper argument, so it runs on the thread that constructs the view, and
        // every message and posted Runnable is handled there.
        _handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch ( msg.what ){
                    // Drops any player, and resume() with no player lets the next timer tick's
                    // createPlayer build a fresh one.
                    case msgRestart:{
                        closePlayer();
                        resume();
                        break;
                    }
                    case msgHideStatus:{
                        _showingStatus = false;
                        updateStatusText();
                        break;
                    }
                    case msgTimer:{
                        onTimer();
                        // Re-arms itself every 100 ms until stop() removes all messages.
                        _handler.sendEmptyMessageDelayed( msgTimer, 100 );
                        break;
                    }
                    case msgInvalidateDebugKey:{
                        _debugKeyCount = 0;
                        _debugKeyStateDown = false;
                        break;
                    }
                }
            }
        };

        // Starting, not just binding, keeps the service alive on its own, so unbinding in stop()
        // does not by itself end it.
        try {
            Intent intent = new Intent(getContext(), P2PSService.class);
            getContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order within a tick matters. Position is refreshed before the controller is updated and the
     * resume point saved. createPlayer then retries opening a MediaPlayer. End-of-stream and error
     * checks follow, and the status text is redrawn last so it reflects their changes.
     */
    private void onTimer() {
        if ( _enableDebugMsg ){
            String txt = _lastErrMsg + "\n";
            if ( _usingRaw ){
                txt += "RawBufferLength: ";
                if ( _dataProvider != null ){
                    try {
                        txt += _dataProvider.getRawBufferLength() / 1000;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }else{
                    txt += "0";
                }
                txt += "\n";
            }
            txt += getStatus();
            _debugText.setText( txt );
        }
        if ( ready() ) {
            int newCurPos = currentPositionInner();
            if ( newCurPos != -1 ) {
                _currentPos = newCurPos;
            }
            if ( _controllerView != null && _pausing == false ){
                ((IController)_controllerView).updatePosition( _currentPos, duration() );
            }
            if ( _dataProvider != null ){
                try {
                    // For VOD or time-shifted content, every tick stores the position as the
                    // resume target, so recovery after a surface loss or error lands within about
                    // 100 ms of it. For plain live the target is cleared, so recovery rejoins the
                    // live edge.
                    if ( _dataProvider.isLive() == false || _dataProvider.inTimeShiftMode() == 1 ){
                        _needSeekToOldPos = true;
                        _oldPos = _currentPos;
                    }else{
                        _needSeekToOldPos = false;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // In MediaPlayer mode the prepared listener sets this flag before ready() can return
            // true, so this branch fires onPrepared in raw mode.
            if ( _onPreparedCalled == false ){
                _onPreparedCalled = true;
                if ( _onPrepared != null ){
                    _onPrepared.onPrepared();
                }
            }
            // Armed by innerSeek, this fires once on the first ready tick after a seek.
            if ( _onSeekCompleteCalled == false ){
                _onSeekCompleteCalled = true;
                if ( _onSeekComplete != null ){
                    _onSeekComplete.onSeekComplete();
                }
            }
        }
        // Called every tick; it returns at once if a player exists, playback is not requested, a
        // prepare is running or the service is not ready.
        if ( _usingRaw == false ) {
            createPlayer();
        }
        try {
            checkEOF();
        } catch ( Exception e ){
            e.printStackTrace();
        }
        checkError();
        updateStatusText();
    }

    /**
     * _errorFired latches, so a lasting remote error is reported once. closeService drops the
     * binding, and the latch is cleared only when afterDataPrividerCreated runs after a later
     * resume().
     */
    private void checkError(){
        if ( _dataProvider == null || _errorFired ) return;
        try {
            if (_dataProvider.error()) {
                _errorFired = true;
                closeService();
                callError(new Exception(), null);
                if (_controllerView != null) {
                    ((IController) _controllerView).statusChanged();
                }
            }
        }catch (RemoteException e ){
            e.printStackTrace();
        }
    }

    /**
     * In raw mode the service's isEof decides. Otherwise a stopped service may leave the
     * MediaPlayer still draining its buffer. The end is declared when the position has stayed the
     * same for more than 30 ticks in a row, about 3 s, or at once if bufferEmptyToEnd is set and
     * the service reports buffering on a tick where the position moved.
     */
    private void checkEOF(){
        if ( _dataProvider == null ) return;
        if ( _playing == false ) return;
        if ( _pausing || _preparing ) return;
        if ( _usingRaw ){
            try {
                if ( _dataProvider.isEof() ){
                    _playing = false;
                    _ended = true;
                    if ( _onComplete != null ){
                        _onComplete.onCompletion();
                    }
                    if ( _controllerView != null ){
                        ((IController) _controllerView).statusChanged();
                    }
                }
            }catch (RemoteException e ){
                e.printStackTrace();
            }
            return;
        }
        try {
            if ( _dataProvider.stopped() ){
                Log.v("P2PSPlayer", "data provider stop" );
                if ( _player.getCurrentPosition() == _lastCheckPos ){
                    ++ _samePosCount;
                    Log.v("P2PSPlayer", "data provider was stopped, same pos check: " + _samePosCount );
                    if ( _samePosCount > 30 ) {
                        _playing = false;
                        _ended = true;
                        try {
                            _player.stop();
                        }catch (Exception e ){
                            e.printStackTrace();
                        }
                        if ( _onComplete != null ){
                            _onComplete.onCompletion();
                        }
                        if ( _controllerView != null ){
                            ((IController) _controllerView).statusChanged();
                        }
                    }
                }else{
                    _lastCheckPos = _player.getCurrentPosition();
                    _samePosCount = 0;
                    if ( bufferEmptyToEnd && _dataProvider.bufferring() ){
                        _playing = false;
                        _ended = true;
                        try {
                            _player.stop();
                        }catch (Exception e ){
                            e.printStackTrace();
                        }
                        if ( _onComplete != null ){
                            _onComplete.onCompletion();
                        }
                        if ( _controllerView != null ){
                            ((IController) _controllerView).statusChanged();
                        }
                    }
                    Log.v("P2PSPlayer", "data provider was stopped, pos: " + _lastCheckPos );
                }
            }else{
                // While the service runs, the same-position counter resets, so counting starts
                // fresh each time it stops.
                _lastCheckPos = -2;
                _samePosCount = 0;
            }
        }catch (RemoteException e ){
            e.printStackTrace();
        }
    }

    /**
     * Runs on each new binding, from onServiceConnected on the main thread. It restarts the timer,
     * registers the size listener and calls beginPlay, then asks usingRaw(). _items is replayed in
     * order with pos -1, so the remote list matches the local one. In raw mode createPlayer, which
     * hands over the surface and any pending seek, runs before play(). In MediaPlayer mode it runs
     * after play(), because it needs _playing and a ready service.
     */
    private void afterDataPrividerCreated() {
        _handler.removeMessages( msgTimer );
        _handler.sendEmptyMessage( msgTimer );
        // Reset first, so a failed usingRaw() call leaves MediaPlayer mode rather than the
        // previous binding's mode.
        _usingRaw = false;
        try {
            _dataProvider.setOnVideoSizeChangedListener( new OnVideoSizeChangedListener.Stub() {
                @Override
                public void onVideoSizeChanged(final int width, final int height) throws RemoteException {
                    // Called on a binder thread; fields and views change only inside the posted
                    // Runnable.
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            _videoWidth = width;
                            _videoHeight = height;
                            _updateAspect( -1, -1 );
                            if ( _onVideoSizeChanged != null ){
                                _onVideoSizeChanged.onVideoSizeChanged( width, height );
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        try {
            _dataProvider.beginPlay(traditionalMode ? "tsserver" : null );
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        try {
            _usingRaw = _dataProvider.usingRaw();
        }catch (RemoteException e ){
            e.printStackTrace();
        }
        if ( _usingRaw ){
            try {
                // Registered only in raw mode. In MediaPlayer mode the MediaPlayer's own buffering
                // listener feeds the same callback.
                _dataProvider.setOnBufferingUpdateListener(new OnBufferingUpdateListener.Stub() {
                    @Override
                    public void onBufferingUpdate(final int percent) throws RemoteException {
                        _handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if ( _onBufferingUpdate != null ){
                                    _onBufferingUpdate.onBufferingUpdate( percent );
                                }
                            }
                        });
                    }
                });
            }catch (RemoteException e ){
                e.printStackTrace();
            }
        }
        for ( int i = 0; i < _items.size(); ++i ){
            PlayItem item = _items.get( i );
            try {
                _dataProvider.addFile(item.url, item.streamer, item.opts, item.start, item.duration, -1, item.type );
            }catch (RemoteException e ){
                e.printStackTrace();
            }
        }
        if ( _usingRaw ) {
            _errorFired = false;
            createPlayer();
        }
        if ( _playing ) {
            try {
                _dataProvider.play();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if ( _usingRaw == false ) {
            _errorFired = false;
            createPlayer();
        }
    }

    /**
     * Passes the exception and info through as given; checkError sends a plain Exception with null
     * info.
     */
    private void callError( Exception e, String info ){
        if ( _onPlayError != null ) {
            _onPlayError.onError(e, info );
        }
    }

    /**
     * Closes the player, then detaches the size listener and ends remote play. The fields are
     * cleared before unbindService, so even if that call throws, the view counts as unbound.
     */
    private void closeService(){
        closePlayer();
        if ( _dataProvider != null ){
            try {
                _dataProvider.setOnVideoSizeChangedListener( null );
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            try {
                _dataProvider.endPlay();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        ServiceConnection conn = _svcConn;
        _svcConn = null;
        _dataProvider = null;
        if ( conn != null ){
            try {
                getContext().unbindService( conn );
            }catch (Exception e ){
                e.printStackTrace();
            }
        }
    }

    /**
     * Tears down any current binding first, then starts and binds the service, keeping the
     * connection in _svcConn so closeService can unbind it. A true return only means bindService
     * did not throw; a false bind result is just logged.
     */
    private boolean recreateDataProvider(){
        closeService();
        {
            Intent it = new Intent( getContext(), P2PSService.class );
            getContext().startService(it);
        }
        _svcConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                _dataProvider = IP2PSRemote.Stub.asInterface(service);
                afterDataPrividerCreated();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a service crash _oldPos takes the current position. _needSeekToOldPos is
                // left as it was, so a seek back happens only if one was already pending.
                // _recoverFromCrash makes the next raw-mode createPlayer rebuild the surface
                // before a new binding is used.
                _oldPos = _currentPos;
                _recoverFromCrash = true;
                closeService();
                recreateDataProvider();
            }
        };
        try {
            Intent intent = new Intent( getContext(), P2PSService.class );
            if ( getContext().bindService( intent, _svcConn, Context.BIND_AUTO_CREATE ) == false ){
                Log.e("P2PSService", "Bind to play failed");
            }
            return true;
        }catch (Exception e ){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * In raw mode the service's surface is detached. A MediaPlayer is stopped only if _everReady
     * is set, and is then released. A player still preparing is not released here: _player is just
     * dropped, and its prepared or error listener, finding it is no longer _player, releases it.
     * _activePlayerCount appears only in log lines.
     */
    private void closePlayer(){
        if ( _usingRaw && dataProviderCreated() ){
            try {
                _dataProvider.setSurface(null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if ( _player != null && _preparing == false ) {
            if ( _everReady ) {
                try {
                    _player.stop();
                }catch (Exception e ){
                    e.printStackTrace();
                }
            }
            try {
                _player.release();
            }catch (Exception e ){
                e.printStackTrace();
            }
            -- _activePlayerCount;
        }
        _ended = false;
        _player = null;
        _preparing = false;
        setKeepScreenOn( false );
    }

    /**
     * In raw mode there is no MediaPlayer: the surface goes to the service and any pending seek
     * target is applied. After a service crash the SurfaceView is removed and re-added at index 0
     * with its old layout, which keeps it under the overlays. Removing it destroys the surface,
     * and surfaceCreated later calls back here with the flag already cleared.
     */
    private void createPlayer(){
        if ( _surfaceOK == false ) return;
        if ( dataProviderCreated() == false ) return;
        if ( _usingRaw ) {
            if ( _recoverFromCrash ){
                _surfaceOK = false;
                _recoverFromCrash = false;
                LayoutParams old = (LayoutParams) _sf.getLayoutParams();
                removeView( _sf );
                addView( _sf, 0 );
                _sf.setLayoutParams( old );
                return;
            }
            try {
                Surface sf = _sf.getHolder().getSurface();
                // An invalid surface is logged but still passed to the service.
                if ( sf.isValid() == false ){
                    Log.v( "P2PSService", "Surface for player is not valid" );
                }
                _dataProvider.setSurface( sf );
                setKeepScreenOn( true );
            }catch (RemoteException e ){
                e.printStackTrace();
            }
            try {
                if ( _needSeekToOldPos ) {
                    Log.v("P2PSPlayer", "Seek to old pos: " + _oldPos );
                    _dataProvider.seek( _oldPos );
                    _needSeekToOldPos = false;
                }else{
                    Log.v("P2PSPlayer", "No need to seek to old pos: " + _oldPos );
                }
            }catch (RemoteException e ){
                e.printStackTrace();
            }
            return;
        }
        // At most one MediaPlayer exists. It waits for a surface, a bound service, requested
        // playback, no prepare in progress and a service that reports ready.
        if ( _player != null ) return;
        // This runs before the _playing check, and onTimer calls createPlayer every tick, so the
        // status text stays visible as long as no player exists.
        showStatusText();
        if ( _playing == false ) return;
        if ( _preparing ) return;
        try {
            if ( _dataProvider.ready() == false ){
                return;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return;
        }
        try {
            if ( _needSeekToOldPos ) {
                Log.v("P2PSPlayer", "Seek to old pos: " + _oldPos );
                _dataProvider.seek( _oldPos );
                _needSeekToOldPos = false;
            }else{
                Log.v("P2PSPlayer", "No need to seek to old pos: " + _oldPos );
            }
        }catch (RemoteException e ){
            e.printStackTrace();
            return;
        }
        // _preparing is set before the player exists, so pause(), resume(), ready() and
        // closePlayer all skip it until onPrepared or onError clears the flag.
        _preparing = true;
        ++ _activePlayerCount;
        _player = new MediaPlayer();
        // With looping on, MediaPlayer does not report completion at the end of data, which leaves
        // end detection to checkEOF's polling.
        _player.setLooping( true );
        _player.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
        _player.setDisplay(_holder);
        Log.v("P2PSPlayer", "create player: " + _player.hashCode() + ", playercount=" + _activePlayerCount );
        _player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer player) {
                // A stale player, already replaced or dropped while preparing, is stopped and
                // released here instead of being started.
                if ( player != _player ){
                    Log.v("P2PSPlayer", "onPrepared close old player: " + player.hashCode() );
                    try {
                        player.stop();
                    }catch (Exception e ){
                        e.printStackTrace();
                    }
                    try {
                        player.release();
                    }catch (Exception e ){
                        e.printStackTrace();
                    }
                    -- _activePlayerCount;
                    return;
                }
                Log.v("P2PSPlayer", "onPrepared start current player: " + player.hashCode() );
                // The player starts unconditionally. pause() below pauses it again if a pause
                // arrived during preparation, because pause() skipped the player while it was
                // preparing.
                _player.start();
                _preparing = false;
                _seeking = false;
                _everReady = true;
                if ( _onPreparedCalled == false ) {
                    _onPreparedCalled = true;
                    if (_onPrepared != null) {
                        _onPrepared.onPrepared();
                    }
                }
                if ( _pausing ){
                    pause();
                }
                try {
                    _timeShift = _dataProvider.inTimeShiftMode() == 1;
                }catch (RemoteException e ){
                    e.printStackTrace();
                }
                updateStatusText();
                if ( _controllerView != null ){
                    ((IController)_controllerView).statusChanged();
                }
            }
        });
        // An error from a stale player just releases it. For the current player, a resume point is
        // saved for VOD or time shift, the player is closed and msgRestart is posted, so a fresh
        // player seeks back there.
        _player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer player, int what, int extra) {
                if ( player != _player ){
                    Log.v("P2PSPlayer", "onError release old player: " + player.hashCode() + ", playercount=" + _activePlayerCount );
                    try {
                        player.release();
                    }catch (Exception e ){
                        e.printStackTrace();
                    }
                    -- _activePlayerCount;
                    return false;
                }
                if ( _dataProvider != null ){
                    try {
                        if ( _dataProvider.isLive() == false || _dataProvider.inTimeShiftMode() == 1 ){
                            _needSeekToOldPos = true;
                            _oldPos = _currentPos;
                        }else{
                            _needSeekToOldPos = false;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                _preparing = false;
                _everReady = false;
                Log.v("P2PSPlayer", "onError " + what + "," + extra + " close current player: " + _player.hashCode() + ", playercount=" + _activePlayerCount );
                closePlayer();
                _handler.sendEmptyMessage( msgRestart );
                if ( _controllerView != null ){
                    ((IController)_controllerView).statusChanged();
                }
                return false;
            }
        });
        // If the service reports stopped, the player stays closed. Otherwise msgRestart brings up
        // a new one, which seeks back to _oldPos for VOD or time shift.
        _player.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                if ( player != _player ){
                    player.release();
                    return;
                }
                _preparing = false;
                closePlayer();
                if ( _dataProvider != null ){
                    try {
                        if ( _dataProvider.stopped() ){
                            return;
                        }
                    }catch (RemoteException e ){
                        e.printStackTrace();
                    }
                    try {
                        if ( _dataProvider.isLive() == false || _dataProvider.inTimeShiftMode() == 1 ){
                            _needSeekToOldPos = true;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                _handler.sendEmptyMessage( msgRestart );
            }
        });
        _player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                _videoWidth = width;
                _videoHeight = height;
                _updateAspect( -1, -1 );
                if ( _onVideoSizeChanged != null ){
                    _onVideoSizeChanged.onVideoSizeChanged( width, height );
                }
            }
        });
        _player.setOnBufferingUpdateListener( new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if ( _onBufferingUpdate != null ){
                    _onBufferingUpdate.onBufferingUpdate( percent );
                }
            }
        });
        if ( Build.VERSION.SDK_INT < 14 ) {
            _sf.requestLayout();
        }
        try {
            String Uri = "http://127.0.0.1:";
            Uri += Integer.toString(_dataProvider.port());
            if ( useTS ){
                if ( usePadding ) {
                    Uri += "/livep.ts";
                }else{
                    Uri += "/live.ts";
                }
            }else {
                Uri += "/live.m3u8";
            }
            _dataProvider.play();
            Log.v("P2PSPlayer", "Using url: " + Uri );
            _player.setDataSource(Uri);
            _player.prepareAsync();
        } catch (Exception e) {
            _preparing = false;
            closePlayer();
            e.printStackTrace();
            return;
        }
        setKeepScreenOn( true );
    }
    /**
     * Left-pads with zeros up to n digits and leaves longer values as they are: ToTextN(7, 2) is
     * "07" and ToTextN(123, 2) is "123".
     */
    private static String ToTextN( int val, int n ){
        String m = Integer.toString( val );
        while ( m.length() < n ){
            m = "0" + m;
        }
        return m;
    }
    /**
     * Milliseconds to H:M:S. 3725000 ms is 3725 s, giving "01:02:05". Hours do not wrap at 24, so
     * 90000000 ms gives "25:00:00".
     */
    private static String ToHHMMSS( int ms ){
        int sec = ms / 1000;
        int h = sec / 3600;
        sec %= 3600;
        int m = sec / 60;
        sec %= 60;
        String s = ToTextN( h, 2 );
        s += ":";
        s += ToTextN( m, 2 );
        s += ":";
        s += ToTextN( sec, 2 );
        return s;
    }
    /**
     * Each call restarts the 3 s window after which msgHideStatus blanks the text.
     */
    private void showStatusText(){
        _showingStatus = true;
        updateStatusText();
        _handler.removeMessages( msgHideStatus );
        _handler.sendEmptyMessageDelayed( msgHideStatus, 3000 );
    }
    /**
     * Picks a label in priority order: seeking first, then the playing states (time shift or live
     * for live content, ended or VOD otherwise), then pause, end and loading. bLoading stays true
     * only for seeking and loading, but in raw mode the service's buffering flag replaces it
     * entirely. The loading view follows bLoading on every call; the text is filled only while
     * _showingStatus is set.
     */
    private void updateStatusText(){
        String status = "";
        boolean bLoading = true;
        if ( _seeking ){
            status = "定位";
        }else {
            if (playing()) {
                if ( isLive() ) {
                    if ( _timeShift ) {
                        status = "回看";
                    } else {
                        status = "直播";
                    }
                } else {
                    if ( _ended ) {
                        status = "结束";
                    } else {
                        status = "点播";
                    }
                }
                bLoading = false;
            } else {
                if (_pausing) {
                    status = "暂停";
                    bLoading = false;
                } else if (_ended) {
                    status = "结束";
                    bLoading = false;
                } else if (_playing) {
                    status = "加载";
                } else {
                    bLoading = false;
                }
            }
        }
        if ( _usingRaw && _dataProvider != null ){
            try {
                bLoading = _dataProvider.rawBufferring();
            }catch (RemoteException e ){
                e.printStackTrace();
            }
        }
        if ( _loadingView != null ){
            if ( bLoading ){
                _loadingView.setVisibility( View.VISIBLE );
            }else{
                _loadingView.setVisibility( View.INVISIBLE );
            }
        }
        if ( _showingStatus == false ) {
            _statusText.setText("");
            return;
        }
        setTimeText( status );
    }
    /**
     * The position line appears only for non-live content; 65000 ms of 3600000 shows "00:01:05 /
     * 01:00:00". A non-zero time code is read as epoch milliseconds and shown as HH:mm:ss in the
     * default time zone.
     */
    private void setTimeText( String status ){
        String txt = status;
        txt += "    \n";
        if ( isLive() == false ) {
            txt += ToHHMMSS(currentPosition());
            txt += " / ";
            txt += ToHHMMSS(duration());
            txt += "    \n";
        }
        double timeCode = getTimeCode();
        if ( timeCode != 0 ){
            Date dt = new Date();
            dt.setTime( (long)timeCode );
            txt += "时间: ";
            txt += _sdf.format( dt );
            txt += "    \n";
        }
        _statusText.setText(txt);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys feed a hidden toggle for the debug text. Up arms and counts, down counts
        // only when armed, and a repeated key resets to 0. So up, down, up, down... reaches 11 on
        // the eleventh press and flips the debug text. Each press also moves the visible debug
        // text 50 px, and 2 s without a volume key resets the count.
        if ( _enableDebugKey ) {
            if ( keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ) {
                if ( keyCode == KeyEvent.KEYCODE_VOLUME_UP ){
                    if ( _enableDebugMsg ) {
                        LayoutParams lp = (LayoutParams) _debugText.getLayoutParams();
                        lp.topMargin = lp.topMargin - 50;
                        _debugText.setLayoutParams(lp);
                    }
                    if ( _debugKeyStateDown ){
                        _debugKeyCount = 0;
                        _debugKeyStateDown = false;
                    }else{
                        _debugKeyStateDown = true;
                        ++ _debugKeyCount;
                    }
                }else if ( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ){
                    if ( _enableDebugMsg ) {
                        LayoutParams lp = (LayoutParams) _debugText.getLayoutParams();
                        lp.topMargin = lp.topMargin + 50;
                        _debugText.setLayoutParams(lp);
                    }
                    if ( _debugKeyStateDown ){
                        ++ _debugKeyCount;
                        _debugKeyStateDown = false;
                    }else{
                        _debugKeyStateDown = false;
                        _debugKeyCount = 0;
                    }
                }
                if ( _debugKeyCount > 10 ){
                    _debugKeyStateDown = false;
                    _debugKeyCount = 0;
                    if ( _enableDebugMsg ) {
                        enableDebugText( false );
                    }else{
                        enableDebugText( true );
                    }
                }
                _handler.removeMessages( msgInvalidateDebugKey );
                _handler.sendEmptyMessageDelayed( msgInvalidateDebugKey, 2000 );
            }
        }
        // Volume-key handling above runs even in this mode. Returning false lets the host still
        // see the key.
        if ( handleKey == false ) {
            super.onKeyDown(keyCode, event);
            return false;
        }
        // dpad center or enter toggles pause
        if ( event.getAction() == KeyEvent.ACTION_DOWN && ( keyCode == 23 || keyCode == 66 ) ) {
            if (pausing() == false) {
                pause();
                showController(true);
            } else {
                resume();
            }
        }
        // Every key, the pause toggle keys included, then goes to the controller, and its result
        // is returned.
        if ( _controllerView != null ){
            return _controllerView.onKeyDown( keyCode, event );
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ( handleKey == false ) {
            super.onKeyUp(keyCode, event);
            return false;
        }
        if ( _controllerView != null ){
            return _controllerView.onKeyUp( keyCode, event );
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Defaults are no TS, padding on, no buffering end and no tsserver. They apply when no row's
     * name is a prefix of getBoxType(), including when it returns "". The first matching row wins.
     * For the third row with bLive false: useTS is true from vodUseTS, padding and
     * bufferEmptyToEnd are true, and traditionalMode is false. New values take effect the next
     * time createPlayer builds a URL or the service is bound.
     */
    public void setupPlayPolicy(boolean bLive) {
        useTS = false;
        usePadding = true;
        bufferEmptyToEnd = false;
        traditionalMode = false;
        String boxType = getBoxType();
        for (int i = 0; i < gAndroidBoxPolicy.length; ++i) {
            if (boxType.startsWith(gAndroidBoxPolicy[i].name)) {
                usePadding = gAndroidBoxPolicy[i].padding;
                bufferEmptyToEnd = gAndroidBoxPolicy[i].bufferEmptyToEnd;
                traditionalMode = gAndroidBoxPolicy[i].traditionalMode;
                if (bLive) {
                    if (gAndroidBoxPolicy[i].liveUseTS) {
                        useTS = true;
                    } else {
                        useTS = false;
                    }
                } else {
                    if (gAndroidBoxPolicy[i].vodUseTS) {
                        useTS = true;
                    } else {
                        useTS = false;
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns the value after the first "Hardware\t: " label in /proc/cpuinfo. The label is 11
     * characters, so the line "Hardware\t: ABC123" yields "ABC123". Gives "" if the label or a
     * newline after it is missing, or the file cannot be read.
     */
    public static String getBoxType(){
        String def = "";
        String data = readFileAsString("/proc/cpuinfo");
        int i = data.indexOf("Hardware\t: ");
        if ( i == -1 ) return def;
        int k = data.indexOf("\n", i);
        if ( k == -1 ) return def;
        return data.subSequence( i + 11, k).toString();
    }

    /**
     * TV UI mode counts first; if that check fails or throws, an eth0 entry under /sys/class/net
     * is taken as a box.
     */
    public static boolean isTVBox( Context ctx ){
        try {
            UiModeManager uiModeManager = (UiModeManager)ctx.getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                return true;
            }
        }catch (Throwable e ){
            e.printStackTrace();
        }
        try {
            File f = new File("/sys/class/net/eth0");
            return f.exists();
        }catch (Exception e ){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * No active network gives false. Any type other than Ethernet or Wi-Fi, such as mobile data,
     * gives true.
     */
    public boolean isExpensiveNetwork(){
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if ( info == null ) return false;
            int type = info.getType();
            return type != ConnectivityManager.TYPE_ETHERNET && type != ConnectivityManager.TYPE_WIFI;
        }catch (Exception e ){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A single read of at most 64 KB, so only the first chunk the read returns is decoded. An
     * empty file or an IOException gives "".
     */
    private static String readFileAsString( String filePath) {
        String def = "";
        File file = new File(filePath);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte [] buffer = new byte[64*1024];
            int ret = fis.read( buffer );
            if ( ret <= 0 ) return def;
            return new String(buffer, 0, ret, "UTF-8");
        } catch ( IOException e ) {
            return def;
        }finally {
            if ( fis != null ) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Pending resume point: while set, the next createPlayer seeks the service to _oldPos and
     * clears the flag.
     */
    private boolean _needSeekToOldPos = false;
    /**
     * Last known good stream position, updated by onTimer only when currentPositionInner is not
     * -1.
     */
    private int _currentPos = 0;
    private int _oldPos = 0;
    /**
     * checkEOF's frozen-position detector; -2 marks a fresh start.
     */
    private int _lastCheckPos = -2;
    private int _samePosCount = 0;
    /**
     * Requested state, set by resume and seek and cleared by pause, stop and end. playing() adds
     * the player and buffering checks.
     */
    private boolean _playing = false;
    private boolean _ended = false;
    /**
     * Set when a player finishes preparing; lets closePlayer call stop(). Cleared by stop() and on
     * player error.
     */
    private boolean _everReady = false;
    private boolean _usingRaw = false;// the data provider renders to the surface itself
    private int _activePlayerCount = 0;
    private boolean _enableDebugMsg = false;
    private boolean _enableDebugKey = false;
    private int _debugKeyCount = 0;
    private boolean _debugKeyStateDown = false;
    private boolean _pausing = false;
    private boolean _seeking = false;
    /**
     * True from player creation until onPrepared, onError or a failed setup clears it.
     */
    private boolean _preparing = false;
    private boolean _showingStatus = false;
    private boolean _timeShift = false;
    /**
     * Set on service disconnect; consumed by the next raw-mode createPlayer.
     */
    private boolean _recoverFromCrash = false;
    private String _lastErrMsg = "";
    private SimpleDateFormat _sdf = new SimpleDateFormat( "HH:mm:ss" );
    private IP2PSRemote _dataProvider;
    private ServiceConnection _svcConn;

    private SurfaceHolder _holder;
    private SurfaceView _sf;
    private TextView _statusText;
    private TextView _debugText;
    private GestureDetector _gesture;
    protected View _loadingView;
    protected View _pausingView;
    protected View _controllerView;
    private MediaPlayer _player;
    private CharSequence _lastErrorMsg;
    /**
     * Tracks SurfaceHolder callbacks; createPlayer does nothing while it is false.
     */
    private boolean _surfaceOK = false;
    /**
     * Latch for checkError, cleared in afterDataPrividerCreated.
     */
    private boolean _errorFired;
    private Handler _handler;

    private Interfaces.OnErrorListener _onPlayError = null;
    private Interfaces.OnPreparedListener _onPrepared;
    private Interfaces.OnCompletionListener _onComplete;
    private Interfaces.OnSeekCompleteListener _onSeekComplete;
    private Interfaces.OnVideoSizeChangedListener _onVideoSizeChanged;
    private Interfaces.OnBufferingUpdateListener _onBufferingUpdate;

    private boolean _onPreparedCalled = false;
    /**
     * Starts true so no seek-complete callback fires before the first seek.
     */
    private boolean _onSeekCompleteCalled = true;

    private int _videoWidth;
    private int _videoHeight;
    /**
     * Default 0 means fill the view; negative means follow the video's size.
     */
    private double _aspectRatio;

    /**
     * Local copy of the playlist; the source for every replay into a new binding.
     */
    private List<PlayItem> _items = new ArrayList<PlayItem>();

    /**
     * One playlist entry as passed to addFile; url holds the vsid argument.
     */
    class PlayItem{
        public String url;
        public String streamer;
        public String opts;
        public int start;
        public int duration;
        public int type;

        public PlayItem(String url, String streamer, String opts, int start, int duration, int type) {
            this.url = url;
            this.start = start;
            this.duration = duration;
            this.type = type;
            this.streamer = streamer;
            this.opts = opts;
        }
    }
}

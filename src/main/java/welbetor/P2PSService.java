/*
 * Runs a bound Android service that owns one P2PSManager for cache and download management and,
 * during playback, one P2PSClient plus an optional P2PSMediaPlayer. Apps reach it through an
 * IP2PSRemote stub whose methods mostly forward to the service's own methods. Almost all state is
 * guarded by the service instance's monitor, which is shared by binder threads, the connectivity
 * receiver and the main-thread Handler. While a client is bound, the Handler polls the manager's
 * event queue every 500 ms and passes download events to registered AIDL listeners. Download
 * permission is recomputed from stored preferences, the bind count, the background flag and the
 * network type, and accepted cache roots are persisted and handed back to the manager on the next
 * onCreate.
 */
package welbetor;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

import p2pproxy.P2PSClient;
import p2pproxy.P2PSManager;

import welbetor.aidl.OnBufferingUpdateListener;
import welbetor.aidl.OnFileDownloadCreatedListener;
import welbetor.aidl.OnFileDownloadFailedListener;
import welbetor.aidl.OnFileDownloadFinishedListener;
import welbetor.aidl.OnFileDownloadProgressListener;
import welbetor.aidl.OnFileListChangedListener;
import welbetor.aidl.OnHttpResponse;
import welbetor.aidl.OnVideoSizeChangedListener;

public class P2PSService extends Service {

    /**
     * Handler message code that drives the event-polling loop; the Handler in onCreate also
     * handles codes 100 (video size) and 101 (buffering), which arrive from the player that is
     * given this Handler.
     */
    protected static final int MSG_PULL_EVENT = 0;

    /**
     * Gives in-process callers direct access to the enclosing service instance instead of going
     * through the AIDL stub.
     */
    public class P2PSBinder extends Binder {
        public P2PSService getService() {
            return P2PSService.this;
        }
    }

    static final String TAG = "P2PSService";

    /**
     * Incremented in onBind and decremented in onUnbind; zero means no bound client, which
     * updateAllowDownload treats like being in the background.
     */
    private int _appRefCount = 0;
    /**
     * Starts true, so when background downloading is disallowed, downloads stay off until a client
     * calls setBackground(false).
     */
    private boolean _isBackground = true;
    private P2PSManager _mgr;
    private P2PSClient _client;
    private P2PSMediaPlayer _player;
    private Surface _surface;
    private BroadcastReceiver _networkChangedReceiver;
    /**
     * Last result computed by updateAllowDownload, read without the lock by
     * isCurrentAllowDownload.
     */
    private boolean _currentAllowDownload = false;
    private Handler _handler;
    /**
     * Keeps the polling loop single: _startPullEvents returns early while this is set, and
     * _pullEvents reschedules itself only while it is set.
     */
    private boolean _eventPullerStarted = false;

    /**
     * Treats any active network other than Wi-Fi or Ethernet as expensive (for example mobile
     * data); no active network or any exception counts as not expensive.
     */
    private boolean isExpensiveNetwork()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        try {
            NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
            if (ni == null) {
                return false;
            }

            // Only the transport type is checked; the network's metering flags are not consulted.
            int type = ni.getType();
            if (type != ConnectivityManager.TYPE_WIFI &&
                    type != ConnectivityManager.TYPE_ETHERNET
                    ) {
                return true;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Adds (addOrRemove true) or removes one path in the persisted "cache_root" string set, which
     * onCreate later joins and passes to the manager; adding a path twice keeps a single entry
     * because it is a set.
     */
    private void saveCacheRoot(String cacheRoot, boolean addOrRemove)
    {
        SharedPreferences prefs = getSharedPreferences("P2PSService", Context.MODE_PRIVATE);
        Set<String> roots = prefs.getStringSet("cache_root", null);
        if (roots == null) {
            roots = new TreeSet<String>();
        }
        else {
            // SharedPreferences requires that the set returned by getStringSet not be modified, so
            // edits go to a copy that is then written back.
            roots = new TreeSet<String>(roots);
        }

        if (addOrRemove) {
            roots.add(cacheRoot);
        }
        else {
            roots.remove(cacheRoot);
        }

        SharedPreferences.Editor ed = prefs.edit();
        ed.putStringSet("cache_root", roots);
        ed.commit();
    }

    /**
     * Pending create/fail callbacks from createDownload, keyed by the request body's event_id;
     * each entry is consumed by the first matching created (6) or failed (7) event and is cleared
     * on unbind.
     */
    Map<String, DownloadItem> _downloadCallbacks = new HashMap<String, DownloadItem>();

    /**
     * Callers hold the service lock; repeated calls while running do nothing, so several binds
     * share one loop.
     */
    private void _startPullEvents()
    {
        if (_eventPullerStarted) {
            return;
        }

        _eventPullerStarted = true;
        // Removing any queued pull message before sending a new one keeps more than one 500 ms
        // chain from running at once.
        _handler.removeMessages(MSG_PULL_EVENT);
        _handler.sendEmptyMessage(MSG_PULL_EVENT);
        _mgr.enableEventsQueue(true);
    }

    /**
     * Clearing the flag also stops a _pullEvents call that is already running from rescheduling
     * itself.
     */
    private void _stopPullEvents()
    {
        _eventPullerStarted = false;
        _handler.removeMessages(MSG_PULL_EVENT);
        _mgr.enableEventsQueue(false);
    }

    /**
     * Runs on the Handler's thread: drains every event the manager has queued, then schedules the
     * next poll 500 ms later if polling is still enabled.
     */
    protected void _pullEvents()
    {
        synchronized (this) {
            P2PSManager.P2PSMgrEventInfo info = new P2PSManager.P2PSMgrEventInfo();
            // One info object is reused; pullEvent fills it and returns false once the queue is
            // empty, so each poll handles however many events have built up since the last one.
            while (_mgr.pullEvent(info)) {
                _handleEvents(info);
            }

            // Checked after draining so that a _stopPullEvents call made during dispatch ends the
            // loop.
            if (_eventPullerStarted) {
                _handler.sendEmptyMessageDelayed(MSG_PULL_EVENT, 500);
            }
        }
    }

    /**
     * Maps manager event codes to listener calls; codes other than 6 to 10 are ignored. A missing
     * listener simply drops the event, and remote failures are only logged so the polling loop
     * keeps running.
     */
    private void _handleEvents(P2PSManager.P2PSMgrEventInfo info)
    {
        switch (info.eventCode) {
            case 10: { // download finished
                if (_onDownloadFinished != null) {
                    try {
                        _onDownloadFinished.onDownloadFinished(info.vsid);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 9: { // download progress
                if (_onFileDownloadProgressListener != null) {
                    // Progress events carry only the vsid; the percentage is read from the
                    // file-info JSON, and an empty or null answer skips the callback.
                    String s = _mgr.getFileInfo(info.vsid);
                    if (s != null && !s.equals("")) {
                        try {
                            JSONObject json = new JSONObject(s);
                            // A missing "percent" key or malformed JSON throws and is caught by
                            // the Throwable handler, so no progress is reported for that event.
                            _onFileDownloadProgressListener.onProgress(info.vsid, json.getInt("percent"));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            case 8: { // file list changed
                if (_onFileListChangedListener != null) {
                    try {
                        _onFileListChangedListener.onChanged(info.vsid);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 6: // download created
            case 7: { // download failed
                _handleDownloadEvents(info);
                break;
            }
        }
    }

    /**
     * Routes created and failed events to the callbacks registered by createDownload; events
     * without an event_id, or whose id was never registered, are dropped.
     */
    private void _handleDownloadEvents(P2PSManager.P2PSMgrEventInfo info)
    {
        if (info.eventId == null || info.eventId.equals("")) {
            return;
        }

        DownloadItem item = _downloadCallbacks.get(info.eventId);
        if (item == null) {
            return;
        }

        // The entry is removed before the callbacks run, so each registration fires at most once,
        // and a created event also discards the fail callback.
        _downloadCallbacks.remove(info.eventId);

        try {
            if (item.onCreate != null && info.eventCode == 6) {
                item.onCreate.onCreated(info.vsid);
            }

            if (item.onFailed != null && info.eventCode == 7) {
                item.onFailed.onFailed(info.vsid);
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Pair of optional callbacks for one createDownload request; either may be null.
     */
    static class DownloadItem
    {
        OnFileDownloadCreatedListener onCreate;
        OnFileDownloadFailedListener onFailed;
    }

    protected OnVideoSizeChangedListener _onVideoSizeChanged;
    protected OnBufferingUpdateListener _onBufferUpdate;
    private OnFileListChangedListener _onFileListChangedListener;
    protected OnFileDownloadProgressListener _onFileDownloadProgressListener;
    protected OnFileDownloadFinishedListener _onDownloadFinished;

    /**
     * Handles message 100 from the player by reporting its current width and height; does nothing
     * when no raw-mode player exists or no listener is set.
     */
    private void _handleVideoSize()
    {
        synchronized (this) {
            if (_player == null) {
                return;
            }

            if (_onVideoSizeChanged != null) {
                try {
                    _onVideoSizeChanged.onVideoSizeChanged(_player.getWidth(), _player.getHeight());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles message 101 by reporting a buffering value clamped to 0..100.
     */
    private void _handleBufferUpdate()
    {
        synchronized (this) {
            if (_player == null) {
                return;
            }

            if (_onBufferUpdate != null) {
                try {
                    // Divides the player's buffer length by 10000 and truncates; for example,
                    // 350000 gives 35.
                    int seconds = (int) (_player.getBufferLength() / 10000);
                    // A value above 100 is capped (2000000 gives 200, reported as 100), and 100 is
                    // also reported whenever the player is not buffering, so listeners see 100
                    // once buffering ends.
                    if (seconds > 100 || !_player.bufferring()) {
                        seconds = 100;
                    }

                    _onBufferUpdate.onBufferingUpdate(seconds);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets up the Handler and connectivity receiver, builds the manager's JSON configuration from
     * stored preferences and opens it, then creates the binder stub and applies the current
     * download permission.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();

        // Created without a Looper argument, so it binds to the thread running onCreate, the main
        // thread; event polling and player notifications therefore run there.
        _handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_PULL_EVENT) {
                    _pullEvents();
                }
                else if (msg.what == 100) { // video size changed
                    _handleVideoSize();
                }
                else if (msg.what == 101) { // buffering update
                    _handleBufferUpdate();
                }
            }
        };

        // On each connectivity change the download permission is recomputed (download type 1
        // depends on the network) and P2P is allowed only on networks that are not expensive.
        _networkChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    return;
                }

                // Takes the service lock because the manager and the permission state are shared
                // with binder threads; the null check covers broadcasts that arrive after
                // onDestroy has closed the manager.
                synchronized (P2PSService.this) {
                    updateAllowDownload();
                    if(_mgr==null){
                        return;
                    }
                    _mgr.setAllowP2P( !isExpensiveNetwork() );
                }
            }
        };

        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(_networkChangedReceiver, filter);

        // Reads the roots saved by saveCacheRoot so the manager starts with the cache locations
        // accepted in earlier runs.
        SharedPreferences prefs = getSharedPreferences("P2PSService", Context.MODE_PRIVATE);
        Set<String> roots = prefs.getStringSet("cache_root", null);

        Log.v(TAG, "Service creating");

        _mgr = new P2PSManager();

        JSONObject json = new JSONObject();
        // Joins the saved roots with "|", for example {"/a", "/b"} becomes "/a|/b"; with no saved
        // roots the "cache_root" key is left out of the configuration.
        if (roots != null && roots.size() != 0) {
            String str = null;

            Iterator<String> it = roots.iterator();
            while (it.hasNext()) {
                if (str == null) {
                    str = it.next();
                }
                else {
                    str += "|" + it.next();
                }
            }

            try {
                json.put("cache_root", str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            // Stored preference values override the defaults of 256 pull requests and 32 files.
            json.put("max_p2p_pull_requests", prefs.getInt("max_p2p_pull_requests", 256));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("max_p2p_files", prefs.getInt("max_p2p_files", 32));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The initial P2P setting uses the same network test the connectivity receiver uses
            // later.
            json.put("allow_p2p", !isExpensiveNetwork());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The manager must be opened before the stub is created and before updateAllowDownload,
        // which pushes the permission into it only when it is non-null.
        _mgr.open(json.toString());

        // Binder stub handed to every client in onBind; most methods forward to the service's
        // synchronized methods, while the listener setters, event control and a few queries are
        // handled inline.
        _intfPlay = new IP2PSRemote.Stub() {
            @Override
            public boolean setDownloadType(String name, int downloadType, boolean enabled) throws RemoteException {
                return P2PSService.this.setDownloadType(name, downloadType, enabled);
            }

            @Override
            public void setMaxDownload(int count) throws RemoteException {
                P2PSService.this.setMaxDownload(count);
            }

            @Override
            public void setAllowP2P(boolean enabled) throws RemoteException {
                P2PSService.this.setAllowP2P(enabled);
            }

            @Override
            public boolean removeFileByID(String vsid) throws RemoteException {
                return P2PSService.this.removeFileByID(vsid);
            }

            @Override
            public boolean removeCacheRoot(String cacheRoot, boolean force) throws RemoteException {
                return P2PSService.this.removeCacheRoot(cacheRoot, force);
            }

            @Override
            public int getMaxDownloads() throws RemoteException {
                return P2PSService.this.getMaxDownloads();
            }

            @Override
            public String getFiles() throws RemoteException {
                return P2PSService.this.getFiles();
            }

            @Override
            public String getFileInfo(String vsid) throws RemoteException {
                return P2PSService.this.getFileInfo(vsid);
            }

            @Override
            public String getCacheRoots() throws RemoteException {
                return P2PSService.this.getCacheRoots();
            }

            @Override
            public boolean existsFile(String vsid) throws RemoteException {
                return P2PSService.this.existsFile(vsid);
            }

            @Override
            public boolean createDownload(String url, String method, String body, int urlType, int vsPlayerType, OnFileDownloadCreatedListener onCreate, OnFileDownloadFailedListener onFailed) throws RemoteException {
                return P2PSService.this.createDownload(url, method, body, urlType, vsPlayerType, onCreate, onFailed);
            }

            @Override
            public boolean cacheSpaceTooSmall() throws RemoteException {
                return P2PSService.this.cacheSpaceTooSmall();
            }

            @Override
            public void allowDownload(int type, boolean allowInBackground) throws RemoteException {
                P2PSService.this.allowDownload(type, allowInBackground);
            }

            @Override
            public boolean addCacheRoot(String cacheRoot, boolean local) throws RemoteException {
                return P2PSService.this.addCacheRoot(cacheRoot, local);
            }

            @Override
            public boolean enableLocalStorage(boolean enabled) throws RemoteException {
                return P2PSService.this.enableLocalStorage(enabled);
            }

            @Override
            public int getAllowDownload() throws RemoteException {
                return P2PSService.this.getAllowDownload();
            }

            @Override
            public boolean getAllowDownloadBackground() throws RemoteException {
                return P2PSService.this.getAllowDownloadBackground();
            }

            @Override
            public void setBackground(boolean isBackground)
                    throws RemoteException {
                P2PSService.this.setBackground(isBackground);
            }

            @Override
            public void setOnVideoSizeChangedListener(
                    OnVideoSizeChangedListener onSizeChangedListener)
                    throws RemoteException {
                // Listener fields are assigned under the service lock so the Handler thread's
                // dispatch, which reads them under the same lock, sees a complete update.
                synchronized (P2PSService.this) {
                    _onVideoSizeChanged = onSizeChangedListener;
                }
            }

            @Override
            public void setOnFileListChangedListener(
                    OnFileListChangedListener onFileListChangedListener)
                    throws RemoteException {
                synchronized (P2PSService.this) {
                    _onFileListChangedListener = onFileListChangedListener;
                }
            }

            @Override
            public void setOnFileDownloadProgressListener(
                    OnFileDownloadProgressListener onFileDownloadProgressListener)
                    throws RemoteException {
                synchronized (P2PSService.this) {
                    _onFileDownloadProgressListener = onFileDownloadProgressListener;
                }
            }

            @Override
            public void startPullEvents() throws RemoteException {
                // Starting or stopping polling from a client acts on the single shared loop, so it
                // affects every bound client.
                synchronized (P2PSService.this) {
                    _startPullEvents();
                }
            }

            @Override
            public void stopPullEvents() throws RemoteException {
                synchronized (P2PSService.this) {
                    _stopPullEvents();
                }
            }

            @Override
            public void setOnBufferingUpdateListener(
                    OnBufferingUpdateListener onBufferingUpdateListener)
                    throws RemoteException {

                synchronized (P2PSService.this) {
                    _onBufferUpdate = onBufferingUpdateListener;
                }
            }

            @Override
            public void setOnFileDownloadFinishedListener(
                    OnFileDownloadFinishedListener onDownloadFinished)
                    throws RemoteException {
                _onDownloadFinished = onDownloadFinished;
            }

            @Override
            public String getCurrentPlayVsid() throws RemoteException {
                synchronized (P2PSService.this) {
                    // Without an active playback session there is no current vsid, and null is
                    // returned.
                    if (_client == null) {
                        return null;
                    }

                    return _client.getCurrentPlayVsid();
                }
            }

            @Override
            public boolean isCurrentAllowDownload() throws RemoteException {
                return _currentAllowDownload;
            }

            @Override
            public void readHttpRtmfpFile(final String url, final String headersTxt, final String dataTxt, final OnHttpResponse cb) throws RemoteException {
                synchronized (P2PSService.this) {
                    // With no manager the callback is answered at once with no content instead of
                    // starting a read.
                    if (_mgr == null) {
                        cb.onData(true, false, null);
                    }
                    else {
                        // Wraps the AIDL callback in the manager's local callback type so that a
                        // RemoteException from a dead client is logged rather than thrown into the
                        // manager.
                        _mgr.readHttpRtmfpFile(url, headersTxt, dataTxt, new Interfaces.OnHttpResponse() {
                            @Override
                            public void onData(boolean ok, boolean eof, byte[] content) {
                                try {
                                    cb.onData(ok, eof, content);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public boolean beginPlay(String playMode) throws RemoteException {
                return P2PSService.this.beginPlay(playMode);
            }

            @Override
            public boolean addFile(String fid, String hash, String fileName, int series, int episode, int duration, int fileSize) throws RemoteException {
                return P2PSService.this.addFile(fid, hash, fileName, series, episode, duration, fileSize);
            }

            @Override
            public boolean stopped() throws RemoteException {
                return P2PSService.this.stopped();
            }

            @Override
            public String getStatus() throws RemoteException {
                return P2PSService.this.getStatus();
            }

            @Override
            public boolean seek(int sec) throws RemoteException {
                return P2PSService.this.seek(sec);
            }

            @Override
            public boolean isLive() throws RemoteException {
                return P2PSService.this.isLive();
            }

            @Override
            public void pause() throws RemoteException {
                P2PSService.this.pause();
            }

            @Override
            public void play() throws RemoteException {
                P2PSService.this.play();
            }

            @Override
            public int duration() throws RemoteException {
                return P2PSService.this.duration();
            }

            @Override
            public boolean ready() throws RemoteException {
                return P2PSService.this.ready();
            }

            @Override
            public boolean error() throws RemoteException {
                return P2PSService.this.error();
            }

            @Override
            public int port() throws RemoteException {
                return P2PSService.this.port();
            }

            @Override
            public boolean noSignal() throws RemoteException {
                return P2PSService.this.noSignal();
            }

            @Override
            public double getOutSidePlayerTimeCode(int streamIndex) throws RemoteException {
                return P2PSService.this.getOutSidePlayerTimeCode(streamIndex);
            }

            @Override
            public int getOutSidePlayerStreamTime(int streamIndex) throws RemoteException {
                return P2PSService.this.getOutSidePlayerStreamTime(streamIndex);
            }

            @Override
            public int inTimeShiftMode() throws RemoteException {
                return P2PSService.this.inTimeShiftMode();
            }

            @Override
            public boolean removeFile(int idx) throws RemoteException {
                return P2PSService.this.removeFile(idx);
            }

            @Override
            public void clear() throws RemoteException {
                P2PSService.this.clear();
            }

            @Override
            public int fileCount() throws RemoteException {
                return P2PSService.this.fileCount();
            }

            @Override
            public boolean fileReady(int streamIdx) throws RemoteException {
                return P2PSService.this.fileReady(streamIdx);
            }

            @Override
            public void endPlay() throws RemoteException {
                P2PSService.this.endPlay();
            }

            @Override
            public boolean bufferring() throws RemoteException {
                return P2PSService.this.bufferring();
            }

            @Override
            public boolean usingRaw() throws RemoteException {
                return P2PSService.this.usingRaw();
            }

            @Override
            public void setSurface(Surface surface) throws RemoteException {
                P2PSService.this.setSurface(surface);
            }

            @Override
            public boolean isEof() throws RemoteException {
                return P2PSService.this.isEof();
            }

            @Override
            public int getRawTime() throws RemoteException {
                return P2PSService.this.getRawTime();
            }

            @Override
            public boolean rawBufferring() throws RemoteException {
                return P2PSService.this.rawBufferring();
            }

            @Override
            public long getRawBufferLength() throws RemoteException {
                return P2PSService.this.getRawBufferLength();
            }

            @Override
            public String getSupportedVideoCodecList()
                    throws RemoteException {
                return P2PSService.this.getSupportedVideoCodecList();
            }
        };
        // Runs after the manager exists so the stored download permission reaches it from the
        // start.
        updateAllowDownload();

        Log.v(TAG, "Service creation is done");
    }

    /**
     * Clients report whether their UI is in the background; the download permission is recomputed
     * at once because it can depend on this flag.
     */
    protected void setBackground(boolean isBackground)
    {
        synchronized (this) {
            _isBackground = isBackground;
            updateAllowDownload();
        }
    }

    /**
     * Defaults to true when never saved.
     */
    protected boolean getAllowDownloadBackground()
    {
        synchronized (this) {
            SharedPreferences prefs = getSharedPreferences("P2PSService", Context.MODE_PRIVATE);
            return prefs.getBoolean("allow_download_background", true);
        }
    }

    /**
     * Stored download type: 0 disables downloads, 1 allows them only on Wi-Fi or Ethernet, and any
     * other value (default 2) allows them on any network.
     */
    protected int getAllowDownload()
    {
        synchronized (this) {
            SharedPreferences prefs = getSharedPreferences("P2PSService", Context.MODE_PRIVATE);
            return prefs.getInt("allow_download", 2);
        }
    }

    /**
     * Only persists the values; allowDownload calls updateAllowDownload afterwards so they take
     * effect.
     */
    protected void saveAllowDownload(int type, boolean allowInBackground)
    {
        synchronized (this) {
            SharedPreferences prefs = getSharedPreferences("P2PSService", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putInt("allow_download", type);
            ed.putBoolean("allow_download_background", allowInBackground);
            ed.commit();
        }
    }

    /**
     * Combines the stored type, the background setting, the bind count, the background flag and
     * the network type into one boolean, saves it in _currentAllowDownload and pushes it to the
     * manager when one exists.
     */
    protected void updateAllowDownload()
    {
        synchronized (this) {
            int downloadType = getAllowDownload();
            boolean allowInBackground = getAllowDownloadBackground();
            boolean allowDownload = downloadType != 0;

            // With background downloading disallowed, downloads stop when no client is bound or
            // the client reports it is in the background; for example type 2 with one bound client
            // in the foreground stays allowed.
            if (!allowInBackground && (_appRefCount == 0 || _isBackground)) {
                allowDownload = false;
            }

            // Type 1 additionally stops downloads on expensive networks; for example type 1 on
            // mobile data gives false even with the app in the foreground.
            if (downloadType == 1) {
                if (isExpensiveNetwork()) {
                    allowDownload = false;
                }
            }

            _currentAllowDownload = allowDownload;
            if(_mgr!=null){
                _mgr.allowDownload(allowDownload);
            }

        }
    }

    /**
     * Builds "<external storage>/<package name>/download" when external storage is mounted, and
     * returns null otherwise or on any error.
     */
    private String getInnerCachePath()
    {
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File root = Environment.getExternalStorageDirectory();
                return root.toString() + "/" + getAppName() + "/download";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the text from a single read of up to 65536 bytes, decoded as UTF-8; an empty file or
     * an IOException gives "".
     */
    private static String readFileAsString(String path) {
        File file = new File(path);

        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            byte[] buffer = new byte[65536];
            int c = stream.read(buffer);
            if (c <= 0) {
                return "";
            }
            return new String(buffer, 0, c, "UTF-8");
        } catch (IOException e) {
            // Error while reading file
            return "";
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Lists candidate cache directories on vfat mounts by parsing /proc/mounts; returns null when
     * the file cannot be read or no vfat mount is found.
     */
    private List<String> getExtCachePath()
    {
        try {
            String s = readFileAsString("/proc/mounts");
            if (s == null || s.equals("")) {
                return null;
            }

            String[] lines = s.split("\\n");
            if (lines == null || lines.length == 0) {
                return null;
            }

            List<String> result = null;
            for (int i = 0; i < lines.length; ++i) {
                if (lines[i] == null) {
                    continue;
                }

                String line = lines[i].trim();
                if (line.equals("")) {
                    continue;
                }

                // Each mount line is space separated as device, mount point, filesystem type and
                // so on; for example "dev /mnt/sd vfat rw 0 0" yields "/mnt/sd/<package
                // name>/download".
                String[] fields = line.split(" ");
                if (fields == null || fields.length < 3) {
                    continue;
                }

                if (fields[2].equals("vfat")) {
                    if (result == null) {
                        result = new LinkedList<String>();
                    }

                    result.add(fields[1] + "/" + getAppName() + "/download");
                }
            }

            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    private String getAppName()
    {
        return getApplication().getPackageName();
    }

    /**
     * Adds (enabled) or removes each vfat mount directory and then the external-storage directory
     * as cache roots, persisting each change the manager accepts. Success on the external-storage
     * root returns true at once; otherwise the result says whether any vfat root succeeded.
     */
    protected boolean enableLocalStorage(boolean enabled)
    {
        synchronized (this) {
            if (_mgr == null) {
                return false;
            }

            List<String> extRoots = getExtCachePath();
            boolean ok = false;
            if (extRoots != null) {
                for (int i = 0; i < extRoots.size(); ++i) {
                    String extRoot = extRoots.get(i);
                    Log.v(TAG, "Using SD card root: " + extRoot);

                    try {
                        File dir = new File(extRoot);
                        // Missing directories are created first, then a fresh File is checked with
                        // isDirectory so a failed mkdirs simply skips this root.
                        if (!dir.exists()) {
                            dir.mkdirs();
                            dir = new File(extRoot);
                        }

                        if (dir.isDirectory()) {
                            if (enabled) {
                                // With local true the manager treats the path as in the program
                                // folder; only roots it accepts are saved for the next start.
                                if (_mgr.addCacheRoot(extRoot, true)) {
                                    ok = true;
                                    saveCacheRoot(extRoot, true);
                                }
                            } else {
                                if (_mgr.removeCacheRoot(extRoot, false)) {
                                    ok = true;
                                    saveCacheRoot(extRoot, false);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            String innerRoot = getInnerCachePath();
            if (innerRoot != null) {
                Log.v(TAG, "Using user cache root: " + innerRoot);
                try {
                    File dir = new File(innerRoot);
                    if (!dir.exists()) {
                        dir.mkdirs();
                        dir = new File(innerRoot);
                    }

                    if (dir.isDirectory()) {
                        if (enabled) {
                            if (_mgr.addCacheRoot(innerRoot, true)) {
                                saveCacheRoot(innerRoot, true);
                                return true;
                            }
                        } else {
                            if (_mgr.removeCacheRoot(innerRoot, false)) {
                                saveCacheRoot(innerRoot, false);
                                return true;
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Reached only when the external-storage root is unavailable or the manager rejected
            // it.
            return ok;
        }
    }

    /**
     * Persists the download type and background permission, then applies them at once.
     */
    protected void allowDownload(int type, boolean isInBackground)
    {
        synchronized (this) {
            saveAllowDownload(type, isInBackground);
            updateAllowDownload();
        }
    }

    /**
     * Starts a download through the manager and returns whether it was accepted. Rejections report
     * onFailed with an empty vsid through the Handler, so the callback runs later on the main
     * thread rather than inside this call.
     */
    protected boolean createDownload(final String url, final String method, String body, int urlType, final int vsPlayerType, final OnFileDownloadCreatedListener onCreate, final OnFileDownloadFailedListener onFailed)
    {
        synchronized (this) {
            if (_mgr == null) {
                if (onFailed != null) {
                    // Without a manager no download can start; the failure is still reported if a
                    // callback was given.
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                onFailed.onFailed("");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                return false;
            }

            if (!_mgr.createDownload(url, method, body, urlType, vsPlayerType)) {
                if (onFailed != null) {
                    _handler.post(new Runnable()
                    {
                        @Override
                        public void run() {
                            try {
                                onFailed.onFailed("");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                return false;
            }

            // Callbacks are kept only when the body is JSON with a non-empty "event_id"; otherwise
            // no created or failed callback will ever fire for this request.
            if (body != null && !body.equals("")) {
                try {
                    JSONObject json = new JSONObject(body);
                    // getString throws when the key is missing; the Throwable handler then skips
                    // registration, and the call still returns true because the manager already
                    // accepted the download.
                    String eventId = json.getString("event_id");
                    if (eventId != null && !eventId.equals("")) {
                        DownloadItem item = new DownloadItem();
                        item.onCreate = onCreate;
                        item.onFailed = onFailed;
                        _downloadCallbacks.put(eventId, item);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            return true;
        }
    }

    protected String getFileInfo(String vsid)
    {
        synchronized (this) {
            if (_mgr == null) {
                return null;
            }

            return _mgr.getFileInfo(vsid);
        }
    }

    protected int getMaxDownloads()
    {
        synchronized (this) {
            if (_mgr == null) {
                return 0;
            }

            return _mgr.getMaxDownloads();
        }
    }

    /**
     * Forwards to the manager with an empty fourth argument; false when no manager exists.
     */
    protected boolean setDownloadType(String vsid, int downloadType, boolean saveUrl)
    {
        synchronized (this) {
            if (_mgr == null) {
                return false;
            }

            return _mgr.setDownloadType(vsid, downloadType, saveUrl, "");
        }
    }

    protected void setMaxDownload(int count)
    {
        synchronized (this) {
            if (_mgr == null) {
                return;
            }

            _mgr.setMaxDownload(count);
        }
    }

    /**
     * Any Exception or Error from the codec query yields an empty string, so clients always get a
     * non-null answer.
     */
    protected String getSupportedVideoCodecList() {
        try {
            return P2PSMediaPlayer.getSupportedVideoCodecList( true );
        } catch(Exception e) {
        } catch(Error e) {
        }
        return "";
    }

    /**
     * The raw accessors need both an open session and a raw-mode player and otherwise return 0,
     * false or -1.
     */
    protected long getRawBufferLength() {
        synchronized (this) {
            if( _client == null ) return 0;
            if( _player == null ) return 0;
            return _player.getBufferLength();
        }
    }

    protected boolean rawBufferring() {
        synchronized (this) {
            if( _client == null ) return false;
            if( _player == null ) return false;
            return _player.bufferring();
        }
    }

    protected int getRawTime() {
        synchronized (this) {
            if( _client == null ) return -1;
            if( _player == null ) return -1;
            // Converts the player's time by dividing by 1000 and truncating; for example 12500
            // becomes 12.
            return (int)(_player.getTime() / 1000);
        }
    }

    /**
     * With no session playback counts as ended; in raw mode the player's end-of-stream flag
     * decides, otherwise the client's stopped state.
     */
    protected boolean isEof() {
        synchronized (this) {
            if( _client == null ) return true;
            if( _player != null ) return _player.eof();
            return _client.stopped();
        }
    }

    /**
     * The surface is kept even with no player, so a player created later in beginPlay receives it.
     */
    protected void setSurface(Surface surface) {
        synchronized (this) {
            _surface = surface;
            if( _player != null ) {
                _player.setSurface( _surface );
            }
        }
    }

    /**
     * True exactly when the session runs in raw mode, because beginPlay creates a player only for
     * "raw".
     */
    protected boolean usingRaw() {
        synchronized (this) {
            return _player != null;
        }
    }

    protected boolean bufferring() {
        synchronized (this) {
            if( _client == null ) {
                Log.d( TAG, "bufferring no _client" );
                return false;
            }
            return _client.bufferring();
        }
    }

    protected boolean cacheSpaceTooSmall() {
        synchronized (this) {
            if( _mgr == null ) {
                return false;
            }

            return _mgr.cacheSpaceTooSmall();
        }
    }

    /**
     * The path is saved for the next start only when the manager accepts it.
     */
    protected boolean addCacheRoot( String path, boolean isInProgramFolder ) {
        synchronized (this) {
            if( _mgr == null ) {
                return false;
            }

            if( _mgr.addCacheRoot( path, isInProgramFolder ) ) {
                saveCacheRoot( path, true );
                return true;
            }

            return false;
        }
    }

    protected boolean removeCacheRoot( String path, boolean isInProgramFolder ) {
        synchronized (this) {
            if( _mgr == null ) {
                return false;
            }

            if( _mgr.removeCacheRoot( path, isInProgramFolder ) ) {
                saveCacheRoot( path, false );
                return true;
            }

            return false;
        }
    }

    protected String getCacheRoots() {
        synchronized (this) {
            if( _mgr == null ) {
                return null;
            }

            return _mgr.getCacheRoots();
        }
    }

    protected String getFiles() {
        synchronized (this) {
            if( _mgr == null ) {
                return null;
            }

            return _mgr.getFiles();
        }
    }

    protected boolean removeFileByID( String id ) {
        synchronized (this) {
            if( _mgr == null ) {
                return false;
            }

            return _mgr.removeFile( id );
        }
    }

    protected boolean existsFile( String id ) {
        synchronized (this) {
            if( _mgr == null ) {
                return false;
            }

            return _mgr.existsFile( id );
        }
    }

    protected void setAllowP2P( boolean allowP2P ) {
        synchronized (this) {
            if( _mgr == null ) {
                return;
            }

            _mgr.setAllowP2P( allowP2P );
        }
    }

    /**
     * Opens a playback session and returns false if one is already open, the manager is missing or
     * the client fails to open; only one session exists at a time.
     */
    protected boolean beginPlay( String playMode ) {
        synchronized (this) {
            if( _client != null ) {
                Log.d( TAG, "_client is there" );
                return false;
            }

            if( _mgr == null ) {
                Log.d( TAG, "_mgr is not created" );
                return false;
            }

            _client = new P2PSClient();

            // Keeps "raw" only on API 16 or later and "tsserver" always; any other value is
            // dropped, for example "raw" on API 15 falls back to "tsserver".
            if( playMode != null ) {
                if( playMode.equals( "raw" ) ) {
                    if( Build.VERSION.SDK_INT < 16 ) {
                        playMode = null;
                    }
                }
                else if( !playMode.equals( "tsserver" ) ) {
                    playMode = null;
                }
            }

            // A missing or empty mode picks "raw" on API 16 or later, else "tsserver"; for example
            // "foo" on API 21 ends up as "raw".
            if( playMode == null || playMode.equals( "" ) ) {
                if( Build.VERSION.SDK_INT >= 16 ) {
                    playMode = "raw";
                }
                else {
                    playMode = "tsserver";
                }
            }

            // On failure the half-opened client is closed and cleared so a later beginPlay can try
            // again.
            if( !_client.open( this, _mgr, playMode ) ) {
                Log.d( TAG, "_client.open failed" );
                _client.close();
                _client = null;
                return false;
            }

            // Any leftover player is stopped before a new one is created.
            if( _player != null ) {
                _player.stop();
                _player = null;
            }

            // Only raw mode gets a player, built with the stored surface and the Handler that
            // receives its size and buffering messages.
            if( playMode.equals( "raw" ) ) {
                _player = new P2PSMediaPlayer( getApplicationContext(), _client, _surface, _handler );
            }

            Log.d( TAG, "beginPlay ok" );
            return true;
        }
    }

    /**
     * Tears down the session in order: the player is stopped first, then the client is closed and
     * its data items freed; does nothing if no session is open.
     */
    protected void endPlay() {
        synchronized (this) {
            if( _client == null ) {
                Log.d( TAG, "endPlay no _client" );
                return;
            }

            if( _player != null ) {
                _player.stop();
                _player = null;
            }

            _client.close();
            _client.freeAllDataItems();
            _client = null;
            Log.d( TAG, "endPlay OK" );
        }
    }

    protected int getOutSidePlayerStreamTime( int streamIdx ) {
        synchronized (this) {
            if (_client == null) {
                return 0;
            }

            return _client.getOutSidePlayerStreamTime( streamIdx );
        }
    }

    protected double getOutSidePlayerTimeCode( int streamIdx ) {
        synchronized (this) {
            if (_client == null) {
                return 0;
            }

            return _client.getOutSidePlayerTimeCode( streamIdx );
        }
    }

    protected int port() {
        synchronized (this) {
            if (_client == null) {
                return 0;
            }

            return _client.port();
        }
    }

    protected boolean ready() {
        synchronized (this) {
            if (_client == null) {
                return false;
            }

            return _client.ready();
        }
    }

    protected String getStatus() {
        synchronized (this) {
            if( _client == null ) {
                return null;
            }
            return _client.getStatus();
        }
    }

    /**
     * Same decision as isEof: with no session it reports true.
     */
    protected boolean stopped() {
        synchronized (this) {
            if( _client == null ) {
                return true;
            }
            if( _player != null ) {
                return _player.eof();
            }
            return _client.stopped();
        }
    }

    /**
     * Forwards the seven values positionally to the client; false when no session is open.
     */
    protected boolean addFile(String vsid, String streamUrl, String logo, int duration, int seasonNumber, int episodeNumber, int streamType) {
        synchronized (this) {
            if( _client == null ) {
                Log.d( TAG, "addFile no _client" );
                return false;
            }
            Log.d( TAG, "addFile: " + vsid );
            return _client.addFile(vsid, streamUrl, logo, duration, seasonNumber, episodeNumber, streamType );
        }
    }

    protected boolean fileReady(int streamIdx) {
        synchronized (this) {
            if (_client == null) {
                return false;
            }

            return _client.fileReady(streamIdx);
        }
    }

    protected int fileCount() {
        synchronized (this) {
            if (_client == null) {
                return 0;
            }

            return _client.fileCount();
        }
    }

    protected void clear() {
        synchronized (this) {
            if (_client == null) {
                Log.d( TAG, "clear no _client" );
                return;
            }
            _client.clear();
            Log.d( TAG, "clear OK" );
        }
    }

    protected boolean removeFile(int index) {
        synchronized (this) {
            if (_client == null) {
                return false;
            }

            return _client.removeFile(index);
        }
    }

    protected int inTimeShiftMode() {
        synchronized (this) {
            if (_client == null) {
                return 0;
            }

            return _client.inTimeShiftMode();
        }
    }

    protected boolean noSignal() {
        synchronized (this) {
            if (_client == null) {
                return true;
            }

            return _client.noSignal();
        }
    }

    protected boolean error() {
        synchronized (this) {
            if (_client == null) {
                return false;
            }

            return _client.error();
        }
    }

    protected int duration() {
        synchronized (this) {
            if (_client == null) {
                return 0;
            }

            return _client.duration();
        }
    }

    /**
     * The client is resumed first, then the raw player if there is one; without a session the call
     * does nothing.
     */
    protected void play() {
        synchronized (this) {
            if (_client == null) {
                return;
            }

            _client.play();

            if( _player != null ) {
                _player.resume();
            }
        }
    }

    protected void pause() {
        synchronized (this) {
            if (_client == null) {
                return;
            }

            _client.pause();

            if( _player != null ) {
                _player.pause();
            }
        }
    }

    protected boolean isLive() {
        synchronized (this) {
            if (_client == null) {
                return false;
            }

            return _client.isLive();
        }
    }

    protected boolean seek(int time) {
        synchronized (this) {
            if (_client == null) {
                return false;
            }

            boolean ok = _client.seek(time);
            // After a successful seek the raw player is started again.
            if( ok && _player != null ) {
                _player.start();
            }

            return ok;
        }
    }

    /**
     * Stops polling and closes the player, client and manager under the lock, then unregisters the
     * receiver outside it; the receiver's null check covers broadcasts that run after the manager
     * is cleared.
     */
    @Override
    public void onDestroy()
    {
        Log.v(TAG, "Service is destroying");

        synchronized (this) {
            _stopPullEvents();

            if( _player != null ) {
                _player.stop();
                _player = null;
            }

            if (_client != null) {
                _client.close();
                _client = null;
            }

            if (_mgr != null) {
                _mgr.close();
                _mgr = null;
            }
        }

        unregisterReceiver(_networkChangedReceiver);

        Log.v(TAG, "Service destroy");

        super.onDestroy();
    }

    /**
     * Created in onCreate and returned by every onBind.
     */
    private IP2PSRemote.Stub _intfPlay;

    /**
     * Each bind raises the client count and ensures the polling loop is running.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        Log.v(TAG, "Service bind");

        synchronized (this) {
            ++_appRefCount;
            _startPullEvents();
        }

        return _intfPlay;
    }

    /**
     * Drops one client; the last one out marks the service as in the background and stops polling.
     * Every unbind clears all listeners and pending download callbacks and ends playback.
     */
    @Override
    public boolean onUnbind(Intent intent)
    {
        Log.v(TAG, "Service unbind");

        synchronized (this) {
            --_appRefCount;
            if (_appRefCount == 0) {
                _isBackground = true;
                _stopPullEvents();
            }

            updateAllowDownload();
            // Listeners are cleared on every unbind, not only the last, so remaining clients must
            // register theirs again.
            _onVideoSizeChanged = null;
            _onFileListChangedListener = null;
            _onFileDownloadProgressListener = null;
            _onBufferUpdate = null;
            _onDownloadFinished = null;
            _downloadCallbacks.clear();
        }

        // Called after the lock is released; endPlay takes the lock itself and does nothing when
        // no session is open.
        endPlay();

        return super.onUnbind(intent);
    }
}

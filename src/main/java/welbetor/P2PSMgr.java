/*
 * Binds P2PSService when constructed and talks to it through the IP2PSRemote the connection
 * delivers, turning its JSON replies into P2PSFileInfo objects. Until the connection arrives, and
 * after close or a disconnect, _remote is null and queries return null, false or 0. The download
 * limit and the three listeners are kept in fields and pushed to the service on each connection,
 * so they can be set before binding completes; createDownload and the other actions need a live
 * connection. Remote failures are printed and turned into those same empty results.
 */
package welbetor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The offline side of P2PSService: binds it and manages the cached/downloaded files through its
 * IP2PSRemote. Settings and listeners given before the service is connected are handed on when it
 * connects.
 */
public class P2PSMgr {
    /**
     * One file's record as parsed from the service's JSON; keys missing from the JSON leave empty,
     * false or 0 values.
     */
    public static class P2PSFileInfo {
        public String vsid, vid, urls, extra, root;
        public boolean live, forPlay, forDownload;
        public int percent, downloadPolicy;
        public long useTime, onDiskSize, totalFileSize;
    }

    /**
     * Static, so event ids stay distinct across every P2PSMgr in the process.
     */
    private static int _nextEventId;

    private Context _context;
    private IP2PSRemote _remote;
    /**
     * -1 means no limit was set, so nothing is sent on connect.
     */
    private int _maxDownload = -1;
    /**
     * AIDL wrappers of the app listeners, kept so they can be sent when the service connects; they
     * are null until set, and a null is sent as it is.
     */
    private welbetor.aidl.OnFileDownloadFinishedListener _onFinished;
    private welbetor.aidl.OnFileDownloadProgressListener _onProgress;
    private welbetor.aidl.OnFileListChangedListener _onListChanged;

    private ServiceConnection _conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Runs again on each reconnect, so the stored settings are reapplied every time.
            _remote = IP2PSRemote.Stub.asInterface(service);
            try {
                // downloads need a cache root: the app's own files folder when none is set
                String roots = _remote.getCacheRoots();
                if (roots == null || roots.equals("")) {
                    // filesDir/p2ps is added only when the service reports no cache root; true is
                    // passed as the second argument.
                    _remote.addCacheRoot(_context.getFilesDir() + "/p2ps", true);
                }
                if (_maxDownload != -1) {
                    _remote.setMaxDownload(_maxDownload);
                }
                _remote.setOnFileDownloadFinishedListener(_onFinished);
                _remote.setOnFileDownloadProgressListener(_onProgress);
                _remote.setOnFileListChangedListener(_onListChanged);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Calls made while disconnected see a null remote and return their empty results.
            _remote = null;
        }
    };

    public P2PSMgr(Context context) {
        _context = context;
        // Binding is asynchronous; _remote stays null until onServiceConnected runs.
        context.bindService(new Intent(context, P2PSService.class), _conn, Context.BIND_AUTO_CREATE);
    }

    public void close() {
        // Nulling the connection makes a second close a no-op; nothing rebinds afterwards.
        if (_conn != null) {
            _context.unbindService(_conn);
            _conn = null;
        }
        _remote = null;
    }

    /**
     * Static so a caller holding its own IP2PSRemote can read a record without an instance.
     */
    public static P2PSFileInfo getFileInfo(IP2PSRemote remote, String vsid) throws RemoteException {
        String s = remote.getFileInfo(vsid);
        // A null or empty reply means the service knows no such file.
        if (s == null || s.equals("")) {
            return null;
        }
        try {
            // Malformed JSON is caught below and gives null.
            return parse(new JSONObject(s));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The opt getters never throw: a missing key yields "", false or 0.
     */
    private static P2PSFileInfo parse(JSONObject o) {
        P2PSFileInfo i = new P2PSFileInfo();
        i.vsid = o.optString("vsid");
        i.vid = o.optString("vid");
        i.urls = o.optString("urls");
        i.extra = o.optString("extra");
        i.root = o.optString("root");
        i.live = o.optBoolean("live");
        i.forPlay = o.optBoolean("forPlay");
        i.forDownload = o.optBoolean("forDownload");
        i.percent = o.optInt("percent");
        i.downloadPolicy = o.optInt("downloadPolicy");
        i.useTime = o.optLong("useTime");
        i.onDiskSize = o.optLong("onDiskSize");
        i.totalFileSize = o.optLong("totalFileSize");
        return i;
    }

    public P2PSFileInfo getFileInfo(String vsid) {
        if (_remote == null) {
            return null;
        }
        try {
            return getFileInfo(_remote, vsid);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean getFiles(List<P2PSFileInfo> out) {
        if (_remote == null) {
            return false;
        }
        try {
            // Entries are appended to out, which is not cleared; if an entry fails to parse, those
            // added before it stay and false is returned.
            JSONArray arr = new JSONArray(_remote.getFiles());
            for (int i = 0; i < arr.length(); ++i) {
                out.add(parse(arr.getJSONObject(i)));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setMaxDownload(int count) {
        // Stored whether or not the service is connected, so the next connection applies it.
        _maxDownload = count;
        if (_remote != null) {
            try {
                _remote.setMaxDownload(count);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnFileDownloadFinishedListener(final Interfaces.OnFileDownloadFinishedListener l) {
        // Each call replaces the previous wrapper; the wrapper passes the service's Binder calls
        // on to the app listener.
        _onFinished = new welbetor.aidl.OnFileDownloadFinishedListener.Stub() {
            @Override
            public void onDownloadFinished(String vsid) {
                l.onDownloadFinished(vsid);
            }
        };
        try {
            // Before connection the wrapper is only stored, and onServiceConnected hands it over.
            if (_remote != null) _remote.setOnFileDownloadFinishedListener(_onFinished);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setOnFileDownloadProgressListener(final Interfaces.OnFileDownloadProgressListener l) {
        // Same pattern as the finished listener: replaced on each call, sent now if connected,
        // otherwise on connect.
        _onProgress = new welbetor.aidl.OnFileDownloadProgressListener.Stub() {
            @Override
            public void onProgress(String vsid, int percent) {
                l.onProgress(vsid, percent);
            }
        };
        try {
            if (_remote != null) _remote.setOnFileDownloadProgressListener(_onProgress);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setOnFileListChangedListener(final Interfaces.OnFileListChangedListener l) {
        // Same pattern as the finished listener: replaced on each call, sent now if connected,
        // otherwise on connect.
        _onListChanged = new welbetor.aidl.OnFileListChangedListener.Stub() {
            @Override
            public void onChanged(String vsid) {
                l.onChanged(vsid);
            }
        };
        try {
            if (_remote != null) _remote.setOnFileListChangedListener(_onListChanged);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** P2PSService hands the created/failed callbacks back by the body's "event_id". */
    public boolean createDownload(String urls, String streamers, String body, int urlType, int vsPlayerType,
                                  final Interfaces.OnFileDownloadCreatedListener onCreated,
                                  final Interfaces.OnFileDownloadFailedListener onFailed) {
        if (_remote == null) {
            return false;
        }
        try {
            // A null or empty body becomes an empty object; a body that is not valid JSON throws
            // JSONException, caught below, and the call returns false.
            JSONObject json = new JSONObject(body == null || body.equals("") ? "{}" : body);
            // Pre-increment makes the first id P2PSMgr-1; the tag replaces any event_id the body
            // already had.
            json.put("event_id", "P2PSMgr-" + (++_nextEventId));
            // Returns the service's answer; the two wrappers pass its created and failed callbacks
            // for this download to the given listeners.
            return _remote.createDownload(urls, streamers, json.toString(), urlType, vsPlayerType,
                    new welbetor.aidl.OnFileDownloadCreatedListener.Stub() {
                        @Override
                        public void onCreated(String vsid) {
                            onCreated.onCreated(vsid);
                        }
                    },
                    new welbetor.aidl.OnFileDownloadFailedListener.Stub() {
                        @Override
                        public void onFailed(String vsid) {
                            onFailed.onFailed(vsid);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setDownloadType(String vsid, int type, boolean save) {
        try {
            // The && skips the remote call while disconnected and returns false.
            return _remote != null && _remote.setDownloadType(vsid, type, save);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean existsFile(String vsid) {
        try {
            return _remote != null && _remote.existsFile(vsid);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean removeFileByID(String vsid) {
        try {
            return _remote != null && _remote.removeFileByID(vsid);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void allowDownload(int type, boolean allowInBackground) {
        try {
            // Unlike setMaxDownload, this value is not stored, so a call made before the service
            // connects is lost.
            if (_remote != null) _remote.allowDownload(type, allowInBackground);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public int getAllowDownload() {
        try {
            // 0 while disconnected or when the call fails.
            return _remote == null ? 0 : _remote.getAllowDownload();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public boolean getAllowDownloadBackground() {
        try {
            return _remote != null && _remote.getAllowDownloadBackground();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }
}

/*
 * Stand-in for the p2pproxy P2P engine's cache and download manager (native, not served). No P2P:
 * it downloads a file's URL (any scheme that java.net.URL opens) into the first cache root, keeps
 * the file list, and queues the engine's events (6 created, 7 failed, 8 list changed, 9 progress,
 * 10 finished) for P2PSService to pull. The "event_id" of a download's JSON body comes back once,
 * with its created event (when the file answers, or at once if it isn't downloaded now) or its
 * failed event. Each cache root keeps its file list in p2ps_files.json, read back when
 * the root is added again (the next start).
 */
package p2pproxy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import welbetor.Interfaces;

public class P2PSManager {
    public static class P2PSMgrEventInfo {
        public int eventCode;
        public String vsid;
        public String eventId;
    }

    private static class FileItem {
        String vsid, url, extra, root, eventId;
        int percent, downloadPolicy;
        long useTime, onDiskSize, totalFileSize;
        Thread worker;
    }

    private static final String INDEX = "p2ps_files.json";

    private final List<String> mRoots = new ArrayList<String>();
    private final Map<String, FileItem> mFiles = new LinkedHashMap<String, FileItem>();
    private final LinkedList<P2PSMgrEventInfo> mEvents = new LinkedList<P2PSMgrEventInfo>();
    private boolean mEventsQueue;
    private boolean mAllowDownload = true;
    private int mMaxDownloads = 1;

    public synchronized boolean open(String json) {
        try {
            String roots = new JSONObject(json).optString("cache_root", "");
            for (String root : roots.split("\\|")) {
                if (!root.isEmpty()) {
                    addCacheRoot(root, true);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized void close() {
        for (FileItem f : mFiles.values()) {
            f.worker = null;
        }
    }

    public synchronized void enableEventsQueue(boolean enable) {
        mEventsQueue = enable;
        if (!enable) {
            mEvents.clear();
        }
    }

    public synchronized boolean pullEvent(P2PSMgrEventInfo info) {
        P2PSMgrEventInfo e = mEvents.poll();
        if (e == null) {
            return false;
        }
        info.eventCode = e.eventCode;
        info.vsid = e.vsid;
        info.eventId = e.eventId;
        return true;
    }

    private void event(int code, String vsid, String eventId) {
        if (code == 7 || code == 8 || code == 10) {
            saveLists();
        }
        if (mEventsQueue) {
            P2PSMgrEventInfo e = new P2PSMgrEventInfo();
            e.eventCode = code;
            e.vsid = vsid;
            e.eventId = eventId;
            mEvents.add(e);
        }
    }

    /** Answers a createDownload's event id once: created (6) or failed (7); later failures carry no id. */
    private void answer(FileItem f, int code) {
        event(code, f.vsid, f.eventId == null ? "" : f.eventId);
        f.eventId = null;
    }

    /**
     * The flag is ignored: this stub never transfers peer to peer and fetches only the file's own
     * URL, so allowing or forbidding P2P changes nothing here.
     */
    public void setAllowP2P(boolean allow) {
    }

    public synchronized void allowDownload(boolean allow) {
        mAllowDownload = allow;
        startDownloads();
    }

    public synchronized boolean addCacheRoot(String path, boolean inProgramFolder) {
        if (!new File(path).isDirectory() && !new File(path).mkdirs()) {
            return false;
        }
        if (!mRoots.contains(path)) {
            mRoots.add(path);
            try {
                InputStream in = new FileInputStream(new File(path, INDEX));
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    text.write(buf, 0, n);
                }
                in.close();
                JSONArray arr = new JSONArray(text.toString("UTF-8"));
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.getJSONObject(i);
                    FileItem f = new FileItem();
                    f.vsid = o.getString("vsid");
                    f.url = o.getString("urls");
                    f.extra = o.getString("extra");
                    f.root = path;
                    f.percent = o.getInt("percent");
                    f.downloadPolicy = o.getInt("downloadPolicy");
                    f.useTime = o.getLong("useTime");
                    f.onDiskSize = o.getLong("onDiskSize");
                    f.totalFileSize = o.getLong("totalFileSize");
                    mFiles.put(f.vsid, f);
                }
            } catch (Exception e) {
                // no list kept in this root yet
            }
        }
        return true;
    }

    public synchronized boolean removeCacheRoot(String path, boolean inProgramFolder) {
        return mRoots.remove(path);
    }

    public synchronized String getCacheRoots() {
        StringBuilder sb = new StringBuilder();
        for (String root : mRoots) {
            sb.append(sb.length() == 0 ? "" : "|").append(root);
        }
        return sb.toString();
    }

    public synchronized boolean cacheSpaceTooSmall() {
        return mRoots.isEmpty() || new File(mRoots.get(0)).getUsableSpace() < (64L << 20);
    }

    public synchronized int getMaxDownloads() {
        return mMaxDownloads;
    }

    public synchronized void setMaxDownload(int count) {
        mMaxDownloads = count;
        startDownloads();
    }

    /** urlType is the download policy: bit 0 keep for playing, bit 1 download. */
    public synchronized boolean createDownload(String url, String method, String body, int urlType, int vsPlayerType) {
        if (mRoots.isEmpty()) {
            return false;
        }
        JSONObject json;
        try {
            json = new JSONObject(body == null || body.isEmpty() ? "{}" : body);
        } catch (Exception e) {
            return false;
        }
        String vsid = json.optString("vsid", Integer.toHexString(url.hashCode()));
        FileItem f = mFiles.get(vsid);
        if (f == null) {
            f = new FileItem();
            f.vsid = vsid;
            f.url = url;
            f.extra = json.optString("extra", "");
            f.root = mRoots.get(0);
            f.useTime = System.currentTimeMillis();
            mFiles.put(vsid, f);
        }
        f.downloadPolicy = urlType;
        f.eventId = json.optString("event_id", "");
        Thread running = f.worker;
        event(8, vsid, "");
        startDownloads();
        if (f.worker == null || f.worker == running) {
            answer(f, 6); // not started here: created at once; a started download answers once the file does
        }
        return true;
    }

    public synchronized boolean setDownloadType(String vsid, int type, boolean save, String s) {
        FileItem f = mFiles.get(vsid);
        if (f == null) {
            return false;
        }
        f.downloadPolicy = type;
        if ((type & 2) == 0) {
            f.worker = null;
        }
        startDownloads();
        return true;
    }

    public synchronized boolean removeFile(String vsid) {
        FileItem f = mFiles.remove(vsid);
        if (f == null) {
            return false;
        }
        f.worker = null;
        new File(f.root, vsid).delete();
        event(8, vsid, "");
        startDownloads();
        return true;
    }

    public synchronized boolean existsFile(String vsid) {
        return mFiles.containsKey(vsid);
    }

    public synchronized String getFileInfo(String vsid) {
        FileItem f = mFiles.get(vsid);
        return f == null ? "" : toJson(f).toString();
    }

    public synchronized String getFiles() {
        JSONArray arr = new JSONArray();
        for (FileItem f : mFiles.values()) {
            arr.put(toJson(f));
        }
        return arr.toString();
    }

    private void saveLists() {
        for (String root : mRoots) {
            JSONArray arr = new JSONArray();
            for (FileItem f : mFiles.values()) {
                if (f.root.equals(root)) {
                    arr.put(toJson(f));
                }
            }
            try {
                OutputStream out = new FileOutputStream(new File(root, INDEX));
                out.write(arr.toString().getBytes("UTF-8"));
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static JSONObject toJson(FileItem f) {
        JSONObject o = new JSONObject();
        try {
            o.put("vsid", f.vsid).put("vid", f.vsid).put("urls", f.url).put("extra", f.extra).put("root", f.root)
                    .put("live", false).put("forPlay", (f.downloadPolicy & 1) != 0)
                    .put("forDownload", (f.downloadPolicy & 2) != 0 && f.percent < 100)
                    .put("percent", f.percent).put("downloadPolicy", f.downloadPolicy).put("useTime", f.useTime)
                    .put("onDiskSize", f.onDiskSize).put("totalFileSize", f.totalFileSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /** Starts the downloads that are wanted, allowed and within the maximum. */
    private void startDownloads() {
        int running = 0;
        for (FileItem f : mFiles.values()) {
            if (f.worker != null) {
                running++;
            }
        }
        for (final FileItem f : mFiles.values()) {
            if (running >= mMaxDownloads || !mAllowDownload) {
                return;
            }
            if (f.worker == null && (f.downloadPolicy & 2) != 0 && f.percent < 100) {
                running++;
                f.worker = new Thread() {
                    public void run() {
                        download(f, this);
                    }
                };
                f.worker.start();
            }
        }
    }

    private void download(FileItem f, Thread self) {
        InputStream in = null;
        OutputStream out = null;
        try {
            URLConnection conn = new URL(f.url).openConnection();
            long done;
            synchronized (this) {
                done = f.onDiskSize;
            }
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            in = conn.getInputStream();
            synchronized (this) {
                if (f.worker == self && f.eventId != null) {
                    answer(f, 6);
                }
            }
            boolean resumed = done > 0 && conn instanceof HttpURLConnection
                    && ((HttpURLConnection) conn).getResponseCode() == 206;
            if (done > 0 && !resumed && in.skip(done) < done) {
                done = 0;
            }
            long total = conn.getContentLengthLong();
            out = new FileOutputStream(new File(f.root, f.vsid), done > 0);
            byte[] buf = new byte[64 * 1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                synchronized (this) {
                    if (f.worker != self) {
                        return;
                    }
                    f.onDiskSize += n;
                    f.totalFileSize = total < 0 ? f.onDiskSize : done + total;
                    int percent = (int) (f.onDiskSize * 99 / Math.max(1, f.totalFileSize));
                    if (percent != f.percent) {
                        f.percent = percent;
                        event(9, f.vsid, "");
                    }
                }
            }
            synchronized (this) {
                if (f.worker == self) {
                    f.worker = null;
                    f.percent = 100;
                    event(9, f.vsid, "");
                    event(10, f.vsid, "");
                    startDownloads();
                }
            }
        } catch (Exception e) {
            synchronized (this) {
                if (f.worker == self) {
                    f.worker = null;
                    f.downloadPolicy &= ~2;
                    answer(f, 7);
                }
            }
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void readHttpRtmfpFile(final String url, final String headers, final String data,
                                  final Interfaces.OnHttpResponse cb) {
        new Thread() {
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    for (String line : (headers == null ? "" : headers).split("\r?\n")) {
                        int i = line.indexOf(':');
                        if (i > 0) {
                            conn.setRequestProperty(line.substring(0, i).trim(), line.substring(i + 1).trim());
                        }
                    }
                    if (data != null && !data.isEmpty()) {
                        conn.setDoOutput(true);
                        conn.getOutputStream().write(data.getBytes("UTF-8"));
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                    in.close();
                    cb.onData(true, false, body.toByteArray());
                } catch (Exception e) {
                    cb.onData(false, true, null);
                }
            }
        }.start();
    }
}

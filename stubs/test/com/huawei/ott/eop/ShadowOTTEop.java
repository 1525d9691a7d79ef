package com.huawei.ott.eop;

import com.huawei.download.DownloadParameter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the native offline download engine (libeop), not rebuilt here: a Robolectric shadow
 * of OTTEop's natives. It keeps the download tasks (id, URL, state 101 downloading / 102 paused /
 * 104 finished / 105 failed) and fetches each task's URL over HTTP on a thread of its own into
 * STORE_PATH/ID/NAME (201: the store path; NAME: the URL's last path segment). It queues an event
 * for each change (read through option 302, as DownloadManager polls it): start, progress (101 with
 * the percent done), pause, resume, finished (104), failed (105 with the cause) and deleted (105).
 * A task's progress event that has not been read yet is replaced by the newer one, so the queue
 * never holds more than the manager reads. Pause holds the transfer, resume goes on with it, delete
 * stops it and removes the file; a task's play URL is its file.
 */
@Implements(OTTEop.class)
public class ShadowOTTEop {
    private static final int OPT_SAVING_PATH = DownloadParameter.EOP_SAVING_PATH.getValue();
    private static final int OPT_EVENT_JSON = DownloadParameter.EOP_EVENT_JSON.getValue();
    private static final String DELETED = "0";
    private static final Map<String, String[]> TASKS = new ConcurrentHashMap<>();
    private static final Map<Integer, String> OPTIONS = new ConcurrentHashMap<>();
    private static final ConcurrentLinkedQueue<String[]> EVENTS = new ConcurrentLinkedQueue<>();
    private static final Map<String, String[]> UNREAD_PROGRESS = new ConcurrentHashMap<>();

    @Resetter
    public static void reset() {
        for (String id : TASKS.keySet()) {
            native_eop_delete_content(id);
        }
        OPTIONS.clear();
        EVENTS.clear();
        UNREAD_PROGRESS.clear();
    }

    private static synchronized void event(String id, int eventId, String info) {
        String json;
        try {
            json = new JSONObject().put("EventSource", 0).put("EventId", eventId).put("EventLevel", 0)
                    .put("EventContentId", id).put("EventInfo", info).put("EventReason", TASKS.containsKey(id)
                            ? TASKS.get(id)[0] : "").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        boolean progress = info.startsWith("progress ");
        String[] unread = progress ? UNREAD_PROGRESS.get(id) : null;
        if (unread != null) {
            unread[0] = json;
            return;
        }
        String[] event = {json};
        if (progress) {
            UNREAD_PROGRESS.put(id, event);
        } else {
            UNREAD_PROGRESS.remove(id); // a later progress event goes behind this one
        }
        EVENTS.add(event);
    }

    private static void setState(String id, String from, String state, int eventId, String info) {
        for (Map.Entry<String, String[]> task : TASKS.entrySet()) {
            synchronized (task.getValue()) {
                if ((id.isEmpty() || task.getKey().equals(id)) && task.getValue()[1].equals(from)) {
                    task.getValue()[1] = state;
                    task.getValue().notifyAll();
                    event(task.getKey(), eventId, info);
                }
            }
        }
    }

    // fetches the task's URL into its file; waits while paused, stops once deleted
    private static void fetch(String id, String[] task) {
        File file = new File(task[2]);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(task[0]).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long size = connection.getContentLengthLong();
            long done = 0;
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    synchronized (task) {
                        while (task[1].equals("102")) {
                            task.wait();
                        }
                        if (task[1].equals(DELETED)) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        event(id, 101, "progress " + (size > 0 ? done * 100 / size : done));
                    }
                }
            }
            synchronized (task) {
                if (!task[1].equals(DELETED)) {
                    task[1] = "104";
                    event(id, 104, "finished");
                    return;
                }
            }
        } catch (Exception e) {
            synchronized (task) {
                if (!task[1].equals(DELETED)) {
                    task[1] = "105";
                    event(id, 105, "failed " + e.getMessage());
                    return;
                }
            }
        }
        file.delete();
    }

    @Implementation
    protected static void native_eop_init() {
    }

    @Implementation
    protected static String native_eop_start_download(String url) {
        String id = UUID.randomUUID().toString();
        String name = url.replaceAll("[?#].*", "").replaceAll(".*/", "");
        String path = OPTIONS.get(OPT_SAVING_PATH);
        String[] task = {url, "101", path + "/" + id + "/" + name};
        TASKS.put(id, task);
        event(id, 101, "start");
        if (path == null) {
            setState(id, "101", "105", 105, "failed no store path");
        } else {
            new Thread(() -> fetch(id, task), "eop download " + id).start();
        }
        return id;
    }

    @Implementation
    protected static void native_eop_pause_download(String id) {
        setState(id, "101", "102", 102, "pause");
    }

    @Implementation
    protected static void native_eop_resume_download(String id) {
        setState(id, "102", "101", 101, "resume");
    }

    @Implementation
    protected static void native_eop_delete_content(String id) {
        String[] task = TASKS.remove(id);
        if (task != null) {
            synchronized (task) {
                task[1] = DELETED;
                task.notifyAll();
            }
            new File(task[2]).delete();
            event(id, 105, "deleted");
        }
    }

    @Implementation
    protected static String native_eop_get_tasklist() {
        JSONArray list = new JSONArray();
        try {
            for (Map.Entry<String, String[]> task : TASKS.entrySet()) {
                list.put(new JSONObject().put("ContentId", task.getKey()).put("Url", task.getValue()[0])
                        .put("State", Integer.parseInt(task.getValue()[1])));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list.toString();
    }

    @Implementation
    protected static String native_eop_play(String id) {
        return TASKS.containsKey(id) ? "file://" + TASKS.get(id)[2] : "";
    }

    @Implementation
    protected static void native_eop_set_opt(int name, String value) {
        OPTIONS.put(name, value);
    }

    @Implementation
    protected static String native_eop_get_opt(int name, String value) {
        if (name == OPT_EVENT_JSON) {
            synchronized (ShadowOTTEop.class) {
                String[] event = EVENTS.poll();
                if (event == null) {
                    return "";
                }
                UNREAD_PROGRESS.values().remove(event);
                return event[0];
            }
        }
        String option = OPTIONS.get(name);
        return option != null ? option : "";
    }
}

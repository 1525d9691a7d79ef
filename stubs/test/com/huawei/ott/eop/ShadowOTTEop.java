package com.huawei.ott.eop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the native offline download engine (libeop), not rebuilt here: a Robolectric shadow
 * of OTTEop's natives. It keeps the download tasks (id, URL, state 101 downloading / 102 paused),
 * queues an event for each change (read through option 302, as DownloadManager polls it), keeps the
 * options (201: the store path) and gives a task's local play URL under the store path. It fetches
 * nothing.
 */
@Implements(OTTEop.class)
public class ShadowOTTEop {
    private static final int OPT_SAVING_PATH = 201;
    private static final int OPT_EVENT_JSON = 302;
    private static final Map<String, String[]> TASKS = new ConcurrentHashMap<>();
    private static final Map<Integer, String> OPTIONS = new ConcurrentHashMap<>();
    private static final ConcurrentLinkedQueue<String> EVENTS = new ConcurrentLinkedQueue<>();

    private static void event(String id, int eventId, String info) {
        try {
            EVENTS.add(new JSONObject().put("EventSource", 0).put("EventId", eventId).put("EventLevel", 0)
                    .put("EventContentId", id).put("EventInfo", info).put("EventReason", TASKS.containsKey(id)
                            ? TASKS.get(id)[0] : "").toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setState(String id, String state, int eventId, String info) {
        for (Map.Entry<String, String[]> task : TASKS.entrySet()) {
            if (id.isEmpty() || task.getKey().equals(id)) {
                task.getValue()[1] = state;
                event(task.getKey(), eventId, info);
            }
        }
    }

    @Implementation
    protected static void native_eop_init() {
    }

    @Implementation
    protected static String native_eop_start_download(String url) {
        String id = UUID.randomUUID().toString();
        TASKS.put(id, new String[] {url, "101"});
        event(id, 101, "start");
        return id;
    }

    @Implementation
    protected static void native_eop_pause_download(String id) {
        setState(id, "102", 102, "pause");
    }

    @Implementation
    protected static void native_eop_resume_download(String id) {
        setState(id, "101", 101, "resume");
    }

    @Implementation
    protected static void native_eop_delete_content(String id) {
        if (TASKS.remove(id) != null) {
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
        String path = OPTIONS.get(OPT_SAVING_PATH);
        return TASKS.containsKey(id) && path != null ? "file://" + path + "/" + id + "/index.m3u8" : "";
    }

    @Implementation
    protected static void native_eop_set_opt(int name, String value) {
        OPTIONS.put(name, value);
    }

    @Implementation
    protected static String native_eop_get_opt(int name, String value) {
        if (name == OPT_EVENT_JSON) {
            String event = EVENTS.poll();
            return event != null ? event : "";
        }
        String option = OPTIONS.get(name);
        return option != null ? option : "";
    }
}

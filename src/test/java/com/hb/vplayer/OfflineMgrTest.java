/*
 * Runs one offline download from a local file through OfflineMgr, and checks the listener's
 * events, the listed file info, the cached copy and its removal. Events arrive only as the main
 * looper runs, so runUntil advances it. A freshly set up P2PSService then shows that the record
 * carries over into a new service. Finally, removal clears both the listing and the cached file.
 */
package com.hb.vplayer;

import android.app.Application;

import com.hb.vplayer.offline.OfflineFileInfo;
import com.hb.vplayer.offline.OfflineMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import welbetor.IP2PSRemote;
import welbetor.P2PSMgr;
import welbetor.P2PSService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineMgrTest {
    /**
     * The listener's callbacks as strings, in the order they arrive.
     */
    private final List<String> events = new ArrayList<String>();

    /** Runs the main looper (the service pulls the engine's events every 500 ms) until cond holds. */
    static void runUntil(java.util.concurrent.Callable<Boolean> cond) throws Exception {
        // Runs at most 200 rounds of a 10 ms sleep and 100 ms of looper time. When out of rounds
        // it returns without failing, so the assertions after it are what report a timeout.
        for (int i = 0; i < 200 && !cond.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void downloadIsCreatedListedWithProgressAndRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File source = new File(app.getCacheDir(), "lesson.mp4");
        FileOutputStream out = new FileOutputStream(source);
        // The source is a 300 KiB file of zeros, 307200 bytes.
        out.write(new byte[300 * 1024]);
        out.close();

        final OfflineMgr mgr = OfflineMgr.getInstance();
        // Runs the manager's pending main-thread work before the listener is added.
        shadowOf(getMainLooper()).idle();
        mgr.addOnFileDownListener(new OfflineMgr.OnFileDownListener() {
            public void onProgress(OfflineFileInfo info, String vsid, int percent) { events.add("progress " + percent); }
            public void onCreated(OfflineFileInfo info, String vsid) { events.add("created " + info.getVsid()); }
            public void onSuccess(OfflineFileInfo info, String vsid) { events.add("success " + info.getPercent()); }
            public void onFailed(OfflineFileInfo info, String vsid) { events.add("failed"); }
        });

        // The source is passed as a file: URI.
        assertTrue(mgr.createDownloadFile(source.toURI().toString()));
        runUntil(() -> events.contains("success 100"));

        List<OfflineFileInfo> files = mgr.getFiles();
        assertEquals(1, files.size());
        OfflineFileInfo info = files.get(0);
        // The first event is the creation, named with the file's vsid.
        assertEquals("created " + info.getVsid(), events.get(0));
        assertTrue(events.toString(), events.contains("progress 100"));
        assertEquals(100, info.getPercent());
        // The size on disk equals the source's 307200 bytes, and so does the cached copy under
        // root/vsid.
        assertEquals(source.length(), info.getOnDiskSize());
        assertFalse(mgr.isDownloading());
        File cached = new File(info.getRoot(), info.getVsid());
        assertEquals(source.length(), cached.length());

        // the next start's service finds the download again, through the cache root it saved
        IP2PSRemote next = IP2PSRemote.Stub.asInterface(Robolectric.setupService(P2PSService.class).onBind(null));
        assertEquals(100, P2PSMgr.getFileInfo(next, info.getVsid()).percent);

        // Removing by vsid empties the list and deletes the cached file.
        assertTrue(mgr.removeFileById(info.getVsid()));
        assertTrue(mgr.getFiles().isEmpty());
        assertFalse(cached.exists());
    }
}

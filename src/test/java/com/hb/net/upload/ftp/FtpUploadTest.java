/*
 * Exercises the FTP upload code against a real Apache FtpServer that runs in-process on loopback,
 * with a temp directory as the home of its one user. Each test starts the server, with an upload
 * rate cap where a transfer must last long enough to interrupt. It writes a seeded random local
 * file and drives either the callback-based FtpUploadUtil or FtpCommon directly. It then compares
 * the bytes that landed under the server root. Progress and result callbacks arrive on the
 * Robolectric main looper, so every wait pumps it with ShadowLooper.idleMainLooper between short
 * sleeps. The @After hook stops whatever server the test started.
 */
package com.hb.net.upload.ftp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hb.net.upload.ftp.tool.FtpCommon;
import com.hb.net.upload.ftp.tool.FtpFile;
import com.hb.net.upload.ftp.tool.FtpMessage;
import com.hb.net.upload.ftp.util.FtpUploadUtil;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpStatistics;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FtpUploadTest {
    private FtpServer mServer;
    private int mPort;
    private File mRoot;

    /** A real FTP server on loopback; uploads limited to bytesPerSecond (0: no limit). */
    private void startServer(int bytesPerSecond) throws Exception {
        // The temp directory becomes the user's home, so remote paths resolve under it and the
        // tests can read uploaded files straight from disk.
        mRoot = Files.createTempDirectory("ftproot").toFile();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress("127.0.0.1");
        // Port 0 lets the OS pick a free port; the real port can only be read from the listener
        // after the server starts, which is why mPort is assigned last.
        listenerFactory.setPort(0);
        Listener listener = listenerFactory.createListener();
        factory.addListener("default", listener);
        BaseUser user = new BaseUser();
        user.setName("hb");
        user.setPassword("secret");
        user.setHomeDirectory(mRoot.getPath());
        // WritePermission is what lets the server accept stores and new directories;
        // TransferRatePermission takes the download rate first and the upload rate second, 0
        // meaning unlimited. At 1024 * 1024 bytes per second a 4 MiB file needs about four
        // seconds, leaving time to stop it midway.
        user.setAuthorities(Arrays.<Authority>asList(new WritePermission(), new TransferRatePermission(0, bytesPerSecond)));
        factory.getUserManager().save(user);
        mServer = factory.createServer();
        mServer.start();
        mPort = listener.getPort();
    }

    private void awaitNoConnection() throws Exception {
        // The cast to DefaultFtpServer reaches the connection statistics. Polling stops after 1000
        // rounds of 10 ms, about 10 s, and simply returns on timeout instead of failing.
        FtpStatistics statistics = ((DefaultFtpServer) mServer).getServerContext().getFtpStatistics();
        for (int i = 0; i < 1000 && statistics.getCurrentConnectionNumber() > 0; i++) {
            Thread.sleep(10);
        }
    }

    @After
    public void stopServer() {
        // mServer stays null when a test fails before startServer finishes.
        if (mServer != null) {
            mServer.stop();
        }
    }

    private static File localFile(int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding Random with the size makes the content depend only on the size, so two files of
        // equal size hold equal bytes. The ".dat" suffix matters: the tests expect the remote name
        // to be the given base name plus this extension.
        new Random(size).nextBytes(bytes);
        File file = File.createTempFile("report", ".dat");
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** Records FtpUploadUtil's callbacks. */
    static class Events implements FtpUploadUtil.UploadListener {
        /**
         * Only terminal events go into seen, in arrival order; progress overwrites uploaded, so it
         * ends as the last reported byte count.
         */
        final List<String> seen = new ArrayList<String>();
        long uploaded;

        public void onSuccess() {
            seen.add("success");
        }

        public void onUploading(long totalSize, long currentSize) {
            uploaded = currentSize;
        }

        public void onFail() {
            seen.add("fail");
        }

        public void onIOFail() {
            seen.add("iofail");
        }

        /**
         * Callbacks are delivered through the main looper, so it must be idled for them to run.
         * After about 10 s the loop gives up silently and leaves the caller's assertion to show
         * what did arrive.
         */
        void await(String event) throws Exception {
            for (int i = 0; i < 1000 && !seen.contains(event); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        }
    }

    @Test
    public void uploadCompletesIntoNestedDirectory() throws Exception {
        startServer(0);
        File file = localFile(300 * 1024);
        Events events = new Events();
        FtpUploadUtil.startUpload("ftp://127.0.0.1", mPort, "hb", "secret", file.getPath(), "/reports/2026/12", "week1", false, events);
        events.await("success");
        assertEquals("[success]", events.seen.toString());
        // The last progress report must equal the whole file, 300 * 1024 = 307200 bytes.
        assertEquals(file.length(), events.uploaded);
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(mRoot, "reports/2026/12/week1.dat").toPath()));
    }

    @Test
    public void uploadThatTheServerRefusesToStoreReportsFailure() throws Exception {
        startServer(0);
        // Replacing the authorities drops WritePermission, so the server refuses the store. The
        // target directory is created on disk first, so the failure comes from storing and not
        // from making the directory.
        BaseUser readOnly = (BaseUser) ((DefaultFtpServer) mServer).getServerContext().getUserManager().getUserByName("hb");
        readOnly.setAuthorities(Arrays.<Authority>asList(new TransferRatePermission(0, 0)));
        ((DefaultFtpServer) mServer).getServerContext().getUserManager().save(readOnly);
        new File(mRoot, "up").mkdir();
        Events events = new Events();
        FtpUploadUtil.startUpload("127.0.0.1", mPort, "hb", "secret", localFile(1024).getPath(), "up", "week3", false, events);
        events.await("fail");
        assertEquals("[fail]", events.seen.toString());
    }

    @Test
    public void uploadPausedThenResumedCompletes() throws Exception {
        startServer(1024 * 1024);
        File file = localFile(4 * 1024 * 1024);
        File remote = new File(mRoot, "up/week2.dat");
        Events events = new Events();
        // Resume is on, so the second start below continues from the partial remote file.
        FtpUploadUtil.startUpload("127.0.0.1", mPort, "hb", "secret", file.getPath(), "up", "week2", true, events);
        // This loop waits (up to about 5 s) for the first progress report, so the pause lands
        // mid-transfer rather than before any bytes are sent.
        for (int i = 0; i < 500 && events.uploaded == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        FtpUploadUtil.pauseUpload();
        awaitNoConnection();
        Thread.sleep(2000); // the paused upload's thread reports (onIOFail, 1.5 s on) and closes before it resumes
        ShadowLooper.idleMainLooper();
        assertFalse(events.seen.contains("success"));
        long paused = remote.length();
        // The partial file must lie strictly between 0 and the full 4 MiB; otherwise the resume
        // below would prove nothing.
        assertTrue(paused > 0 && paused < file.length());

        // Clearing drops the first run's events, so the final assertion sees only what the resumed
        // run reported.
        events.seen.clear();
        FtpUploadUtil.startUpload("127.0.0.1", mPort, "hb", "secret", file.getPath(), "up", "week2", true, events);
        events.await("success");
        assertEquals("[success]", events.seen.toString());
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(remote.toPath()));
    }

    @Test
    public void ftp4jUploadStopsThenResumesAndRenames() throws Exception {
        startServer(1024 * 1024);
        final File file = localFile(3 * 1024 * 1024);
        // The interrupted transfer is stored under the local file's name; the requested name
        // week3.dat is applied only by the Rename at the end.
        File remote = new File(mRoot, "stock/a/" + file.getName());
        final List<Float> percents = new ArrayList<Float>();
        // The handler sits on the main looper, so progress messages queue until idleMainLooper
        // runs. Each message must be a transfer message that carries an FtpFile.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                assertEquals(FtpMessage.FTPTRANSFER_MSG, msg.what);
                percents.add(((FtpFile) msg.obj).getTransferPercent());
            }
        };
        final FtpCommon ftp = new FtpCommon();
        assertTrue(ftp.Login("127.0.0.1", mPort, "hb", "secret"));
        // The one-element array lets the worker thread hand back its result; it starts as true so
        // the later assertion proves that Upload returned false.
        final boolean[] uploaded = {true};
        Thread upload = new Thread(new Runnable() {
            @Override
            public void run() {
                uploaded[0] = ftp.Upload(file.getPath(), "stock/a", "week3.dat", false, handler);
            }
        });
        upload.start();
        // The loop waits until a progress message has run and bytes exist on disk, so the close
        // below interrupts a transfer already in progress.
        for (int i = 0; i < 500 && (percents.isEmpty() || remote.length() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Closing the connection from the test thread makes the Upload running on the worker
        // thread end early.
        ftp.CloseConnection();
        upload.join(10000);
        assertTrue(!uploaded[0] && !ftp.IsConnected());
        long stopped = remote.length();
        assertTrue(stopped > 0 && stopped < file.length());

        // Draining the messages left over from the interrupted run before clearing keeps them out
        // of the resumed run's percentages.
        ShadowLooper.idleMainLooper();
        percents.clear();
        assertTrue(ftp.Login("127.0.0.1", mPort, "hb", "secret"));
        // The second upload runs on the test thread with resume on; the directory is given with a
        // leading slash here and relative before.
        assertTrue(ftp.Upload(file.getPath(), "/stock/a", "week3.dat", true, handler));
        ShadowLooper.idleMainLooper();
        // The first percentage must already exceed the stopped share. For example, if 1 MiB of 3
        // MiB was stored, the first report must be above 33.3 %, which shows the transfer
        // continued from the offset instead of starting over.
        assertTrue(percents.get(0) > 100f * stopped / file.length());
        assertEquals(100f, percents.get(percents.size() - 1), 0f);
        assertTrue(ftp.Rename(file.getName(), "week3.dat"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(mRoot, "stock/a/week3.dat").toPath()));
        ftp.CloseConnection();
    }
}

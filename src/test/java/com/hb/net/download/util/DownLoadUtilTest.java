/*
 * Downloads a file from a local HttpServer that serves 20000 bytes, using both DownLoadUtil's
 * Handler form and its listener form. The server handler sends the first 10000 bytes, flushes,
 * then waits on a latch before sending the rest, so a test can hold a download halfway. The latch
 * is open by default and is opened again after each test. Results are read by polling the recorded
 * callbacks or messages while idling the main looper.
 */
package com.hb.net.download.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** HTTP downloads as the update service (Handler form), the Weex module and the PDF reader (listener form) use them. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadUtilTest {

    /**
     * Filled with i*31, truncated to a byte, before each test, so the content and its MD5 are the
     * same in every test.
     */
    private static final byte[] CONTENT = new byte[20000];

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * Volatile because the server thread reads it after a test replaces it.
     */
    private volatile CountDownLatch release = new CountDownLatch(0);
    /**
     * Incremented on the server thread for each request; the MD5 test expects two.
     */
    private volatile int requests;

    /** Collects the callbacks, one line each. */
    private static class Recorder implements DownLoadUtil.DownLoadListener {
        final List<String> events = new ArrayList<String>();

        public void onSuccess(String path) { events.add("success " + new File(path).getName()); }
        public void onFailed() { events.add("failed"); }
        public void onLoading(long currentSize, long totalSize) { events.add(currentSize + "/" + totalSize); }
        public void onLoad() { events.add("load"); }
        public void onAbort() { events.add("abort"); }

        /**
         * Returns an empty string before any event, so prefix checks need no null test.
         */
        String last() {
            return events.isEmpty() ? "" : events.get(events.size() - 1);
        }
    }

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < CONTENT.length; i++) {
            CONTENT[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                requests++;
                try {
                    // Declares the full 20000-byte length before sending only the first half.
                    exchange.sendResponseHeaders(200, CONTENT.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(CONTENT, 0, 10000);
                    out.flush();
                    release.await();
                    out.write(CONTENT, 10000, CONTENT.length - 10000);
                    out.close();
                } catch (Exception e) {
                    // the client went away
                }
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Opens a latch that may still hold a handler, so its thread can finish before the server
        // stops.
        release.countDown();
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
    }

    private static void waitFor(Recorder recorder, String prefix) throws InterruptedException {
        // Polls up to 500 times at 10 ms. The assertion cuts the last event to the prefix length,
        // so a failure shows what came instead.
        for (int i = 0; i < 500 && !recorder.last().startsWith(prefix); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(prefix, recorder.last().substring(0, Math.min(prefix.length(), recorder.last().length())));
    }

    @Test
    public void downloadsWithProgressInBothCallForms() throws Exception {
        final List<String> messages = new ArrayList<String>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what + " " + msg.obj);
            }
        };
        String dir = tmp.getRoot().getPath();
        // The Handler form takes the URL, file name and directory. Messages arrive as what 2 with
        // current/total progress and what 1 with the saved file's path.
        DownLoadUtil.downFile(url(), "update.apk", dir, handler);
        for (int i = 0; i < 500 && (messages.isEmpty() || !messages.get(messages.size() - 1).startsWith("1 ")); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("2 20000/20000", messages.get(messages.size() - 2));
        assertEquals("1 " + new File(dir, "update.apk").getPath(), messages.get(messages.size() - 1));
        assertArrayEquals(CONTENT, Files.readAllBytes(new File(dir, "update.apk").toPath()));

        Recorder recorder = new Recorder();
        // The listener form takes the file name, directory and URL, and it begins by calling
        // onLoad.
        DownLoadUtil.downFile("pic.png", dir, url(), recorder);
        waitFor(recorder, "success");
        assertEquals("load", recorder.events.get(0));
        assertEquals("20000/20000", recorder.events.get(recorder.events.size() - 2));
        assertEquals("success pic.png", recorder.last());
    }

    @Test
    public void md5IsCheckedAndAMatchingFileIsNotFetchedAgain() throws Exception {
        String dir = tmp.getRoot().getPath();
        Recorder wrong = new Recorder();
        // A download whose MD5 does not match reports failed and leaves no file behind.
        DownLoadUtil.downFileByMd5("a.pdf", dir, url(), "0123456789abcdef0123456789abcdef", wrong);
        waitFor(wrong, "failed");
        assertFalse(new File(dir, "a.pdf").exists());

        Recorder right = new Recorder();
        java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
        // Formats the digest as 32 lowercase hex digits, keeping leading zeros.
        String sum = String.format("%032x", new java.math.BigInteger(1, md5.digest(CONTENT)));
        DownLoadUtil.downFileByMd5("a.pdf", dir, url(), sum, right);
        waitFor(right, "success");
        Recorder again = new Recorder();
        DownLoadUtil.downFileByMd5("a.pdf", dir, url(), sum, again);
        // With the matching file already present, success is reported before the call returns, and
        // the server sees no third request.
        assertEquals("[success a.pdf]", again.events.toString());
        assertEquals(2, requests);
    }

    @Test
    public void pauseStopsTheRunningDownload() throws Exception {
        // A closed latch holds the server after the first 10000 bytes.
        release = new CountDownLatch(1);
        String dir = tmp.getRoot().getPath();
        Recorder recorder = new Recorder();
        DownLoadUtil.downFileByMd5("b.pdf", dir, url(), "", recorder);
        waitFor(recorder, "10000/20000");
        // Pausing once progress shows the first half, then releasing the server, ends the download
        // with abort reported and no file kept.
        DownLoadUtil.pauseDownLoad();
        release.countDown();
        waitFor(recorder, "abort");
        assertFalse(new File(dir, "b.pdf").exists());
    }
}

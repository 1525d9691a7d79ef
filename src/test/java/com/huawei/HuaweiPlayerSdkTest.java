/*
 * Exercises the Huawei player SDK through its public classes under Robolectric, with the native
 * engine, CA, proxy and VR layers replaced by shadows. Before each test, the DmpBase SDK is opened
 * with RemoteService bound in-process, and one 60-second 1280x720 stream is registered at URL.
 * Player listeners append short labels to the shared events list. await and waitFor then spin the
 * main looper until a label or condition appears, with a 10-second bound. The remaining tests
 * cover the native MediaPlayer mode, DRM and VR parameters, licence refusals, SQM init, reporting
 * and registration, the one-key diagnosis popup and DownloadManager tasks. host() builds proxy
 * helpers for the SQM interfaces.
 */
package com.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hb.backend.Backend;
import com.huawei.PEPlayerInterface.NativePlayer;
import com.huawei.PEPlayerInterface.PEEvent;
import com.huawei.PEPlayerInterface.ShadowPEPlayer;
import com.huawei.ca.ShadowOTTCA;
import com.huawei.clientplayer.ClientBinder;
import com.huawei.clientplayer.DmpClient;
import com.huawei.dmpbase.DmpBase;
import com.huawei.download.DownloadManager;
import com.huawei.ott.sqm.SQMMediaService;
import com.huawei.ott.sqm.SQMService;
import com.huawei.ott.sqm.SQMUtils;
import com.huawei.ott.sqm.helper.SQMHelper;
import com.huawei.ott.sqm.helper.SQMPlayHelper;
import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.playerinterface.entity.DrmCertReq;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.LicenseType;
import com.huawei.remoteplayer.RemoteService;
import com.huawei.so.ShadowOTTProxy;
import com.huawei.sqm.SQMManager;
import com.huawei.vr.VRPosition;
import com.huawei.vr.ShadowVRInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The Huawei player SDK's jobs through its public calls, with the native engines' stand-ins (the
 * shadows of robolectric.properties). The README's example is playsAUrl.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiPlayerSdkTest {
    /**
     * The only media registered with ShadowPEPlayer in open(). Any other media.test URL opens as a
     * missing stream.
     */
    private static final String URL = "http://media.test/course/lesson1.m3u8";
    /**
     * Copy-on-write, so listener callbacks can append from any thread while the test thread runs
     * contains over the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /** DmpBase.open, as Application.onCreate calls it; RemoteService's binder is reached in-process. */
    @Before
    public void open() {
        Application app = RuntimeEnvironment.getApplication();
        // The in-process binder is only registered when ClientBinder has no instance yet, so a
        // binder left from an earlier test is reused.
        if (ClientBinder.getInstance(null) == null) {
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteService.class),
                    Robolectric.buildService(RemoteService.class).create().get().onBind(new Intent()));
        }
        // idle() then runs the work DmpBase.open posted to the main looper before the stream is
        // registered and a player is built.
        assertEquals(DmpBase.DMP_OK, DmpBase.open(app, 3, app.getFilesDir().getPath()));
        idle();
        ShadowPEPlayer.addMedia(URL, 60000, 1280, 720);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds or 10 seconds passed. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms each gives the 10-second bound. On timeout it returns quietly
        // and leaves the failure to the caller's assertion.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private void await(String event) throws InterruptedException {
        waitFor(() -> events.contains(event));
        // The failure message lists every recorded label, so a wrong error code shows up in the
        // output.
        assertTrue("no " + event + " in " + events, events.contains(event));
    }

    private DmpClient newPlayer() {
        // Each listener records a fixed label. A video size becomes "size WxH" and an error
        // becomes "error <what>", so tests can await exact strings.
        DmpClient player = new DmpClient(RuntimeEnvironment.getApplication(), 0, "");
        player.setOnPreparedListener(p -> events.add("prepared"));
        player.setOnVideoSizeChangedListener((p, w, h) -> events.add("size " + w + "x" + h));
        player.setOnBufferingUpdateListener(new DmpPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(DmpPlayer p, int percent) {
                events.add("buffering " + percent);
            }

            public void onStartPlaying(DmpPlayer p) {
                events.add("playing");
            }
        });
        player.setOnSeekListener(new DmpPlayer.OnSeekListener() {
            public void onSeekComplete(DmpPlayer p) {
                events.add("seek complete");
            }

            public void onSeekStart(DmpPlayer p) {
                events.add("seek start");
            }
        });
        player.setOnCompletionListener(p -> events.add("complete"));
        player.setOnErrorListener((p, what, extra, obj) -> events.add("error " + what));
        return player;
    }

    @Test
    public void playsAUrl() throws Exception {
        DmpClient player = newPlayer();
        player.setDataSource(URL);
        player.prepare();
        await("prepared");
        await("size 1280x720");
        // The duration is the 60000 ms given to addMedia.
        assertEquals(60000, player.getDuration());
        player.start();
        await("playing");
        assertTrue(player.isPlaying());
        player.pause();
        assertEquals(5, player.getProperties(HAGetParam.PRESENT_STATE));
        player.seekTo(30000, 1);
        await("seek start");
        await("seek complete");
        int position = player.getCurrentPosition();
        // The seek targeted 30000 ms in pause state. The position may land one millisecond short,
        // and it must stay under 40000.
        assertTrue("position " + position, position >= 29999 && position < 40000);
        assertEquals(URL, player.getProperties(HAGetParam.ORIGINAL_URL));
        // Cleared so the await below matches the "playing" sent after the seek to the end, not the
        // one from the first start.
        events.clear();
        player.seekTo(60000, 1);
        await("playing");
        // the engine's clock is Robolectric's: a second of playing takes the stream to its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await("complete");
        player.release();
    }

    @Test
    public void aStreamThatCannotBeOpenedIsAnIoError() throws Exception {
        DmpClient player = newPlayer();
        player.setDataSource("http://media.test/missing.m3u8");
        player.prepare();
        // An unregistered stream reports error 103 and never reports prepared.
        await("error 103");
        assertTrue(!events.contains("prepared"));
        player.release();
    }

    /** The SDK's MediaPlayer mode: a start before any source, two sources with a stop between, one that cannot be read. */
    @Test
    public void nativePlayerPlaysOneSourceAfterAnother() throws Exception {
        // Only second.mp4 reports 30000 ms; every other source reports 60000 ms. That is how the
        // duration check tells the two sources apart.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(
                ds.equals(DataSource.toDataSource("http://media.test/second.mp4")) ? 30000 : 60000, 0));
        // Registering an IOException for missing.mp4 makes its setDataSource return -1 at the end
        // of the test.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://media.test/missing.mp4"), new IOException("not found"));
        NativePlayer player = new NativePlayer();
        player.init(event -> events.add("event " + event));
        // With no source set, start returns -1.
        assertEquals(-1, player.start());
        assertEquals(0, player.setDataSource("http://media.test/first.mp4"));
        assertEquals(0, player.start());
        await("event " + PEEvent.PE_EVENT_PREPARED);
        assertEquals(0, player.play());
        // Advancing the looper clock by two seconds of playback is what produces the
        // position-change event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(events.toString(), events.contains("event " + PEEvent.PE_EVENT_PLAYPOS_CHANGE));
        assertEquals(60000, player.getDuration());

        assertEquals(0, player.stop());
        // Cleared so the PREPARED awaited next belongs to the second source.
        events.clear();
        assertEquals(0, player.setDataSource("http://media.test/second.mp4"));
        assertEquals(0, player.start());
        await("event " + PEEvent.PE_EVENT_PREPARED);
        assertEquals(30000, player.getDuration());

        assertEquals(0, player.stop());
        assertEquals(-1, player.setDataSource("http://media.test/missing.mp4"));
        player.release();
    }

    @Test
    public void drmAndVrSettingsReachTheEngine() throws Exception {
        DmpClient player = newPlayer();
        player.setDataSource(URL);
        DRMInfo drm = new DRMInfo("PlayReady", "http://drm.test/license", "hb", "device1", "");
        player.setProperties(HASetParam.DRM, drm);
        // Setting DRM shows up on the last created engine as that parameter key holding 1.
        assertEquals(1, ShadowPEPlayer.last().getParam(244181210));
        VRPosition position = new VRPosition();
        position.setxIncrease(0.5f);
        position.setyIncrease(-0.25f);
        player.setProperties(HASetParam.SET_VR_ROTATE, position);
        // The VR increments must reach the VR layer unchanged, x first and y second.
        assertEquals(0.5f, ShadowVRInterface.rotation()[0], 0f);
        assertEquals(-0.25f, ShadowVRInterface.rotation()[1], 0f);
        DmpClient.registVeriMatrix(new DRMInfo("http://vmx.test", "hb", "device1", "/sdcard/vmx"));
        DmpClient.setDrmCertReqParam(new DrmCertReq("a", "b", "c", "d", "e", "f"));
        DmpClient.setDrmCertReqParam(new DrmCertReq("a", null, "c", "d", "e", "f"));
        // Only two requests are recorded. The certificate request with a null field never reaches
        // the CA layer.
        assertEquals(Arrays.asList("vmx:[http://vmx.test, /sdcard/vmx, hb, device1]", "cert:[a, b, c, d, e, f]"),
                ShadowOTTCA.requests());
        // a value of another class than the setting's is refused before it reaches the engine
        player.setProperties(HASetParam.SET_VOLUME, 50);
        assertEquals(null, ShadowPEPlayer.last().getParam(HASetParam.SET_VOLUME.getPeKey()));
        player.release();
    }

    @Test
    public void licenceCallsAndTheVerimatrixRegistrationAreRefused() throws Exception {
        assertNotEquals(DmpBase.DMP_OK, DmpBase.setLicense("garbage"));
        assertNotEquals(DmpBase.DMP_OK, DmpBase.cloudLicenseInit("key", "secret"));
        // With true as the default, the root-check licence query answers true.
        assertTrue(DmpBase.getLicenseBool(LicenseType.ROOT_CHECK.getValue(), true));
        DmpClient player = newPlayer();
        player.setDataSource(URL);
        // The four-argument DRMInfo is set without prepare, and error 107 still arrives.
        player.setProperties(HASetParam.DRM, new DRMInfo("http://vmx.test", "hb", "device1", "/sdcard/vmx"));
        await("error 107");
        player.release();
        // the engine asks the DRM client for a PlayReady stream's licence: refused, it does not play
        events.clear();
        player = newPlayer();
        player.setDataSource(URL);
        player.setProperties(HASetParam.DRM, new DRMInfo("PlayReady", "http://drm.test/license", "<WRMHEADER/>", "hb", ""));
        player.prepare();
        await("error 107");
        assertFalse(events.contains("prepared"));
        assertTrue(ShadowOTTCA.requests().toString(),
                ShadowOTTCA.requests().contains("playready:[http://drm.test/license, <WRMHEADER/>, hb, ]"));
        player.release();
    }

    @Test
    public void sqmInitAndReport() throws Exception {
        SQMManager.SQMInitParam param = new SQMManager.SQMInitParam();
        param.setServerUrl("http://sqm.test");
        param.setInitData("{\"DeviceID\":\"device1\"}");
        param.setUserName("user");
        param.setPassword("secret");
        // A one-element array lets the lambda store the result. -1 marks that no result has
        // arrived, because the callback gives values of 0 or more.
        final int[] result = {-1};
        SQMManager.sqmInit(param, r -> result[0] = r);
        waitFor(() -> result[0] >= 0);
        assertEquals(1, result[0]);
        assertEquals(0, SQMManager.sqmReport("{\"Report\":1}"));
        // Reports are recorded as "type:payload", and this one was recorded with type 1.
        assertTrue(ShadowOTTProxy.reports().contains("1:{\"Report\":1}"));
        SQMManager.sqmRelease();
        // After sqmRelease, reporting returns -1.
        assertEquals(-1, SQMManager.sqmReport("{\"Report\":2}"));
    }

    @Test
    public void oneKeyDiagnosisListIsFilledFromDiagnoseTxt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SurfaceView view = new SurfaceView(activity);
        activity.setContentView(view);
        DmpClient player = newPlayer();
        // The display is set before prepare, and the popup below builds on it.
        player.setDisplay(view);
        player.setDataSource(URL);
        player.prepare();
        await("prepared");
        player.setProperties(HASetParam.ONE_KEY_SWITCH, 1);
        // The list adapter is filled after the popup opens, so the test waits until it has rows
        // before reading the first one.
        ListAdapter list = ((ListView) player.createOneKeyPop(1).getContentView()).getAdapter();
        waitFor(() -> list.getCount() > 0);
        TextView item = (TextView) list.getView(0, null, null).findViewById(android.R.id.text1);
        assertEquals("Decode style: OPENGLES", item.getText().toString());
        // The switch is set to -1 before release.
        player.setProperties(HASetParam.ONE_KEY_SWITCH, -1);
        player.release();
    }

    @Test
    public void oneKeySwitchSetBeforeTheDisplayOpensOnTheDisplay() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SurfaceView view = new SurfaceView(activity);
        activity.setContentView(view);
        DmpClient player = newPlayer();
        player.setProperties(HASetParam.ONE_KEY_SWITCH, 1); // no display yet: the switch waits for one
        player.setDisplay(view);
        // Once a display is set, the pending switch yields a popup whose content is a ListView.
        assertTrue(player.createOneKeyPop(1).getContentView() instanceof ListView);
        player.setProperties(HASetParam.ONE_KEY_SWITCH, -1);
        player.release();
    }

    /** The SQM service as the host sets it up: its messages go to messages, and uploads are on. */
    private static SQMService reportingSqm(List<Integer> messages) {
        // The handler records each message's what value on the main looper, so idle() is needed
        // before checking for messages posted there.
        SQMService sqm = SQMService.getInstance(RuntimeEnvironment.getApplication(),
                new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what)));
        // Every helper call is answered by the proxy from host(); the report switch is then turned
        // on.
        sqm.setSQMHelper(host(SQMHelper.class));
        sqm.setReportSwitch(true);
        return sqm;
    }

    @Test
    public void sqmServiceRegistersAgainAfterAnAnonymousRegistration() throws Exception {
        List<Integer> messages = new CopyOnWriteArrayList<>();
        SQMService sqm = reportingSqm(messages);
        // Empty URL, user and key make the anonymous registration.
        sqm.registe("", "", "");
        Thread.sleep(1500); // the anonymous error event task runs each second
        sqm.unRegiste();
        Thread.sleep(1500);
        sqm.registe("http://sqm.test/report", "user", "key");
        // After unregistering and registering with real values, the handler must get what 90001.
        waitFor(() -> messages.contains(90001));
        assertTrue(messages.toString(), messages.contains(90001));
        sqm.unRegiste();
    }

    @Test
    public void downloadTasks() throws Exception {
        Backend backend = Backend.start();
        DownloadManager downloads = new DownloadManager(RuntimeEnvironment.getApplication());
        downloads.setStorePath(RuntimeEnvironment.getApplication().getFilesDir().getPath());
        downloads.setEventCallback(new DownloadManager.DownloadListener() {
            public void onError(String contentId, int level, int code, String error) {
                events.add("error " + code);
            }

            public void onDownLoadEvent(String contentId, int eventId, int level, String info) {
                // Event labels are "<eventId> <contentId>", so the awaits below track each task on
                // its own.
                events.add(eventId + " " + contentId);
            }
        });
        String id = downloads.startDownload(backend.url("/files/course/ware.mp4"));
        String missing = downloads.startDownload(backend.url("/files/course/missing.mp4"));
        await("104 " + id);
        await("105 " + missing);
        // getPlayUrl gives a file URI in the store path, and the bytes there must equal the
        // backend's stored text.
        File file = new File(URI.create(downloads.getPlayUrl(id)));
        assertEquals(backend.data("files").getString("course/ware.mp4"),
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        downloads.deleteDownload(id);
        assertFalse(file.exists());
        assertFalse(downloads.getTaskList().contains(id));
        // Deleting the task removes its file and its entry, and then emits event 105 for that id.
        await("105 " + id); // deleted
        // a file of 2 MB: its progress events do not hold its finish back behind them
        char[] content = new char[2 << 20];
        Arrays.fill(content, 'x');
        backend.data("files").put("course/big.mp4", new String(content));
        String big = downloads.startDownload(backend.url("/files/course/big.mp4"));
        File bigFile = new File(URI.create(downloads.getPlayUrl(big)));
        waitFor(() -> bigFile.length() == content.length);
        // Timing starts once the file is complete. Event 104 must follow within 3 seconds even
        // after many progress events.
        long complete = System.currentTimeMillis();
        await("104 " + big);
        assertTrue("104 came late", System.currentTimeMillis() - complete < 3000); // the manager reads an event a 500 ms tick
        backend.data("files").remove("course/big.mp4");
        downloads.release();
    }

    @Test
    public void sqmServiceRegistersAndCountsThePlay() throws Exception {
        List<Integer> messages = new CopyOnWriteArrayList<>();
        SQMService sqm = reportingSqm(messages);
        sqm.registe("http://sqm.test/report", "user", "key");
        waitFor(() -> messages.contains(90001));
        assertTrue(messages.toString(), messages.contains(90001));
        SQMMediaService media = sqm.getSQMMediaService(host(SQMPlayHelper.class));
        media.onOpen();
        media.onPrepared();
        media.onPlayStarting();
        media.onBufferingUpdate(40);
        media.onBufferingUpdate(100);
        media.beforeRelease();
        // One open, prepare, start, buffering and release cycle leaves exactly one program info
        // entry.
        assertEquals(1, SQMUtils.getProgramInfoList().size());
        // the server's settings switch on error event and periodic reports: a stream error is uploaded
        media.onError(101, 1, null);
        // A type-2 report containing "v-getPlayURL", the proxy's answer to getPlayURL, shows the
        // error event upload used the host's play URL.
        waitFor(() -> reported("2:", "v-getPlayURL"));
        assertTrue(ShadowOTTProxy.reports().toString(), reported("2:", "v-getPlayURL"));
        sqm.unRegiste();
        // Runs the main-looper handler so the message posted by unRegiste is recorded before the
        // check.
        idle();
        assertTrue(messages.contains(90000));
        assertTrue(ShadowOTTProxy.reports().toString(), reported("1:", "\"MediaStartError\":1"));
    }

    private static boolean reported(String type, String text) {
        // Matches a report by its "type:" prefix and a substring of its payload.
        return ShadowOTTProxy.reports().stream().anyMatch(r -> r.startsWith(type) && r.contains(text));
    }

    /** A host's helper answering each call with the value of its type that a host has at hand. */
    private static <T> T host(Class<T> type) {
        // String methods return "v-" plus the method name, int returns 1, long returns 1L and
        // boolean returns false. Every other return type, void included, gets null. For example,
        // getPlayURL answers "v-getPlayURL".
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            return r == String.class ? "v-" + method.getName() : r == int.class ? 1 : r == long.class ? 1L
                    : r == boolean.class ? Boolean.FALSE : null;
        }));
    }
}

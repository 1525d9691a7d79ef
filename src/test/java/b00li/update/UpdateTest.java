package b00li.update;

import android.app.Application;
import android.content.Intent;

import com.hb.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** b00li's silent self-update against the backend replacement's version JSON and installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Set by runUntilReady and stopped after each test.
     */
    private Update update;

    @After
    public void tearDown() {
        update.stop();
    }

    /** The installer's Range headers that the backend saw, in order. */
    private static List<String> ranges(Backend backend) {
        List<String> ranges = new ArrayList<String>();
        for (Backend.Request request : new ArrayList<Backend.Request>(backend.requests)) {
            if (request.path.equals("/files/hbweex-1.1.0.apk")) {
                // A request without a Range header is recorded as the text null, through
                // String.valueOf.
                ranges.add(String.valueOf(request.headers.get("Range")));
            }
        }
        return ranges;
    }

    /** A partial installer left by an earlier run with its version JSON, as Update keeps them. */
    private static byte[] leavePartial(Backend backend, Application app, byte[] head) throws Exception {
        String infoUrl = backend.url("/update/appinfo?aId=hbweex");
        InputStream in = new URL(infoUrl).openStream();
        byte[] json = new byte[4096];
        // Only this one read is kept, so the JSON must fit in 4096 bytes and come back in that
        // read.
        int n = in.read(json);
        in.close();
        Files.write(new File(app.getApplicationInfo().dataDir, app.getPackageName() + ".json").toPath(), Arrays.copyOf(json, n));
        Files.write(new File(app.getApplicationInfo().dataDir, app.getPackageName() + ".apk").toPath(), head);
        // The whole installer as the backend holds it, for comparing with the finished file.
        return backend.data("files").getString("hbweex-1.1.0.apk").getBytes("UTF-8");
    }

    private void runUntilReady(Backend backend) throws Exception {
        // A one-element array lets the anonymous callback hand back the version code.
        final int[] newCode = {0};
        update = new Update(RuntimeEnvironment.getApplication(), backend.url("/update/appinfo?aId=hbweex"));
        update.setRetryTime(100);
        update.setOnUpdate(new Update.IUpdate() {
            @Override
            public void onNeedUpdate(int curCode, String curName, int newVersionCode, String newName) {
                newCode[0] = newVersionCode;
            }
        });
        update.start();
        // Polls up to 500 times at 10 ms, idling the main looper each time so callbacks posted to
        // it can run.
        for (int i = 0; i < 500 && newCode[0] == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(10, newCode[0]);
    }

    @Test
    public void resumesTheDownloadVerifiesItAndInstalls() throws Exception {
        Backend backend = Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        byte[] installer = leavePartial(backend, app, "Placeholder for the HB".getBytes("UTF-8"));
        int before = ranges(backend).size();
        runUntilReady(backend);
        // The 22 bytes left behind make the resumed request ask for bytes=22-.
        assertEquals("[bytes=22-]", ranges(backend).get(before));
        File apk = new File(app.getApplicationInfo().dataDir, app.getPackageName() + ".apk");
        assertArrayEquals(installer, Files.readAllBytes(apk.toPath()));
        // install starts the system installer with the downloaded file as its data.
        assertTrue(update.install());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void fileFailingTheMd5CheckIsDroppedAndFetchedAgain() throws Exception {
        Backend backend = Backend.start();
        byte[] installer = leavePartial(backend, RuntimeEnvironment.getApplication(), "Corrupted bytes".getBytes("UTF-8"));
        int before = ranges(backend).size();
        runUntilReady(backend);
        // The 15-byte partial file is resumed with bytes=15-. The result fails the MD5 check, so
        // it is dropped and fetched again from bytes=0-.
        assertEquals(Arrays.asList("[bytes=15-]", "[bytes=0-]"), ranges(backend).subList(before, before + 2));
        assertArrayEquals(installer, Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir,
                RuntimeEnvironment.getApplication().getPackageName() + ".apk").toPath()));
    }
}

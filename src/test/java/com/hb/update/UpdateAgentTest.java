/*
 * Checks the app's update flow against pgyer's API as the backend serves it. check() asks
 * UpdateAgent for the latest version with the configured key and app id, then waits for the
 * listener's status, which the tests compare with the installed version. The dialog test follows
 * the whole path from the update dialog, through the permission request and
 * UpdateDownloadingService, to the install intent and the downloaded APK. await() is the shared
 * loop that runs the main looper while that work proceeds on other threads.
 */
package com.hb.update;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.weex.commons.util.AppConfig;
import com.hb.backend.Backend;
import com.hb.update.net.model.UpdateResponseModel;
import com.hb.weex.AppStart;

import kr.co.namee.permissiongen.GrantPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App update through pgyer's API as served by the backend replacement from its app versions. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAgentTest {
    /**
     * A one-element array so the anonymous listeners can write the status; -1 means no answer yet.
     * JUnit creates a fresh instance for each test, so every test starts at -1.
     */
    private final int[] status = {-1};
    /**
     * The version info from the most recent check.
     */
    private UpdateResponseModel info;

    /** Runs the main looper until CONDITION holds (the work runs on other threads). */
    static void await(Condition condition) throws Exception {
        boolean done;
        // Tries up to 500 rounds, each a 10 ms sleep plus running the main looper's due tasks,
        // which is about 5 s of sleeping; then it fails with "timed out".
        for (int i = 0; !(done = condition.holds()) && i < 500; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    private void check() throws Exception {
        // Reset so that a second check in the same test waits for its own answer instead of seeing
        // the previous one.
        status[0] = -1;
        UpdateAgent.checkIsUpdateWithPgy(RuntimeEnvironment.getApplication(), AppConfig.get("pgy_api_key"),
                AppConfig.get("pgy_app_id"), new UpdateAgent.OnUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponseModel updateInfo) {
                        status[0] = updateStatus;
                        info = updateInfo;
                    }
                });
        await(new Condition() {
            @Override
            public boolean holds() {
                return status[0] != -1;
            }
        });
    }

    @Test
    public void listenerHearsNewVersionOnlyWhenTheServersIsHigher() throws Exception {
        Backend.start();
        check();
        assertEquals(UpdateStatus.Yes, status[0]);
        assertEquals("1.1.0", info.getVersionName());
        // The install URL names the 1.1.0 build by its key.
        assertTrue(info.getInstallUrl(), info.getInstallUrl().endsWith("aKey=hbweex-110"));
        Application app = RuntimeEnvironment.getApplication();
        // Raising the installed versionCode to 10 means the same server answer no longer counts as
        // newer, so the second check reports No.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 10;
        check();
        assertEquals(UpdateStatus.No, status[0]);
    }

    @Test
    public void listenerHearsFailureWhenTheCheckFails() throws Exception {
        Backend.start();
        // An API key the backend does not know makes the check fail, and the listener hears Fail.
        UpdateAgent.checkIsUpdateWithPgy(RuntimeEnvironment.getApplication(), "no-such-key",
                AppConfig.get("pgy_app_id"), new UpdateAgent.OnUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponseModel updateInfo) {
                        status[0] = updateStatus;
                    }
                });
        await(new Condition() {
            @Override
            public boolean holds() {
                return status[0] != -1;
            }
        });
        assertEquals(UpdateStatus.Fail, status[0]);
    }

    @Test
    public void dialogDownloadsTheNewVersionUpToTheInstallIntent() throws Exception {
        // The app is started first, so its own startup runs before the update dialog appears.
        Activity activity = AppStart.launch();
        Backend backend = Backend.start();
        Application app = activity.getApplication();
        UpdateAgent.pgyUpdate(activity, AppConfig.get("pgy_api_key"), AppConfig.get("pgy_app_id"));
        await(new Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's label shows the server's version, 1.1.0.
        assertEquals("最新版本：1.1.0", ((TextView) dialog.findViewById(R.id.tv_newVersion)).getText().toString());

        // Drains the services queued by the app's start, so the next started service taken below
        // is the one the update starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services that the app's start runs (offline downloads' P2PSService)
        }
        // Confirming first asks for permissions through GrantPermissionActivity, and the dialog
        // stays open until they are granted.
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrantPermissionActivity.class.getName(), ask.getComponent().getClassName());
        assertTrue(dialog.isShowing());
        // Grants exactly the permissions the request names, then runs the activity so it reports
        // them as granted.
        shadowOf(app).grantPermissions(ask.getStringArrayExtra("PARAM_PERMISSION_NAME_LIST"));
        Robolectric.buildActivity(GrantPermissionActivity.class, ask).setup();
        assertFalse(dialog.isShowing());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateDownloadingService.class.getName(), service.getComponent().getClassName());
        // The download service runs only because it is built and given its start command here.
        final UpdateDownloadingService svc = Robolectric.buildService(UpdateDownloadingService.class, service).create().startCommand(0, 1).get();

        final Intent[] install = {null};
        await(new Condition() {
            @Override
            public boolean holds() {
                // Polls the service's started activities for the install intent it sends when the
                // download ends.
                install[0] = shadowOf(svc).getNextStartedActivity();
                return install[0] != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is offered through the app's FileProvider, and the URI's last path segment names
        // the file in the cache dir.
        assertEquals(app.getPackageName() + ".fileprovider", install[0].getData().getAuthority());
        File apk = new File(app.getCacheDir(), install[0].getData().getLastPathSegment());
        // The downloaded file's bytes equal the backend's hbweex-1.1.0.apk content encoded as
        // UTF-8.
        assertArrayEquals(backend.data("files").getString("hbweex-1.1.0.apk").getBytes("UTF-8"), Files.readAllBytes(apk.toPath()));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The finished notification carries a content intent and the download-finished ticker
        // text.
        assertNotNull(shadowOf(notifications).getNotification(UpdateDownloadingService.NotificationID_VIDEOUPLOAD).contentIntent);
        assertEquals(app.getString(R.string.update_common_download_finish),
                shadowOf(notifications).getNotification(UpdateDownloadingService.NotificationID_VIDEOUPLOAD).tickerText);
    }
}


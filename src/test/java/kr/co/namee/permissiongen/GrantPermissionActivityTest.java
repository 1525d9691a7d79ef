/*
 * Checks GrantPermissionActivity's permission flow under Robolectric. request() installs a static
 * OnGrantedListener that records "granted", starts the activity with the permission list in its
 * intent, and checks that exactly that list was requested. Each test then feeds
 * onRequestPermissionsResult a grant or a denial and looks at the listener, the settings dialog
 * and whether the activity finishes. After each test, the last controller is destroyed and the
 * static listener cleared, so no listener carries over into the next test.
 */
package kr.co.namee.permissiongen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A permission request through GrantPermissionActivity, as UpdateAgent and the Weex module start it. */
@RunWith(RobolectricTestRunner.class)
public class GrantPermissionActivityTest {

    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final StringBuilder granted = new StringBuilder();
    private ActivityController<GrantPermissionActivity> controller;

    private GrantPermissionActivity request() {
        // The listener is a static field, so it is set before the activity is built and is shared
        // by every instance.
        GrantPermissionActivity.mGrantedListener = new GrantPermissionActivity.OnGrantedListener() {
            @Override
            public void onGrantSuccess() {
                granted.append("granted");
            }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrantPermissionActivity.class);
        intent.putExtra(GrantPermissionActivity.PARAM_PERMISSION_NAME_LIST, PERMISSIONS);
        controller = Robolectric.buildActivity(GrantPermissionActivity.class, intent);
        // setup() runs create, start and resume, and the permission request is expected to have
        // been made by then.
        GrantPermissionActivity activity = controller.setup().get();
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        return activity;
    }

    @After
    public void closeActivity() {
        // Only the controller from the most recent request() is destroyed here; a test that makes
        // two requests must destroy the first itself.
        controller.destroy();
        GrantPermissionActivity.mGrantedListener = null;
    }

    @Test
    public void grantedRequestCallsTheListenerAndFinishes() {
        GrantPermissionActivity activity = request();
        // The permission is granted on the application as well as in the result array passed to
        // the callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // 1000 is passed as the request code in every test.
        activity.onRequestPermissionsResult(1000, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted", granted.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedRequestShowsTheSettingsPrompt() {
        GrantPermissionActivity activity = request();
        activity.onRequestPermissionsResult(1000, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.grant_dlg_title),
                ((TextView) dialog.findViewById(R.id.tv_first_text)).getText().toString());
        // A denial must not call the listener.
        assertEquals("", granted.toString());

        // Cancel must both dismiss the dialog and finish the activity.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRequestOpenedBeforeTheLastClosedStillShowsItsPrompt() {
        request();
        ActivityController<GrantPermissionActivity> first = controller;
        GrantPermissionActivity activity = request();
        // The older activity is destroyed after the newer one exists; the newer one must still be
        // able to show its own dialog.
        first.destroy();
        activity.onRequestPermissionsResult(1000, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.grant_dlg_title),
                ((TextView) dialog.findViewById(R.id.tv_first_text)).getText().toString());
    }
}

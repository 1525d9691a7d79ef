/*
 * Drives the business, photo and router Weex modules through JsSide, the way the bundle's
 * JavaScript calls them, against the backend that is started once per class. Each test builds a
 * fresh JsSide page, issues calls by module and method name, and reads results back as strings of
 * the form "name: json". Callback results are read with await or last, and module events appear
 * under "event <name>". MyEngine's singleton is cleared before each test, so login state is
 * carried only by what the tests store through AccountDao.
 */
package com.hb.weex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.hb.backend.Backend;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.weex.sqlite.dao.AccountDao;
import com.hb.weex.sqlite.model.DBAccount;

import kr.co.namee.permissiongen.GrantPermissionActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WXBusinessModule's @JSMethods, called as the Weex bundle calls them. */
@RunWith(RobolectricTestRunner.class)
public class WeexBusinessModuleTest {
    @BeforeClass
    public static void server() throws Exception {
        // Starts the backend before any test so that login, server host and download calls have a
        // server to reach; the tests call Backend.start() again only to get URLs from it.
        Backend.start();
    }

    @Before
    public void newProcess() {
        // The test that simulates a restart also calls this method directly, so clearing the
        // singleton stands for a new process.
        ReflectionHelpers.setStaticField(MyEngine.class, "mInstance", null); // no user signed in by an earlier test
    }

    /**
     * Each call builds a new page, so callers that ignore the returned JsSide still change the
     * stored account and MyEngine's user. The call blocks on the "login" callback, so the returned
     * page already holds that callback's result and the login state event.
     */
    private static JsSide login(String account, String password) throws Exception {
        JsSide js = new JsSide(false);
        js.call("business", "accountLogin", account, password, js.callback("login"));
        js.await("login");
        return js;
    }

    @Test
    public void loginKeepsTheUserAndItsEncryptedPasswordUntilLogout() throws Exception {
        JsSide js = login("13800000001", "study123");
        // On this path the result carries status 6, and the updateLoginState event carries state 1
        // and the server's userId. The test treats that pair as a full sign-in.
        assertTrue(js.last("login"), js.last("login").contains("\"status\":6"));
        assertTrue(js.last("event updateLoginState").contains("\"state\":1"));
        assertTrue(js.last("event updateLoginState").contains("\"userId\":\"u1001\""));
        assertTrue(MyEngine.getInstance().isUserLogin());

        // Reads the raw ActiveAndroid row, bypassing AccountDao. The stored column must differ
        // from the plain text, while AccountDao.getLastAccount still returns the plain password.
        DBAccount stored = new Select().from(DBAccount.class).executeSingle();
        assertNotEquals("study123", stored.getPassword());
        assertEquals("study123", AccountDao.getLastAccount().getPassword());
        login("13800000001", "study123"); // the same password is not stored the same way twice
        assertNotEquals(stored.getPassword(), new Select().from(DBAccount.class).<DBAccount>executeSingle().getPassword());
        js.call("business", "requestUserLoginAccount", js.callback("last"));
        assertEquals("last: \"13800000001\"", js.last("last"));

        js.call("business", "updatePassword", "newpass1");
        assertEquals("newpass1", AccountDao.getLastAccount().getPassword());

        js.call("business", "loginOut");
        assertFalse(MyEngine.getInstance().isUserLogin());
        // Logging out keeps the account row but blanks its password, so the last account number
        // survives and the password does not.
        assertEquals("", AccountDao.getLastAccount().getPassword());
    }

    @Test
    public void wrongPasswordIsRefusedAndAnIncompleteProfileIsAskedFor() throws Exception {
        JsSide js = login("13800000001", "wrong");
        assertTrue(js.last("login"), js.last("login").contains("\"status\":0"));
        assertTrue(js.last("login").contains("账号或密码错误"));
        assertTrue(js.last("event updateLoginState").contains("\"state\":-1"));
        assertFalse(MyEngine.getInstance().isUserLogin());

        js = login("13800000003", "new789");
        // The third test account signs in with status 5 and state 2, the case the test name calls
        // an incomplete profile. MyEngine still holds that user.
        assertTrue(js.last("login"), js.last("login").contains("\"status\":5"));
        assertTrue(js.last("event updateLoginState").contains("\"state\":2"));
        assertEquals("u1003", MyEngine.getInstance().getCurrentUser().getUserId());
    }

    @Test
    public void theStoredAccountSignsInWhenTheAppStarts() throws Exception {
        login("13800000001", "study123");
        newProcess(); // the next start
        final JsSide js = new JsSide(false);
        // The WXSDKInstance is captured before the stored account signs in. The poll below only
        // ends once the page has swapped in a different instance.
        final Object first = js.page.getWXSDKInstance();
        JsSide.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return js.page.getWXSDKInstance() != first; // refreshed once signed in
            }
        });
        // initModule runs after the refresh, so the login state it reports comes from the
        // automatic sign-in, not from the login helper.
        js.call("business", "initModule");
        String state = js.last("event updateLoginState");
        assertTrue(state, state.contains("\"state\":1") && state.contains("\"userId\":\"u1001\""));
    }

    @Test
    public void serverHostAndAppContextReachJs() throws Exception {
        final JsSide js = new JsSide(false);
        js.call("business", "initModule");
        // The setServerHost event must include the backend's root URL.
        assertTrue(js.last("event setServerHost").contains(Backend.start().url("/")));
        JsSide.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each poll issues a new getServerHost call, because the first answers can come
                // before the serve context has been fetched.
                js.call("business", "getServerHost", js.callback("host"));
                return js.last("host").contains("plm-hb"); // the serve context, fetched once
            }
        });
    }

    @Test
    public void clearStudyCacheDropsTheUsersRecords() throws Exception {
        JsSide js = login("13800000002", "exam456");
        // Seeds one record for user u1002, so the lookup below proves there is something for
        // clearStudyCache to remove.
        StudyRecordDao.saveInitData("u1002", "c", "course-safety", "cw-video", "p", 10, 5, "init");
        assertTrue(StudyRecordDao.getStudyRecord("u1002", "c", "course-safety", "cw-video") != null);
        js.call("business", "clearStudyCache");
        assertNull(StudyRecordDao.getStudyRecord("u1002", "c", "course-safety", "cw-video"));
    }

    @Test
    public void savePictureDownloadsIntoTheGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsSide js = new JsSide(false);
        js.call("business", "callTel", "10086"); // asks for its permission, which the user leaves
        // Consumes the permission screen started by callTel, so the next started activity checked
        // is the one that savePicToMobile asks for.
        shadowOf(js.page).getNextStartedActivity();
        js.call("business", "savePicToMobile", Backend.start().url("/files/sample.txt"), js.callback("save"));
        Intent ask = shadowOf(js.page).getNextStartedActivity();
        assertEquals(GrantPermissionActivity.class.getName(), ask.getComponent().getClassName());

        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // The write permission is granted before this screen is built from the same intent, so it
        // finishes at once instead of prompting.
        Activity grant = Robolectric.buildActivity(GrantPermissionActivity.class, ask).setup().get();
        assertTrue(grant.isFinishing()); // granted: the permission screen closes
        assertNull(shadowOf(js.page).getNextStartedActivity()); // and dials nobody
        // The first save was held back for permission, so the save is issued again now that the
        // permission is held.
        js.call("business", "savePicToMobile", Backend.start().url("/files/sample.txt"), js.callback("save"));
        String saved = js.await("save");
        assertTrue(saved, saved.contains("\"result\":1"));
        // Strips the "save: " prefix that JsSide puts on callback results, then reads localPath
        // from the JSON. The file there must be non-empty.
        String path = com.alibaba.fastjson.JSON.parseObject(saved.substring("save: ".length())).getString("localPath");
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void callTelDialsOnlyAKnownNumber() throws Exception {
        JsSide js = new JsSide(false);
        js.call("business", "callTel", "");
        assertEquals("号码不存在", ShadowToast.getTextOfLatestToast());

        Application app = RuntimeEnvironment.getApplication();
        // The manifest must request CALL_PHONE, otherwise granting it below would not reflect what
        // the app can really do.
        assertTrue(java.util.Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions).contains("android.permission.CALL_PHONE"));
        shadowOf(app).grantPermissions("android.permission.CALL_PHONE");
        js.call("business", "callTel", "10086");
        Intent call = shadowOf(js.page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void newVersionIsReportedAndOffered() throws Exception {
        JsSide js = new JsSide(false);
        js.call("business", "hasNewVersion", js.callback("version"));
        assertTrue(js.await("version").contains("\"hasNewVersion\":true"));

        js.call("business", "updateApp");
        JsSide.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The update dialog may only appear after later looper work, so the test polls
                // until a showing dialog contains the version view.
                return dialog != null && dialog.isShowing() && dialog.findViewById(com.hb.update.R.id.tv_newVersion) != null;
            }
        });
        TextView version = (TextView) ShadowDialog.getLatestDialog().findViewById(com.hb.update.R.id.tv_newVersion);
        assertEquals("最新版本：1.1.0", version.getText().toString());
        ShadowDialog.getLatestDialog().dismiss(); // the agent shows no second dialog while one is up
    }

    @Test
    public void selectAreaWalksProvinceCityDistrict() throws Exception {
        JsSide js = new JsSide(false);
        js.call("business", "selectArea", js.callback("area"));
        // Each pick is the row index in the current level's list: 0 for province, 1 for city, then
        // 0 for district.
        for (int pick : new int[] { 0, 1, 0 }) { // 福建省, 厦门市, 思明区
            final AlertDialog[] dialog = new AlertDialog[1];
            JsSide.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    dialog[0] = ShadowAlertDialog.getLatestAlertDialog();
                    return dialog[0] != null && dialog[0].isShowing();
                }
            });
            ListView list = dialog[0].getListView();
            // The clicked row's child view is passed with the same index as both position and id.
            list.performItemClick(list.getChildAt(pick), pick, pick);
            dialog[0].dismiss();
            // Runs the work posted by the click, so the next level's dialog is showing before the
            // next iteration polls for it.
            ShadowLooper.idleMainLooper();
        }
        String area = js.await("area");
        assertTrue(area, area.contains("\"provinceCode\":\"350000\"") && area.contains("\"cityName\":\"厦门市\"")
                && area.contains("\"districtCode\":\"350203\""));
    }

    @Test
    public void selectedPhotoComesBackAsAFileUrl() throws Exception {
        JsSide js = new JsSide(false);
        // Asking twice, with a router call in between, checks that the second callback is the one
        // answered.
        js.call("photo", "selectPhoto", js.callback("photo"));
        js.call("router", "test", "another module is used before the photo is picked");
        js.call("photo", "selectPhoto", js.callback("photo"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Index 1 is the gallery entry, which must start an ACTION_PICK activity.
        dialog.getListView().performItemClick(null, 1, 1); // 从相册选择
        Intent pick = shadowOf(js.page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        shadowOf(js.page).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/DCIM/a.jpg")));
        assertEquals("photo: {\"path\":\"file:///sdcard/DCIM/a.jpg\"}", js.await("photo"));

        js.call("photo", "selectPhoto", js.callback("again"));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        pick = shadowOf(js.page).getNextStartedActivity();
        js.call("router", "test", "another module is used while the photo is picked");
        shadowOf(js.page).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/DCIM/b.jpg")));
        // last is enough here because receiveResult delivers the result before it returns. The
        // answer must reach the callback of the call made before the router call.
        assertEquals("again: {\"path\":\"file:///sdcard/DCIM/b.jpg\"}", js.last("again"));
    }
}

/*
 * Checks that when the licence check gets the not-found result, that result reaches the app once
 * and is kept as state. The test signs the installed package and points UserLicense at a single
 * activation URL on local port 1. It then registers a callback and advances the main looper in two
 * steps, so the delayed result can be told apart from anything immediate.
 */
package b00li.license;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserLicenseTest {

    @Test
    public void licenceServerRefusalReachesTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // an installed app is signed
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // The package gets a signature built from a short hex string and is reinstalled, so the
        // package manager reports the app as signed.
        info.signatures = new Signature[]{new Signature("3082")};
        shadowOf(app.getPackageManager()).installPackage(info);
        final List<Integer> results = new ArrayList<Integer>();
        UserLicense licence = new UserLicense(app, new String[]{"http://127.0.0.1:1/activate?p=1"}, "hbweex");
        licence.setUserLicenseInterface(new UserLicense.IUserLicense() {
            @Override
            public void onUserInfoLoaded(int status) {
                results.add(status);
            }
        });
        // Running only the work that is due now leaves the status at notload, with no callback
        // yet.
        ShadowLooper.idleMainLooper();
        assertEquals("notload", licence.activateStatus());
        assertEquals(0, results.size());

        // One second on the looper clock lets the result arrive, exactly once.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[" + UserLicense.AUTHR_RESULT_NOT_FOUND + "]", results.toString());
        // the refused state is kept; it answers the request that carries the hardware fingerprint
        String state = new String(Base64.decode(app.getSharedPreferences("UserLicense ", 0).getString("userInfo", ""), 0));
        assertTrue(state, state.contains("status=notfound"));
        assertTrue(state, state.contains("activate?p=1&hardware=" + licence.getUserMac() + "&ver=")
                && state.endsWith("&app_name=hbweex"));
        // The fingerprint sent as hardware is 16 lowercase hex digits.
        assertTrue(licence.getUserMac().matches("[0-9a-f]{16}"));
        licence.close();
    }
}

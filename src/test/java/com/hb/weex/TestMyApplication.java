package com.hb.weex;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.hb.studycontrol.biz.OfflineCourseOperationService;
import com.hb.vplayer.offline.OfflineMgr;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import welbetor.P2PSService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application Robolectric starts in the tests (its "Test" + application class convention): the
 * app's MyApplication, with the app's own services bound as Android binds them (Robolectric hands
 * bindService a null binder otherwise), and the offline singletons that it sets up new, as in a new
 * process (the tests share one class loader).
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        // Cleared before super.onCreate, so the app builds these singletons anew instead of
        // reusing ones left by an earlier test.
        ReflectionHelpers.setStaticField(OfflineMgr.class, "mInstance", null);
        ReflectionHelpers.setStaticField(OfflineCourseOperationService.class, "mInstance", null);
        // Without this, every unbindService would also call onServiceDisconnected.
        shadowOf(this).setUnbindServiceCallsOnServiceDisconnected(false); // Android does so only when a service dies
        // Registered before super.onCreate, so any bind made during onCreate receives this
        // service's binder.
        bind(P2PSService.class);
        super.onCreate();
    }

    private void bind(Class<? extends Service> cls) {
        Service service = Robolectric.setupService(cls);
        // The binder comes from the service's own onBind, so bindService for this component hands
        // back a working binder.
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, cls), service.onBind(new Intent(this, cls)));
    }
}

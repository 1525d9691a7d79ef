/*
 * Android service that hands each bound client the stub of a lazily created ServiceBinder, and
 * tears that binder down through releaseAll when clients unbind; the other lifecycle callbacks
 * only log.
 */
package com.huawei.remoteplayer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.dmpbase.PlayerLog;

public class RemoteService extends Service {
    private static final String TAG = "RemoteService";

    private ServiceBinder binder;

    @Override
    public IBinder onBind(Intent paramIntent) {
        PlayerLog.i(TAG, "onBind");
        // One binder is shared by every bind until onUnbind clears it.
        if (binder == null) {
            binder = new ServiceBinder(this);
        }
        return binder.getStub();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        PlayerLog.i(TAG, "onUnbind");
        super.onUnbind(intent);
        if (binder != null) {
            binder.releaseAll();
            binder = null;
        }
        // Returning true asks the system to call onRebind when new clients bind later.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        PlayerLog.i(TAG, "onRebind");
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        PlayerLog.i(TAG, "onCreate\uff1a");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        PlayerLog.i(TAG, "onDestroy\uff1a");
        super.onDestroy();
    }
}

/*
 * Watches battery-change broadcasts and reports a reading with a zero or negative level or scale
 * to the caller's handler. The register method adds a receiver once, guarded by a flag. The
 * unregister method removes it and clears that flag, so the pair can be repeated.
 */
package com.huawei.playerinterface.outputblocking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;

import com.huawei.dmpbase.PlayerLog;

public class PowerCheck {
    private static final String TAG = "PowerCheck";

    private Handler handler;

    private Context context;

    private BroadcastReceiver batteryReceiver = null;
    private boolean hasRegPowerBroadcastReceiver = false;

    public  PowerCheck(Context ctx, Handler handle)
    {
        this.handler = handle;
        this.context = ctx;
        PlayerLog.i(TAG, "create finished");
        PlayerLog.i(TAG, "into " + this +
                " context:" + ctx + " handle:" + handle);
    }

    /**
     * Builds a new Message on each call; with a null handler the message is dropped.
     */
    private void sendMessage(int what, int arg1, int arg2){
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public void unregisterPowerReceiver() {
        // Returns early when nothing is registered, so calling this twice or before registering
        // does nothing.
        if(batteryReceiver == null || context == null) {
            return;
        }
        context.unregisterReceiver(batteryReceiver);
        batteryReceiver = null;
        hasRegPowerBroadcastReceiver = false;
        PlayerLog.i(TAG, "unregPowerBroadcastReceiver hasRegPowerBroadcastReceiver:" + hasRegPowerBroadcastReceiver);
    }

    public void registerPowerReceiver() {
        if (hasRegPowerBroadcastReceiver) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())){
                    // A missing level extra defaults to 0 and so counts as empty. For example,
                    // level 0 with scale 100 sends what 100, arg1 110, arg2 0.
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    PlayerLog.i(TAG, "BatteryReceiver:" + intent.getAction() + " level:" + level + " scale:" + scale);
                    if((level <= 0) || (scale <= 0)){
                        sendMessage(100, 110, 0);
                    }
                }
            }
        };
        PlayerLog.i(TAG, "openOutPutBlocking registerReceiver hasRegPowerBroadcastReceiver:" + hasRegPowerBroadcastReceiver + ","+
                "receiver:" + batteryReceiver);
        // Without a context the receiver is built but not registered, and the flag stays false, so
        // a later call builds a new one.
        if(context != null) {
            context.registerReceiver(batteryReceiver, intentFilter);
            hasRegPowerBroadcastReceiver = true;
        }
    }
}

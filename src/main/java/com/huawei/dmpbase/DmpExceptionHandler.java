/*
 * Writes crash reports for uncaught exceptions and for stalls of a looper thread, passing each
 * report as one text block to DmpBase.nativeWriteCrashLog. Both paths build the same [DEVICE],
 * [MEMORY] and [APPLICATION] sections from fields captured at construction and live DmpBase
 * readings, then append an [EXCEPTION] section with a stack dump. Stalls are detected by a
 * background thread that posts empty messages to a Handler and checks how long ago that Handler
 * last stamped lastHeartbeat. After an uncaught exception is reported, the handler that was the
 * default at construction runs.
 */
package com.huawei.dmpbase;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * DMP Exception Handler
 * 
 */
public class DmpExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * App Resident Memory String
     * 
     */
    private static final String MEM_INFO_APP_RES = "App Resident:";

    /**
     * App Virtual Memory String
     * 
     */
    private static final String MEM_INFO_APP_VIR = "App Virtual:";

    /**
     * OS Free Memory String
     * 
     */
    private static final String MEM_INFO_OS_FREE = "OS Free:";

    /**
     * OS Total Memory String
     * 
     */
    private static final String MEM_INFO_OS_TOTAL = "OS Total:";

    private static final String TAG = "DmpBase";

    /**
     * Default Handler
     * 
     */
    private Thread.UncaughtExceptionHandler defaultHandler = null;

    /**
     * Main thread
     * 
     */
    private Thread mainThread = null;

    /**
     * Monitor timeout
     * 
     */
    private static final long watchdog_timeout = 6 * 1000;

    /**
     * Record last heart beat
     * 
     */
    private AtomicLong lastHeartbeat = new AtomicLong(0);

    /**
     * Handler
     * 
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        // Built with the no-argument Handler constructor, so it runs on the looper of the thread
        // that constructs this object; each message it handles stamps the uptime as proof that
        // this looper is still draining its queue.
        @Override
        public void handleMessage(Message msg) {
            lastHeartbeat.set(DmpBase.getUpTime());
        }
    };

    /**
     * Monitor thread
     * 
     */
    private final Thread anrThread = new Thread() {
        // Watchdog loop: once a second it compares the uptime with the last heartbeat, then posts
        // a new heartbeat request, so a heartbeat older than watchdog_timeout means that looper
        // has not handled a message for that long.
        @Override
        public void run() {

            long lastWaitTime = 0;
            long oldTime = 0;
            try {
                while (true) {
                    Thread.sleep(1000);

                    long now = DmpBase.getUpTime();
                    long heartbeat = lastHeartbeat.get();
                    // A report needs all four conditions: a heartbeat has been seen, this pass
                    // began less than watchdog_timeout after the previous request (so the watchdog
                    // itself was not stalled), the heartbeat is more than watchdog_timeout old,
                    // and this heartbeat was not already reported. Example: heartbeat 10000,
                    // lastWaitTime 15500, now 16500 gives 16500 < 21500 and 16500 > 16000, so an
                    // ANR is reported with dlt 6500.
                    long dlt = now - heartbeat;

                    // Skip the check when this loop itself was delayed beyond the timeout
                    if ((heartbeat > 0) && (now < lastWaitTime + watchdog_timeout) && (now > watchdog_timeout
                            + heartbeat) && (oldTime != heartbeat// no two
                            // continuous
                            // reports
                    )) {
                        Log.e("DmpBase", "ANR detected!");
                        // No answer to watchdog timer.
                        anrException(dlt);
                        // Keeping the stale heartbeat blocks repeat reports for one stall; another
                        // report needs the handler to run again and then stall again.
                        oldTime = heartbeat; // Remember last report.
                    }
                    // Posting after the check means the heartbeat advances only once the looper
                    // handles this message; lastWaitTime is stamped right after so the next pass
                    // can tell whether its own sleep overran.
                    handler.sendEmptyMessage(0);
                    lastWaitTime = DmpBase.getUpTime();
                }
            } catch (InterruptedException e) {
                // Do not care.
            }
        }
    };

    /**
     * brand of the device
     * 
     */
    private String brand = Build.BRAND;

    /**
     * model of the device
     * 
     */
    private String model = Build.MODEL;

    /**
     * board of the device
     * 
     */
    private String board = Build.BOARD;

    /**
     * revision of the device
     * 
     */
    private String revision = Build.VERSION.INCREMENTAL;

    /**
     * android version of the device
     * 
     */
    private String androidVersion = Build.VERSION.RELEASE;

    /**
     * process name
     * 
     */
    private String processName;

    /**
     * app label
     * 
     */
    private String appLabel;

    /**
     * app version
     * 
     */
    private String appVersion;

    /**
     * get current process name
     * 
     * @param context
     *            Context
     * @return Current process name
     */
    private static String getCurProcessName(Context context) {
        // Matches this process's pid against the running process list; returns "" when no entry
        // matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * Construct Method
     * 
     * @param context
     *            context
     */
    public DmpExceptionHandler(Context context) {
        // Set current process name to processName
        this.processName = DmpExceptionHandler.getCurProcessName(context);

        // If the package lookup fails, appLabel and appVersion stay null and reports print "null"
        // for them.
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(packageName, 0);
            ApplicationInfo applicationInfo = packInfo.applicationInfo;
            this.appLabel = packageManager.getApplicationLabel(applicationInfo).toString();
            this.appVersion = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("DmpBase", e.getMessage());
        }

        // Captured at construction, not at crash time, so a default handler installed later is not
        // the one called after a report.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // This is the thread whose stack anrException dumps.
        this.mainThread = context.getMainLooper().getThread();
    }

    /**
     * start monitoring ANR
     * 
     */
    public void startAnrMonitor() {
        // A Thread can be started only once, so a second call throws IllegalThreadStateException.
        anrThread.start();
    }

    /**
     * Write log to crash log if ANR occurred
     * 
     * @param dlt
     *            During time
     */
    public void anrException(long dlt) {
        // One uptime reading feeds both the device and application sections, so boot-up and
        // running seconds refer to the same instant.
        long bootTime = DmpBase.getUpTime();
        StringBuffer anrLog = new StringBuffer();
        anrLog.append(deviceInfo(bootTime));
        anrLog.append(memoryInfo());
        anrLog.append(appInfo(bootTime));

        anrLog.append("[EXCEPTION]\r\n");
        anrLog.append("Thread:");
        anrLog.append(android.os.Process.myPid());
        anrLog.append(" (main)\r\n");

        anrLog.append("Name:EXC_ANR\r\n");
        // Dividing by 1000.0 keeps the fraction, e.g. dlt 6500 prints as 6.5 seconds.
        anrLog.append("Reason:The application hasn't respond to system events for " + dlt / 1000.0 + " seconds.\r\n");

        // Dumps the main looper thread's stack at report time, not the watchdog's, numbering
        // frames from 0.
        if (mainThread != null) {
            // Capture main stack
            StackTraceElement[] steArray = mainThread.getStackTrace();
            for (int i = 0; i < steArray.length; i++) {
                anrLog.append("Stack " + i + ":");
                anrLog.append(steArray[i].toString());
                anrLog.append("\r\n");
            }
            anrLog.append("\r\n");
        }
        DmpBase.nativeWriteCrashLog(anrLog.toString());
    }

    /**
     * Write log to crash log when an exception handled
     * 
     * @param thread
     *            Thread
     * @param ex
     *            Exception
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The finally block passes the exception on to the previous default handler even if
        // building or writing the report throws.
        try {
            long bootTime = DmpBase.getUpTime();
            StringBuffer crashLog = new StringBuffer();

            crashLog.append(deviceInfo(bootTime));
            crashLog.append(memoryInfo());
            crashLog.append(appInfo(bootTime));

            crashLog.append("[EXCEPTION]\r\n");
            crashLog.append("Thread ID:");
            crashLog.append(thread.getId());
            crashLog.append("\r\n");
            crashLog.append("Thread Name:");
            crashLog.append(thread.getName());
            crashLog.append("\r\n");
            // getMessage may be null; then the Name line is omitted while Reason still gives the
            // exception's toString.
            String name = ex.getMessage();
            if (name != null) {
                crashLog.append("Name:");
                crashLog.append(name);
                crashLog.append("\r\n");
            }
            crashLog.append("Reason:");
            crashLog.append(ex.toString());
            crashLog.append("\r\n");
            StackTraceElement[] steArray = ex.getStackTrace();
            if (steArray.length > 0) {
                for (int i = 0; i < steArray.length; i++) {
                    crashLog.append("Stack " + i + ":");
                    crashLog.append(steArray[i].toString());
                    crashLog.append("\r\n");
                }
            }
            // Walks getCause to the innermost throwable; its trace is added under Caused by only
            // when it differs from ex and has frames, so intermediate causes are not listed.
            Throwable cause = ex;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }

            // Is cause is what we need ?
            if (cause != ex) {
                // If cause contains stack trace ?
                steArray = cause.getStackTrace();
                if (steArray.length > 0) {
                    crashLog.append("Caused by:");
                    crashLog.append(cause.toString());
                    crashLog.append("\r\n");
                    for (int i = 0; i < steArray.length; i++) {
                        crashLog.append("Stack " + i + ":");
                        crashLog.append(steArray[i].toString());
                        crashLog.append("\r\n");
                    }
                }
            }
            crashLog.append("\r\n");
            DmpBase.nativeWriteCrashLog(crashLog.toString());
        } finally {
            // Call default handler
            if (defaultHandler != null) {
                Log.i("DmpCrashReporter", "End of crash reporting. System default handler will do the rest work.");
                // With no previous default handler, nothing more runs here after the report is
                // written.
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    /**
     * device informations of log
     * 
     * @return deviceInfo string
     */
    private String deviceInfo(long bootTime) {
        // Boot-up seconds are split by integer division and remainder, e.g. 12345 prints as
        // 12.345; CPU usage comes from native code at call time and the timestamp uses local time.
        String deviceInfo = "[DEVICE]\r\n" + "Brand:" + brand + "\r\n" + "Model:" + model + "\r\n" + "Board:" + board
                + "\r\n" + "Revision:" + revision + "\r\n" + "Android Version:" + androidVersion + "\r\n" + "CPU Usage:"
                + DmpBase.nativeGetCpuUsageHistory() + "\r\n" + "System Time:"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Calendar.getInstance().getTime())
                + "\r\n" + "Boot Up Seconds:" + bootTime / 1000 + "." + bootTime % 1000 + "\r\n\r\n";
        return deviceInfo;
    }

    /**
     * app informations of log
     * 
     * @return app Information string
     */
    private String appInfo(long now) {
        String cmdLine = this.processName;
        String appName = this.appLabel;
        String appVer = this.appVersion;
        // Running time is measured from DmpBase.getInitialTime on the same clock as now and
        // printed the same way.
        long elaspedTime = now - DmpBase.getInitialTime();

        String appInfo = "[APPLICATION]\r\n" +
                "Cmd Line:" + cmdLine + "\r\n" + "App Name:" + appName + "\r\n" + "App Version:" + appVer + "\r\n"
                + "Running Seconds:" + elaspedTime / 1000 + "." + elaspedTime % 1000 + "\r\n" + "DMP Base Version:"
                + DmpBase.nativeGetDmpBaseVer() + "\r\n\r\n";
        return appInfo;
    }

    /**
     * memory info of log
     * 
     * @return memory info string
     */
    private String memoryInfo() {
        // Each reading is shifted right by 10, dividing by 1024 and dropping the remainder, e.g.
        // 3145728 becomes 3072, before the MB suffix is added.
        String memoryInfo = "[MEMORY]\r\n" + MEM_INFO_OS_TOTAL + (DmpBase.getTotalMemory() >> 10) + "MB\r\n"
                + MEM_INFO_OS_FREE + (DmpBase.getFreeMemory() >> 10) + "MB\r\n" + MEM_INFO_APP_RES
                + (DmpBase.getAppResidentMemory() >> 10) + "MB\r\n" + MEM_INFO_APP_VIR
                + (DmpBase.getAppVirtualMemory() >> 10) + "MB\r\n\r\n";
        return memoryInfo;
    }

}

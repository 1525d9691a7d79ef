/*
 * Wraps a set of native libraries behind static methods for logging, event tracing, crash records,
 * device identity, licensing, NTP time and resource figures. A static initializer loads the
 * libraries when the class is first used. open() then installs a crash handler, finds and caches a
 * wifi MAC address, hands the bundled license to native code, constructs the native part and sets
 * up logging according to the current process name. Most other methods check the isOpened flag
 * that a successful open() sets, and otherwise return a fixed fallback value, usually after
 * logging an error. Most public methods are synchronized on the class, so a slow open() delays
 * every one of them.
 */
package com.huawei.dmpbase;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.remoteplayer.RemoteParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * <p>
 * DmpBase This class is responsible for loading the module library,
 * initializing the log, initializing the MAC address, initializing the malfunction listener, and reading the license file.
 * </p>
 */
public class DmpBase
{
    private static final String TAG = "DmpBase";

    /**
     * Becomes true only after nativeOnConstruct succeeds in open() and gates almost every native
     * call; close() does not clear it, so once set it stays true.
     */
    private static boolean isOpened = false;

    private static final String LIBDMPBASE = "dmpbase";

    public static final int DMP_OK = 0;

    public static final int DMP_ERR = -1;

    /**
     * Native up time captured right after open() succeeds; stays 0 until then.
     */
    private static long initial_uptime = 0;

    private static final String DMP_WIFI_MAC = "dmp_wifi_mac";

    /**
     * MAC string handed to native code in open(); it is read from shared preferences or, on first
     * run, produced by the detection chain in open().
     */
    private static String wifi_mac;

    /**
     * Context given to open(); used there to look up the current process name.
     */
    private static Context context;

    private static final String LIBSTLBASE = "c++_shared";
    private static final String LIBCURL = "curl";
    private static final String LIBCDNSELECTOR = "CDNSelector";

    /**
     * Returns the same flag the other methods check, so it turns true only once open() has
     * succeeded, not when the libraries load.
     */
    public static boolean isLibSuccess( )
    {
        return isOpened;
    }

    /**
     * <p>
     * Load the module library.
     * </p>
     */
    static
    {
        Log.i(TAG, "DmpBase begin load static code.");
        // These loads are not wrapped in a try, so an UnsatisfiedLinkError from any of them aborts
        // class initialization and the class cannot be used at all.
        System.loadLibrary(LIBSTLBASE);
        System.loadLibrary(LIBCURL);
        System.loadLibrary(LIBDMPBASE);
        // getDmpBaseVer calls native code without the isOpened check, so it already works here,
        // right after dmpbase is loaded.
        Log.i(TAG, "Succeed to load library " + getDmpBaseVer());
        try
        {
            // Only this library is optional: a failure is logged as a warning and the class still
            // initializes.
            System.loadLibrary(LIBCDNSELECTOR);
            Log.i(TAG, "Succeed to load library " + LIBCDNSELECTOR);
        }
        catch (UnsatisfiedLinkError e)
        {
            Log.w(TAG, "Failed to load library " + LIBCDNSELECTOR + " : " + e);
        }
        // Leaves the flag false so that the first open() performs the full setup.
        isOpened = false;
    }

    /**
     * <p>
     * Install the crash handler, set up the wifi MAC, load the license,
     * construct the native part and set up logging for the current process.
     * </p>
     *
     * @param android_context application context
     * @param data_dir log level; 10 turns the player process logs off
     * @param log_folder folder for the local file log
     *
     * @return DMP_OK:success DMP_ERR:failure
     */
    public synchronized static int open(Context android_context, int data_dir,
            String log_folder)
    {
        Log.i(TAG, "begin DmpBase.Open() ");

        // Repeated calls return DMP_OK and change nothing, even with a different context or log
        // level; the synchronized class lock makes this check and the later set atomic across
        // threads.
        if (isOpened)
        {
            Log.i(TAG, "DmpBase.Open() already called.");
            return DMP_OK;
        }

        context = android_context;

        // The crash handler and ANR monitor are installed before any native step, so failures
        // later in open() are already covered; if construction fails and open() runs again, a
        // fresh handler is installed.
        DmpExceptionHandler handler = new DmpExceptionHandler(android_context);
        Thread.setDefaultUncaughtExceptionHandler(handler);

        handler.startAnrMonitor();

        // wifi_mac
        wifi_mac = readSystemSettings(android_context, DMP_WIFI_MAC);
        // Detection runs only when the preference is absent, such as on first run; the result is
        // then stored so later runs report the same address.
        if (wifi_mac == null)
        {
            wifi_mac = loadWifiMacFromManager(android_context);

            // A null result or that fixed address from the wifi manager falls through to reading
            // the network interface directly.
            if (wifi_mac == null || wifi_mac.equals("02:00:00:00:00:00"))
            {
                wifi_mac = loadWifiMacFromNetworkInterface(android_context);
            }

            // If still null, or the string starts with exactly this prefix, an address is derived
            // from device identifiers, so wifi_mac is never null past this block.
            if (wifi_mac == null || wifi_mac.startsWith("'00:90:4c"))
            {
                wifi_mac = createPseudoWifiMac(android_context);
            }

            // commit writes synchronously, so the value is on disk before native code receives it.
            writeSystemSettings(android_context, DMP_WIFI_MAC, wifi_mac);
        }
        nativeSetWifiMac(wifi_mac);

        // The license asset is copied into memory in 1024-byte chunks and decoded as UTF-8.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream output = null;
        InputStream is = null;
        String license = null;

        try
        {
            output = new ByteArrayOutputStream();
            is = android_context.getAssets().open("dmp_player.lic");
            int readLength = 0;

            // read returns -1 at end of stream, which ends the loop; a 1024-byte buffer never gets
            // a 0 back.
            while ((readLength = is.read(buffer)) > 0)
            {
                output.write(buffer, 0, readLength);
            }

            // Only reached when every read succeeded, so license stays null on any IO error, a
            // missing asset included.
            license = output.toString("UTF-8");
        }
        catch (IOException e)
        {
            // a missing license is reported below
        }
        finally
        {
            try
            {
                if (output != null)
                    output.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            try
            {
                if (is != null)
                    is.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        // Without a license, native code is simply not given one; open() continues and can still
        // succeed.
        if (license == null)
        {
            Log.w(TAG, "The license file for DMP Player (dmp_player.lic) is missing!");
        }
        else
        {
            Log.i(TAG, "The license for DMP Player is \r\n" + license);
            nativeSetLicense(license);

        }
        // A failed construct returns DMP_ERR with isOpened still false, so every gated method
        // keeps its fallback and the next open() repeats the whole sequence.
        if (nativeOnConstruct() != DMP_OK)
        {
            Log.e(TAG, "DMP native construct failed!");
            return DMP_ERR;
        }
        // Must be set before getUpTime below, which returns 0 unless isOpened is true.
        isOpened = true;

        initial_uptime = DmpBase.getUpTime();

        // An empty name, which getCurProcessName returns when no entry matches this pid, contains
        // no colon and so takes the main-process branch.
        String processName = getCurProcessName(context);
        Log.i(TAG, "processName:" + processName);
        // The main process stops the debug agent, passes data_dir on as the logcat level for the
        // player client and creates the ClientBinder instance.
        if(!processName.contains(":")) {
            nativeStopDebugAgent();

            DmpLog.setLogcatLevelForPlayerClient(data_dir);
            ClientBinder.getInstance(android_context);
        }else if(processName.contains(":player")) {
            if(data_dir == 10) {
                closeLocalFileLog();
                closeLogCatLog();
            }else {
                openLocalFileLog(log_folder, data_dir);
                openLogCatLog(data_dir);
            }
        }

        Log.i(TAG, "end DmpBase.Open(): ");

        return DMP_OK;
    }


    public static long getInitialTime()
    {
        return initial_uptime;
    }

    /**
     * Scans the running app processes for the entry whose pid equals this process's pid and
     * returns its name.
     */
    private static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * <p>
     * Only logs the call; nothing is released.
     * </p>
     *
     */
    public static synchronized void close()
    {
        // isOpened stays true, so a later open() returns DMP_OK without redoing any setup.
        Log.i(TAG, "DmpBase.Close()");
    }

    /**
     * <p>
     * Open the log written to the Native Log and specify the log grade.
     * </p>
     *
     * @param root_path folder for the log files
     * @param level log grade
     */
    public static void openLocalFileLog(String root_path, int level)
    {
        // Like the other log switches below, this forwards to native code only after open();
        // called earlier, it only logs an error and changes nothing.
        if (isOpened)
        {
            nativeOpenLocalFileLog(root_path, level);
            Log.d(TAG, "DmpBase.openLocalFileLog(" + root_path + " , " + level + ")");
        }
        else
        {
            Log.e(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
        }
    }

    /**
     * <p>
     * Set the log print level.
     * </p>
     *
     * @param level log grade
     */
    public static void setLocalFileLogLevel(int level)
    {
        if (isOpened)
        {
            nativeSetLocalFileLogLevel(level);
            Log.d(TAG, "DmpBase.SetLocalFileLogLevel(" + level + ")");
        }
        else
        {
            Log.e(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
        }
    }

    public static void switchDmpLog(int logLevel, String logFolder) {
        // Does not check isOpened: it packs the folder and the level, in that order and as
        // strings, into a RemoteParameter and sends them through ClientBinder with command code
        // 1101.
        ClientBinder clientBinder = ClientBinder.getInstance(null);
        RemoteParameter remoteParameter = new RemoteParameter(new String[]{logFolder, String.valueOf(logLevel)});
        clientBinder.dmpExecute2(1101, remoteParameter);
    }

    /**
     * <p>
     * Close the log written to the Native Log.
     * </p>
     */
    public static void closeLocalFileLog()
    {
        if (isOpened)
        {
            nativeCloseLocalFileLog();
        }
        else
        {
            Log.e(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
        }
    }

    /**
     * <p>
     * Open the log to Android logcat and specify the log grade.
     * </p>
     *
     * @param level log grade
     */
    public static void openLogCatLog(int level)
    {
        if (isOpened)
        {
            nativeOpenLogCatLog(level);
            Log.d(TAG, "DmpBase.openLogCatLog(" + level + ")");
        }
        else
        {
            Log.e(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
        }
    }

    public static void setLogCatLogLevel(int level)
    {
        if (isOpened)
        {
            nativeSetLogCatLogLevel(level);
            Log.d(TAG, "DmpBase.setLogCatLogLevel(" + level + ")");
        }
        else
        {
            Log.e(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
        }
    }

    public static void closeLogCatLog()
    {
        if (isOpened)
        {
            nativeCloseLogCatLog();
            Log.d(TAG, "DmpBase.closeLogCatLog");
        }
        else
        {
            Log.e(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
        }
    }

    /**
     * <p>
     * Record the log interface.
     * </p>
     *
     * @param level log grade
     * @param tag log tag
     * @param log_source_file source file of the log line
     * @param log_source_line source line of the log line
     * @param log log record information
     */
    public synchronized static void writeRawLog(int level, String tag,
            String log_source_file, int log_source_line, String log)
    {
        // Before open(), the level is offset by Log.DEBUG (3) for logcat, so 0 prints as DEBUG, 1
        // as INFO, 2 as WARN and 3 as ERROR.
        if (isOpened)
        {
            nativeWriteLog(level, tag, log_source_file, log_source_line, log);
        }
        else
        {
            Log.println(level + Log.DEBUG, tag, log);
        }
    }

    /**
     * <p>
     * Record the log interface, taking file and line from the caller's stack frame.
     * </p>
     *
     * @param level log grade
     * @param tag log tag
     * @param log log record information
     */
    public synchronized static void writeLog(int level, String tag, String log)
    {
        if (isOpened)
        {
            StackTraceElement trace = null;

            // The source file and line come from a fixed depth in the current stack, so changing
            // how many methods sit between the logging call site and this method changes which
            // frame is reported.
            StackTraceElement[] traces = Thread.currentThread().getStackTrace();
            trace = traces[4];

            nativeWriteLog(level, tag, trace.getFileName(), trace.getLineNumber(), log);
        }
        else
        {
            // Same logcat fallback as writeRawLog, without file or line.
            Log.println(level + Log.DEBUG, tag, log);
        }
    }

    /**
     * <p>
     * Open the trace mechanism
     * </p>
     *
     * @param szIP address of the debug agent
     * @return DMP_ERR if not opened, else the native result
     */
    public synchronized static int startDebugAgent(String szIP)
    {
        // open() stops the agent in the main process, so in that process a call here after open()
        // turns it on again.
        if (isOpened)
        {
            return nativeStartDebugAgent(szIP);
        }
        else
        {
            Log.e(TAG, "StartDebugAgent fail. Should Call DmpBase.Open(this) before !");
        }

        return DMP_ERR;
    }

    /**
     * <p>
     * Close the trace mechanism
     * </p>
     */
    public synchronized static void stopDebugAgent()
    {
        if (isOpened)
        {
            nativeStopDebugAgent();
        }
        else
        {
            Log.e(TAG, "stopDebugAgent fail.Should Call DmpBase.Open(this) before !");
        }
    }

    /**
     * <p>
     * Get the version
     * </p>
     *
     * @return Version of the native library
     */
    public synchronized static String getDmpBaseVer()
    {
        // Not gated by isOpened; the static block relies on this to log the version before open().
        return nativeGetDmpBaseVer();
    }

    /**
     * <p>
     * Get the device unique ID
     * </p>
     *
     * @return Return device unique ID
     */
    public synchronized static String getDevUid()
    {
        if (isOpened)
        {
            return nativeGetDevUid();
        }
        else
        {
            Log.e(TAG, "GetDevUid fail.Should Call DmpBase.Open(this) before !");
        }

        return null;
    }

    /**
     * <p>
     * Get the player unique identification
     * </p>
     *
     * @return Player Client UUID
     */
    public synchronized static String getVmxUid()
    {
        if (isOpened)
        {
            return nativeGetVmxUid();
        }
        else
        {
            Log.e(TAG, "getVmxUid fail.Should Call DmpBase.Open(this) before !");
        }

        return null;
    }

    public synchronized static String getWifiMac()
    {

        if (isOpened)
        {
            // Returns the field cached by open() rather than asking native code.
            return wifi_mac;
        }
        else
        {
            Log.e(TAG, "getWifiMac fail.Should Call DmpBase.Open(this) before !");
        }

        return null;
    }

    /**
     * <p>
     * Determine whether it is rooted
     * </p>
     *
     * @return True: rooted False: not rooted
     */
    public synchronized static boolean isRooted()
    {
        if (isOpened)
        {
            return nativeIsRooted();
        }
        else
        {
            Log.e(TAG, "isRooted fail.Should Call DmpBase.Open(this) before !");
        }

        return false;
    }

    /**
     * <p>
     * Determine whether it is being debugged
     * </p>
     *
     * @return True: being debugged False: not being debugged
     */
    public synchronized static boolean isUnderDebug()
    {
        // The Java debugger check comes before the isOpened gate, so an attached debugger is
        // reported as true even before open(); only the native check needs open().
        if (android.os.Debug.isDebuggerConnected())
        {
            return true;
        }

        if (isOpened)
        {
            return nativeIsUnderDebug();
        }
        else
        {
            Log.e(TAG, "IsUnderDebug fail.Should Call DmpBase.Open(this) before !");
        }

        return false;
    }

    /**
     * <p>
     * Open trace
     * </p>
     *
     * @param title conceptual title
     * @return DMP_ERR if not opened, else the native result
     */
    public synchronized static int startEventTrace(String title)
    {
        // The start, write and stop trace methods all identify a trace by the same title string.
        if (isOpened)
        {
            return nativeStartEventTrace(title);
        }
        else
        {
            Log.e(TAG, "startEventTrace fail.Should Call DmpBase.Open(this) before !");
        }

        return DMP_ERR;
    }

    /**
     * <p>
     * Add trace point
     * </p>
     *
     * @param title conceptual title
     * @param level TRACE level
     * @param event event log content
     * @return DMP_ERR if not opened, else the native result
     */
    public synchronized static int writeEventTrace(String title, int level,
            String event)
    {
        if (isOpened)
        {
            return nativeWriteEventTrace(title, level, event);
        }
        else
        {
            Log.e(TAG, "writeDiagTrace fail.Should Call DmpBase.Open(this) before !");
        }

        return DMP_ERR;
    }

    /**
     * <p>
     * Stop trace
     * </p>
     *
     * @param title conceptual title
     * @return DMP_ERR if not opened, else the native result
     */
    public synchronized static int stopEventTrace(String title)
    {
        if (isOpened)
        {
            return nativeStopEventTrace(title);
        }
        else
        {
            Log.e(TAG, "StopDiagTrace fail.Should Call DmpBase.Open(this) before ");
        }

        return DMP_ERR;
    }

    /**
     * <p>
     * Submit a black box operation task
     * </p>
     *
     * @param bbd a black box operation task
     */
    public synchronized static void blackBoxSubmit(String[] bbd)
    {
        if (isOpened)
        {
            // The task array goes to native code as given; before open() it is dropped and only an
            // error is logged.
            nativeBlackBoxSubmit(bbd);
        }
        else
        {
            Log.e(TAG, "blackBoxSubmit fail.Should Call DmpBase.Open(this) before !");
        }
    }

    /**
     * <p>
     * Generate local tech support file
     * </p>
     *
     * @param fullpath log file path
     * @return -2 if not opened, else the native result
     */
    public synchronized static int createTechSupportFile(String fullpath)
    {
        if (isOpened)
        {
            return nativeCreateTechSupportFile(fullpath);
        }
        else
        {
            Log.e(TAG, "createTechSupportFile fail.Should Call DmpBase.Open(this) before ");
        }

        // -2 is one below DMP_ERR, so a caller comparing against DMP_ERR will not catch this
        // not-opened case.
        return -2;
    }

    /**
     * <p>
     * Load the system library through encapsulation.
     * </p>
     *
     * @param libPath library file to be loaded
     */
    public synchronized static void loadLibrary(String libPath)
    {
        // System.loadLibrary takes a bare library name, like the constants above, rather than a
        // file path, and throws UnsatisfiedLinkError when it fails.
        System.loadLibrary(libPath);
    }

    /**
     * <p>
     * Get the up time from the native part
     * </p>
     */
    public synchronized static long getUpTime()
    {
        if (isOpened)
        {
            // open() stores the first value from here in initial_uptime, so getUpTime() minus
            // getInitialTime() gives the time since open() in the native unit.
            return nativeGetUpTime();
        }
        else
        {
            Log.e(TAG, "getUpTime fail.Should Call DmpBase.Open(this) before");
        }
        return 0;
    }

    /**
     * <p>
     * Get the system to crash list. File name list
     * </p>
     *
     * @return crash list, file name list
     */
    public synchronized static String[] getCrashList()
    {
        if (isOpened)
        {
            // Before open() an empty array comes back, so callers can iterate without a null
            // check; the names returned are what the getCrash* lookups below take.
            return nativeGetCrashList();
        }
        else
        {
            Log.e(TAG, "getCrashList fail.Should Call DmpBase.Open(this) before");
        }
        return new String[0];
    }

    /**
     * <p>
     * Get the crash system time
     * </p>
     *
     * @return Crash system time
     */
    public synchronized static long getCrashTime(String filename)
    {
        // Before open() the numeric crash lookups return 0 and the string ones null.
        if (isOpened)
        {
            return nativeGetCrashTime(filename);
        }
        else
        {
            Log.e(TAG, "getCrashTime fail.Should Call DmpBase.Open(this) before");
        }

        return 0;
    }

    /**
     * <p>
     * Get the crash cause
     * </p>
     *
     * @return crash cause
     */
    public synchronized static String getCrashCause(String filename)
    {
        if (isOpened)
        {
            return nativeGetCrashCause(filename);
        }
        else
        {
            Log.e(TAG, "getCrashCause fail.Should Call DmpBase.Open(this) before");
        }
        return null;
    }

    /**
     * <p>
     * Get the crash boot time
     * </p>
     *
     * @return Crash boot time
     */
    public synchronized static long getCrashBootTime(String filename)
    {
        if (isOpened)
        {
            return nativeGetCrashBootTime(filename);
        }
        else
        {
            Log.e(TAG, "getCrashBootTime fail.Should Call DmpBase.Open(this) before");
        }

        return 0;
    }

    /**
     * <p>
     * Get the crash report
     *
     * @return crash report
     */
    public synchronized static String getCrashReport(String filename)
    {
        if (isOpened)
        {
            return nativeGetCrashReport(filename);
        }
        else
        {
            Log.e(TAG, "getCrashReport fail.Should Call DmpBase.Open(this) before");
        }
        return null;
    }

    /**
     * <p>
     * Get the number of black box tasks
     * </p>
     *
     * @return Quantity
     */
    public synchronized static int getBlackBoxTaskNum()
    {
        if (isOpened)
        {
            return nativeGetBlackBoxTaskNum();
        }
        else
        {
            Log.e(TAG, "getBlackBoxTaskNum fail.Should Call DmpBase.Open(this) before");
        }
        return 0;
    }

    public synchronized static int getTotalMemory()
    {
        // Each resource figure returns 0 before open(), which a caller cannot tell apart from a
        // real reading of 0.
        if (isOpened)
        {
            return nativeGetTotalMemory();
        }
        else
        {
            Log.e(TAG, "getTotalMemory fail.Should Call DmpBase.Open(this) before");
        }
        return 0;
    }

    public synchronized static int getFreeMemory()
    {
        if (isOpened)
        {
            return nativeGetFreeMemory();
        }
        else
        {
            Log.e(TAG, "getFreeMemory fail.Should Call DmpBase.Open(this) before");
        }
        return 0;
    }

    public synchronized static int getAppResidentMemory()
    {
        if (isOpened)
        {
            return nativeGetAppResidentMemory();
        }
        else
        {
            Log.e(TAG, "getAppResidentMemory fail.Should Call DmpBase.Open(this) before");
        }
        return 0;
    }

    public synchronized static int getAppVirtualMemory()
    {
        if (isOpened)
        {
            return nativeGetAppVirtualMemory();
        }
        else
        {
            Log.e(TAG, "getAppVirtualMemory fail.Should Call DmpBase.Open(this) before");
        }
        return 0;
    }

    public synchronized static int getCpuUsage()
    {
        if (isOpened)
        {
            return nativeGetCpuUsage();
        }
        else
        {
            Log.e(TAG, "getCpuUsage fail.Should Call DmpBase.Open(this) before");
        }
        return 0;
    }

    protected static String readSystemSettings(Context android_context, String key)
    {
        // Reads a private preferences file named after the dmpbase library constant; returns null
        // when the key was never written, which open() takes as first run.
        SharedPreferences preferences = android_context.getSharedPreferences(LIBDMPBASE, 0);
        return preferences.getString(key, null);
    }

    protected static void writeSystemSettings(Context context, String key, String value)
    {
        // Uses the same preferences file as readSystemSettings; commit writes synchronously before
        // returning.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(LIBDMPBASE, 0).edit();
        editor.putString(key, value);
        editor.commit();
    }

    protected static String createPseudoWifiMac(Context android_context)
    {
        StringBuilder builder = new StringBuilder();
        // The first 12 characters of the Android ID are taken as six pairs joined by colons; for
        // example, an ID starting "0123456789ab" gives "01:23:45:67:89:ab".
        String androidId = Settings.Secure.getString(
                android_context.getContentResolver(), "android_id");
        if (androidId != null)
        {
            for (byte index = 0; index < 6; index++)
            {
                char value0 = androidId.charAt(2 * index);
                char value1 = androidId.charAt(2 * index + 1);
                builder.append(value0).append(value1).append(":");
            }
            // Drops the colon appended after the sixth pair.
            builder.deleteCharAt(builder.length() - 1);
        }
        else
        {
            // Without an Android ID, the four bytes of the TAGS hash, high byte first, and the top
            // two bytes of the SERIAL hash form the six groups; hashes 0x12345678 and 0x9abcdef0
            // give "12:34:56:78:9a:bc".
            int tags = Build.TAGS.hashCode();
            int serial = android.os.Build.SERIAL.hashCode();
            builder.append(String.format("%02x:", (tags >> 24) & 0xff))
                    .append(String.format("%02x:", (tags >> 16) & 0xff))
                    .append(String.format("%02x:", (tags >> 8) & 0xff))
                    .append(String.format("%02x:", (tags >> 0) & 0xff))
                    .append(String.format("%02x:", (serial >> 24) & 0xff))
                    .append(String.format("%02x", (serial >> 16) & 0xff));
        }
        return builder.toString();
    }

    protected static String loadWifiMacFromNetworkInterface(Context android_context)
    {
        Enumeration<NetworkInterface> interfaces = null;
        try
        {
            interfaces = NetworkInterface.getNetworkInterfaces();
        }
        catch (SocketException ex)
        {
            return null;
        }

        if (interfaces == null)
        {
            return null;
        }

        byte[] mac = null;
        // Only the interface whose name equals the one reported by native code is read; every
        // other interface is skipped.
        String wifiName = nativeGetWifiName();
        while (interfaces.hasMoreElements())
        {
            NetworkInterface ifc = interfaces.nextElement();
            if (!ifc.getName().equals(wifiName))
            {
                continue;
            }
            try
            {
                // A SocketException here ends the search with null, while an interface with no
                // hardware address only continues the scan.
                mac = ifc.getHardwareAddress();
            }
            catch (SocketException e)
            {
                return null;
            }
            if (mac == null || mac.length == 0)
            {
                continue;
            }
            StringBuilder buffer = new StringBuilder();
            // Each byte becomes two lowercase hex digits and a colon; Formatter prints a negative
            // byte as unsigned, so bytes 0x0a and 0xff give "0a:ff:" before the last colon is
            // removed.
            for (byte part : mac)
            {
                buffer.append(String.format("%02x:", part));
            }
            if (buffer.length() > 0)
            {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            String str = buffer.toString();
            return str;

        }

        return null;
    }

    protected static String loadWifiMacFromManager(Context android_context)
    {
        WifiManager manager = (WifiManager) android_context
                .getSystemService(Context.WIFI_SERVICE);

        String mac;
        try
        {
            // Any exception here, such as one caused by a missing permission, is logged and yields
            // null, so open() moves on to the next source.
            mac = manager.getConnectionInfo().getMacAddress();
        }
        catch (Exception e)
        {
            Log.w(TAG, "Failed to get wifi state, "
                    + "\"android.permission.ACCESS_WIFI_STATE\" maybe missing!");
            return null;
        }

        if (!TextUtils.isEmpty(mac))
        {
            return mac;
        }

        // If wifi is already on, the empty or null address is returned without polling; the toggle
        // below is tried only when wifi is off.
        if (manager.isWifiEnabled())
        {
            return mac;
        }

        try
        {
            // Wifi is switched on temporarily so that an address can appear.
            manager.setWifiEnabled(true);
        }
        catch (Exception e)
        {
            Log.w(TAG, "Failed to change wifi state, "
                    + "\"android.permission.CHANGE_WIFI_STATE\" maybe missing!");
            return null;
        }

        // Polls up to 1000 times with 10 ms sleeps, so this can block for about 10 seconds plus
        // query time; open() holds the class lock meanwhile, stalling every synchronized method.
        for (int i = 0; i < 1000; i++)
        {
            mac = manager.getConnectionInfo().getMacAddress();
            if (!TextUtils.isEmpty(mac))
            {
                break;
            }

            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        // Wifi is switched off again whether or not an address appeared, which restores the off
        // state found above.
        manager.setWifiEnabled(false);

        return mac;
    }

    public synchronized static int setLicense(String license)
    {
        PlayerLog.d("DmpBase", "setLicense:" + license);
        // Before open() the license is only logged, not applied, and -2 is returned; open()
        // applies the bundled asset itself, so a license set here must come after open().
        if (isOpened)
        {
            return nativeSetLicense(license);
        }

        return DMP_ERR - 1;
    }

    public synchronized static boolean getLicenseBool(String name, boolean value)
    {
        // Before open(), each license getter returns the caller's default unchanged.
        if (isOpened)
        {
            return nativeGetLicenseBool(name, value);
        }
        return value;
    }

    public synchronized static int getLicenseInt(String name, int value)
    {
        if (isOpened)
        {
            return nativeGetLicenseInt(name, value);
        }
        return value;
    }

    public synchronized static String getLicenseString(String name, String value)
    {
        if (isOpened)
        {
            return nativeGetLicenseString(name, value);
        }

        return value;
    }

    public synchronized static int openNtpClient(String ntpServerList)
    {
        // The server list goes to native code as a single string; before open(), DMP_ERR is
        // returned.
        if (isOpened)
        {
            return nativeOpenNtpClient(ntpServerList);
        }
        else
        {
            Log.e(TAG, "openNtpClient fail.Should Call DmpBase.Open(this) before");
        }

        return DMP_ERR;
    }

    public synchronized static long getNtpTime()
    {
        // -1 before open(), unlike the 0 used by the other time getters.
        if (isOpened)
        {
            return nativeGetNtpTime();
        }
        else
        {
            Log.e(TAG, "getNtpTime fail.Should Call DmpBase.Open(this) before");
        }
        return -1;
    }

    public synchronized static void closeNtpClient()
    {
        if (isOpened)
        {
            nativeCloseNtpClient();
        }
        else
        {
            Log.e(TAG, "closeNtpClient fail.Should Call DmpBase.Open(this) before");
        }
    }

    public synchronized static void setDomainList(String domainList)
    {
        if (isOpened)
        {
            nativeSetDomainList(domainList);
        }
        else
        {
            Log.e(TAG, "setDomainList fail.Should Call DmpBase.Open(this) before");
        }
    }

    public synchronized static int setCaCertPath(String caCertPath)
    {
        // The configuration setters here all return -1, the same value as DMP_ERR, before open().
        if (isOpened)
        {
            return nativeSetCaCertPath(caCertPath);
        }
        else
        {
            Log.e(TAG, "setCaCertPath fail.Should Call DmpBase.Open(this) before");
        }

        return -1;
    }

    public synchronized static int cloudLicenseInit(String authKey, String secretKey)
    {
        if (isOpened)
        {
            return nativeCloudLicenseInit(authKey, secretKey);
        }
        else
        {
            Log.e(TAG, "cloudLicenseInit fail.Should Call DmpBase.Open(this) before");
        }

        return -1;
    }

    public synchronized static int setJsonConfig(String json)
    {
        if (isOpened)
        {
            return nativeSetJsonConfig(json);
        }
        else
        {
            Log.e(TAG, "setJsonConfig fail.Should Call DmpBase.Open(this) before");
        }

        return -1;
    }

    /**
     * Implemented in the libraries loaded by the static block; the public wrappers above add the
     * isOpened check that these lack.
     */
    protected static native int nativeOnConstruct();

    protected static native void nativeOnDestruct();

    protected static native void nativeOpenLocalFileLog(String root_path, int level);

    protected static native void nativeSetLocalFileLogLevel(int level);

    protected static native void nativeCloseLocalFileLog();

    protected static native void nativeOpenLogCatLog(int level);

    protected static native void nativeSetLogCatLogLevel(int level);

    protected static native void nativeCloseLogCatLog();

    protected static native void nativeWriteLog(int nLevel, String strModName,
            String strFilename, int nLine, String strWriteLog);

    protected static native int nativeStartDebugAgent(String szIP);

    protected static native void nativeStopDebugAgent();

    protected static native String nativeGetDmpBaseVer();

    protected static native String nativeGetDevUid();

    protected static native String nativeGetVmxUid();

    protected static native boolean nativeIsRooted();

    protected static native boolean nativeIsUnderDebug();

    protected static native int nativeStartEventTrace(String strTraceTitle);

    protected static native int nativeWriteEventTrace(String strTraceTitle,
            int nLevel, String strTraceEvent);

    protected static native int nativeStopEventTrace(String strTraceTitle);

    protected static native void nativeBlackBoxSubmit(String[] bbdSubmitTask);

    protected static native void nativeWriteCrashLog(String szInfo);

    protected static native int nativeCreateTechSupportFile(String szFullPath);

    protected static native long nativeGetUpTime();

    protected static native String[] nativeGetCrashList();

    protected static native long nativeGetCrashTime(String szFileName);

    protected static native String nativeGetCrashCause(String szFileName);

    protected static native long nativeGetCrashBootTime(String szFileName);

    protected static native String nativeGetCrashReport(String szFileName);

    protected static native int nativeGetBlackBoxTaskNum();

    protected static native void nativeSetWifiMac(String szWifiMac);

    protected static native String nativeGetWifiName();

    protected static native int nativeGetTotalMemory();

    protected static native int nativeGetFreeMemory();

    protected static native int nativeGetAppResidentMemory();

    protected static native int nativeGetAppVirtualMemory();

    protected static native int nativeGetCpuUsage();

    protected static native String nativeGetCpuUsageHistory();

    protected static native int nativeSetLicense(String license);

    protected static native boolean nativeGetLicenseBool(String name, boolean value);

    protected static native int nativeGetLicenseInt(String name, int value);

    protected static native String nativeGetLicenseString(String name, String value);

    protected static native int nativeOpenNtpClient(String ntpServerList);

    protected static native long nativeGetNtpTime();

    protected static native void nativeCloseNtpClient();

    protected static native void nativeSetDomainList(String domainList);

    protected static native int nativeSetCaCertPath(String caCertPath);

    protected static native int nativeCloudLicenseInit(String authKey, String secretKey);

    protected static native int nativeSetJsonConfig(String json);
}

/*
 * Downloads an update package described by an intent extra, shows its progress in one status-bar
 * notification, then opens the system installer on the result. Starting or binding the service
 * both call onEnter. onEnter reads the serialized UpdateResponseModel, clears any old
 * notification, picks a file name and directory, and passes the URL to DownLoadUtil.downFile along
 * with mHandler. mHandler turns incoming messages into status codes for setProgressNotification.
 * That method reuses one RemoteViews and the NotificationManager obtained in onCreate. Every post
 * and cancel uses the same notification id, so each update replaces the previous one.
 */
package com.hb.update;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.hb.net.download.util.DownLoadUtil;
import com.hb.net.download.util.FileUtil;
import com.hb.update.net.model.UpdateResponseModel;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 下载更新后台服务
 *
 */
public class UpdateDownloadingService extends Service {

    private static final String TAG = "UpdateDownloadingService";
    /* 通过onBind()方法返回Binder对象给Activity */
    public class UploadDownloadingBinder extends Binder {

        /**
         * Every transaction is delegated to handleTransactions, whose false result here reports it
         * as unhandled; the default Binder handling is not called.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            return handleTransactions(code, data, reply, flags);
        }

        /**
         * Returns this binder object itself.
         */
        public UploadDownloadingBinder getService() {
            return UploadDownloadingBinder.this;
        }
    }

    /* 处理接受到请求结果，如果是继承的请直接跳过 */
    public boolean handleTransactions(int code, Parcel data, Parcel reply,
                                            int flags) {
        // Returns false for every code, meaning not handled; a subclass overrides this to answer
        // transactions.
        return false;
    }

    /**
     * One fixed id is shared by every notify and cancel call, so the service shows at most one
     * update notification at a time.
     */
    public static final int NotificationID_VIDEOUPLOAD = 20000001;

    private NotificationManager nm;

    @Override
    public void onCreate() {
        super.onCreate();

        // Fetched once here and reused by setProgressNotification and cancelNotification for the
        // life of the service.
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Created lazily on the first posted notification and then reused, so later posts update the
     * same view set.
     */
    private RemoteViews mRemoteViews;

    @Override
    public IBinder onBind(Intent arg0) {
        // Each bind returns a new binder and also starts a download through onEnter, exactly as
        // onStart does.
        UploadDownloadingBinder binder = new UploadDownloadingBinder();
        Log.d(TAG, "onBind()");
        onEnter(arg0);
        return binder;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.d(TAG, "onStart()");
        onEnter(intent);
    }

    private void onEnter(Intent intent){
        // A null intent, or an intent without the model extra, does nothing and leaves any current
        // notification in place.
        if (intent == null)return;

        Serializable ns = intent.getSerializableExtra("UpdateResponseModel");
        if(ns == null)return;

        // Clears the notification of an earlier download before a new one begins.
        cancelNotification();
        UpdateResponseModel model = (UpdateResponseModel) ns;
        if(model != null){
            // The name is the decimal hashCode of the model's JSON, so identical models map to the
            // same file; a hash of -1734 gives the name "-1734".
            String fileName = JSON.toJSONString(model).hashCode() + "";
            // Resolves to Download/<package name>/cache/ under external storage when it is usable,
            // otherwise to the app's internal cache directory.
            File saveDir = getOwnCacheDirectory(this, String.format("Download/%s/cache/", getPackageName()));
            // Progress, completion and failure come back as messages to mHandler.
            DownLoadUtil.downFile(model.getInstallUrl(), fileName, saveDir.getAbsolutePath(), mHandler);
        }
    }


    /**
     * Created without a Looper argument, so it binds to the thread that constructs the service,
     * the main thread, and its notification work runs there.
     */
    private Handler mHandler = new Handler() {
        // Time of the last posted progress notification; it starts at 0, so the first progress
        // message always posts.
        private long mLastLoadTime;
        // Last percent shown; kept so the failure notification can show how far the download got.
        private int mProgress = 0;
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Progress: obj is a string "current/total" of lengths, such as "512/2048".
                case 2:{
                    long time = System.currentTimeMillis();
                    String[] progress = ((String) msg.obj).split("/");
                    long currLenth = Long.valueOf(progress[0]);
                    long totalLenth = Long.valueOf(progress[1]);

                    // Throttles posts to one per more than 100 ms, but a message with current >=
                    // total always posts so 100% is shown. After a post at 1000 ms, a message at
                    // 1050 ms is skipped and one at 1120 ms posts.
                    if(time - mLastLoadTime > 100 || currLenth >= totalLenth){
                        // A zero total would divide by zero, so the previous percent is kept
                        // instead.
                        if(totalLenth != 0){
                            // Float arithmetic avoids integer truncation before the division:
                            // "512/2048" gives 100f*512/2048 = 25.
                            mProgress = (int) (100f * currLenth / totalLenth);
                        }
                        setProgressNotification(1, mProgress, null);
                        mLastLoadTime = time;
                    }
                }
                    break;
                // Completion: obj is the saved file path; status 2 shows 100% and launches the
                // installer.
                case 1:{
                    String filePath = (String) msg.obj;
                    setProgressNotification(2, 100, filePath);
                }
                    break;
                // Failure: shows the failed state at the last reached percent, then deletes the
                // partial file at the path in obj.
                case 0:{
                    setProgressNotification(3, mProgress, null);
                    String filePath = (String) msg.obj;
                    FileUtil.delFile(filePath);
                }
                    break;

                // Maps to status 0, which removes the notification.
                case 3:
                    setProgressNotification(0, 0, null);
                    break;

                default:
                    break;
            }
        };
    };


    /**
     * 设置进度条的通知
     *
     * @param progress
     */
    protected void setProgressNotification(int status, int progress, String filePath) {
        // Status 0 cancels; 1 is downloading, 2 finished and 3 failed. Any other value matches no
        // case and posts with an empty title.
        if (status == 0) {
            cancelNotification();
         return;
        }
        // A new Notification is built on each call through its public fields, while the content
        // view is the shared mRemoteViews.
        Notification cancelNotifi = new Notification();
        cancelNotifi.icon = getAppIcon(this);
        if (mRemoteViews == null) {
            mRemoteViews = new RemoteViews(getPackageName(),R.layout.update_download_notification);
        }
        cancelNotifi.contentView = mRemoteViews;
        String appName = getAppName(this);
        String tx = "";
        switch (status){
            case 1://下载
                tx = getString(R.string.update_common_download_notification_prefix) + appName;
                // The controller view is hidden in each of the three visible states.
                cancelNotifi.contentView.setViewVisibility(R.id.update_common_notification_controller, View.GONE);
                // Keeps the user from clearing the notification while the download runs.
                cancelNotifi.flags |= Notification.FLAG_NO_CLEAR;
                break;

            case 2://下载完成
                tx = getString(R.string.update_common_download_finish);
                cancelNotifi.contentView.setViewVisibility(R.id.update_common_notification_controller, View.GONE);
                Intent openSuccessIntent = getDownSuccessIntent(filePath);
                // The installer opens at once from the service; the FLAG_ACTIVITY_NEW_TASK set in
                // getDownSuccessIntent allows starting an activity from a non-activity context.
                startActivity(openSuccessIntent);

                // Tapping the notification reopens the same installer intent; FLAG_CANCEL_CURRENT
                // discards an earlier pending intent with request code 0, so the new file path is
                // used.
                cancelNotifi.contentIntent = PendingIntent.getActivity(this, 0, openSuccessIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                // Completed and failed notifications dismiss themselves when tapped.
                cancelNotifi.flags |= Notification.FLAG_AUTO_CANCEL;
                break;

            case 3://下载失败
                tx = getString(R.string.update_common_download_failed);
                cancelNotifi.contentView.setViewVisibility(R.id.update_common_notification_controller, View.GONE);
                cancelNotifi.flags |= Notification.FLAG_AUTO_CANCEL;
                break;
            default:
                break;
        }
        cancelNotifi.tickerText = tx;
        cancelNotifi.contentView.setImageViewResource(R.id.update_icon,cancelNotifi.icon);
        cancelNotifi.contentView.setTextViewText(R.id.update_common_title, tx);
        // Percent text, e.g. progress 25 gives "25%"; the bar uses a fixed maximum of 100.
        cancelNotifi.contentView.setTextViewText(R.id.update_common_progress_text, String.format("%d%%", progress));
        cancelNotifi.contentView.setProgressBar(R.id.update_common_progress_bar, 100, progress, false);
        // Posting under the shared id replaces any earlier update notification.
        nm.notify(NotificationID_VIDEOUPLOAD, cancelNotifi);
    }

    /**
     * 清除下载的状态栏通知
     */
    protected void cancelNotification() {
        // Guards against a call before onCreate has set nm.
        if (nm != null) {
            nm.cancel(NotificationID_VIDEOUPLOAD);
        }
    }

    /**
     * 下载成功后获得安装apk的intent
     *
     * @return
     */
    protected Intent getDownSuccessIntent(String filePath) {
        File apkFile = new File(filePath);
        //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24，使用FileProvider兼容安装apk
        Intent intent = null;
        // A plain file URI is used as is below API 24.
        Uri contentUri = Uri.fromFile(apkFile);
        intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the intent is started from a service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // From API 24 a file URI passed to another app is rejected. A content URI is built
        // instead, with authority "<package name>.fileprovider", which must match a FileProvider
        // declared in the manifest, and the installer is granted read access to it.
        if (Build.VERSION.SDK_INT >= 24) {
            contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        }
        // The APK MIME type routes the intent to the package installer.
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        return intent;
    }

    private static int getAppIcon(Context context) {
        Context ctx = context;
        int icon = 0;
        try {
            icon = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).applicationInfo.icon;
        }
        catch (Exception e) {
            e.printStackTrace();
            // Falls back to the platform default app icon if the package lookup fails.
            icon = android.R.drawable.sym_def_app_icon;
        }
        return icon;
    }

    private static String getAppName(Context context) {
        Context ctx = context;
        CharSequence appName = "";
        try {
            // Resolves the label through its resource id; if that throws, the name stays empty and
            // the downloading title is just the prefix text.
            appName = ctx.getString(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).applicationInfo.labelRes);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return appName.toString();
    }



    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        File appCacheDir = null;
        // External storage is used only when it is mounted and this app holds
        // WRITE_EXTERNAL_STORAGE.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
            appCacheDir = new File(Environment.getExternalStorageDirectory(), cacheDir);
        }
        // Falls back to the internal cache directory when external storage is unusable or the
        // directory cannot be created.
        if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    private static boolean hasExternalStoragePermission(Context context) {
        // Outside an incoming IPC call this checks the app's own grant.
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return perm == PackageManager.PERMISSION_GRANTED;
    }



    // 判断是否为本应用在前台执行
    private boolean isTopActivity() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        ComponentName cn = runningTaskInfos.get(0).topActivity;
        String className = cn.getClassName();
        // Matches by substring, so any top activity whose class name contains the package name
        // counts as this app's.
        return (className.contains(getPackageName()));
    }

}

/*
 * Static front end that runs CommonesNetFtpUtil uploads and turns their Handler messages into
 * UploadListener callbacks. startUpload stores the listener, reuses one lazily created uploader
 * and calls Upload on a new thread, while pauseUpload and stopUpload both close that uploader's
 * connection.
 */
package com.hb.net.upload.ftp.util;

import android.os.Handler;
import android.os.Message;

import com.hb.net.upload.ftp.tool.FtpFile;

public class FtpUploadUtil {

    /**
     * 上传过程回调接口
     */
    public interface UploadListener {
        void onSuccess();

        void onUploading(long totalSize, long currentSize);

        void onFail();

        void onIOFail();
    }

    /**
     * Only the listener from the latest startUpload receives callbacks, including those from
     * earlier uploads still running.
     */
    private static UploadListener listener;

    private static CommonesNetFtpUtil ftpUtil;

    private static Thread uploadThread;

    /**
     * 获取一个FTP连接
     *
     * @return
     */
    private static CommonesNetFtpUtil getInstance() {
        if (ftpUtil == null) {
            ftpUtil = new CommonesNetFtpUtil();
        }
        return ftpUtil;
    }

    /**
     * 启动上传线程
     *
     * @param host                    ftp服务器地址
     * @param port                    ftp服务器端口
     * @param strUsername             ftp登录用户名
     * @param strPassword             ftp登录密码
     * @param strLocalFileName        要上传的文件路径
     * @param strRemotePath           远程路径
     * @param strRename               远程文件名称
     * @param isResume                是否是断点续传（true为是 false为否）
     * @param uploadListener          上传回调接口
     */
    public static void startUpload(final String host, final int port, final String strUsername, final String strPassword, final String strLocalFileName, final String strRemotePath, final String strRename, final boolean isResume, UploadListener uploadListener) {
        listener = uploadListener;
        ftpUtil = getInstance();
        uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Upload only schedules work on its own pool, so this thread ends almost at once.
                ftpUtil.Upload(host, port, strUsername, strPassword, strLocalFileName, strRemotePath, strRename, isResume, UIHandler);
            }
        });
        uploadThread.start();
    }

    /**
     * Blocks for two seconds while the connection closes; the partial remote file stays, so a
     * later startUpload with isResume true can append to it.
     */
    public static void pauseUpload() {
        if (ftpUtil != null) {
            ftpUtil.CloseConnection();
        }
    }

    /**
     * Does the same as pauseUpload.
     */
    public static void stopUpload() {
        if (ftpUtil != null) {
            ftpUtil.CloseConnection();
        }
    }

    /**
     * Created during class initialization, so callbacks run on the thread whose Looper was current
     * then.
     */
    private static Handler UIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                 // 上传完成
                case 0xF001:
                    listener.onSuccess();
                    break;
                //上传中
                case 0xF002:
                    // totalSize and upload come from the progress FtpFile built in uploadFile.
                    FtpFile ftpFile = (FtpFile) msg.obj;
                    long totalSize = ftpFile.getFilesize();
                    long upload = ftpFile.getUploadedsize();
                    // The message is skipped only when the time test holds and the upload is short
                    // of the total; otherwise both sizes go to onUploading.
                    if (System.currentTimeMillis() - 0l <= 100l && upload < totalSize) {
                        break;
                    }
                    listener.onUploading(totalSize, upload);
                    break;
                // 上传失败
                case 0xF00F:
                    listener.onFail();
                    break;
                // IO错误
                case 0xF0FF:
                    listener.onIOFail();
                    break;
                default:
                    break;
            }
        }
    };
}

/*
 * Downloads an HTTP URL on a new thread into a ".tmp" file and renames it to the target on
 * success. An optional MD5 check runs on the finished temp file. Each download is a Task that sits
 * in the shared sTasks set while running. pauseDownLoad flags every task in that set to stop. Two
 * front ends report results: Handler messages, or DownLoadListener callbacks posted to the main
 * looper.
 */
package com.hb.net.download.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

/**
 * HTTP文件下载：在后台线程下载到 dir/fileName（先写入 .tmp 文件，完成后改名），
 * 进度与结果在主线程回调。
 */
public class DownLoadUtil {

	/** Handler 消息：失败（obj 为文件路径） */
	public static final int MSG_FAILED = 0;
	/** Handler 消息：成功（obj 为文件路径） */
	public static final int MSG_SUCCESS = 1;
	/** Handler 消息：进度（obj 为 "已下载/总大小"） */
	public static final int MSG_LOADING = 2;
	/** Handler 消息：已取消 */
	public static final int MSG_CANCEL = 3;

	/** 正在进行的下载，pauseDownLoad 停止它们 */
	private static final Set<Task> sTasks = new HashSet<Task>();

	/**
	 * Callbacks of the listener front end. ListenerTask posts them to the main looper;
	 * downFileByMd5's cache hit calls onSuccess directly.
	 */
	public interface DownLoadListener {
		void onSuccess(String path);

		void onFailed();

		void onLoading(long currentSize, long totalSize);

		void onLoad();

		void onAbort();
	}

	/**
	 * 下载文件，结果以 Handler 消息通知
	 */
	public static void downFile(String url, String fileName, String dir, final Handler handler) {
		// The anonymous Task turns progress and the final result into Handler messages. Each
		// message's what is the result code itself.
		start(new Task(url, new File(dir, fileName), null) {
			@Override
			void onLoading(long currentSize, long totalSize) {
				// Progress text is "current/total", where total can be -1 when the server sends no
				// content length.
				handler.obtainMessage(MSG_LOADING, currentSize + "/" + totalSize).sendToTarget();
			}

			@Override
			void onFinish(int result) {
				// result is MSG_SUCCESS, MSG_FAILED or MSG_CANCEL, and obj is always the target
				// path, even on failure.
				handler.obtainMessage(result, mFile.getAbsolutePath()).sendToTarget();
			}
		});
	}

	/**
	 * 下载文件，结果以 DownLoadListener 在主线程通知
	 */
	public static void downFile(String fileName, String dir, String url, DownLoadListener listener) {
		// This overload takes fileName, dir, url, while the Handler overload takes url first.
		start(new ListenerTask(url, new File(dir, fileName), null, listener));
	}

	/**
	 * 下载文件并校验MD5（md5为空则不校验）；文件已存在且校验通过时直接成功
	 */
	public static void downFileByMd5(String fileName, String dir, String url, String md5, DownLoadListener listener) {
		File file = new File(dir, fileName);
		// A cached file counts when no MD5 is given or its digest matches case-insensitively. A
		// failed digest (null) never matches, so such a file is downloaded again.
		if (file.exists() && (md5 == null || md5.length() == 0 || md5.equalsIgnoreCase(getFileMd5(file)))) {
			// The cache hit calls onSuccess on the caller's thread, before returning, and onLoad
			// is not called.
			listener.onSuccess(file.getAbsolutePath());
			return;
		}
		start(new ListenerTask(url, file, md5, listener));
	}

	/**
	 * 停止正在进行的下载
	 */
	public static void pauseDownLoad() {
		// Only sets flags. Each task notices its flag at its next read and then deletes its temp
		// file, so a later download starts over.
		synchronized (sTasks) {
			for (Task task : sTasks) {
				task.mPaused = true;
			}
		}
	}

	/**
	 * The task is registered before its thread starts, so a pauseDownLoad issued right after start
	 * already sees it.
	 */
	private static void start(final Task task) {
		synchronized (sTasks) {
			sTasks.add(task);
		}
		new Thread(task, "DownLoadUtil").start();
	}

	/**
	 * Returns the lowercase hex MD5 of the file, or null on any error.
	 */
	static String getFileMd5(File file) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		} finally {
			close(in);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}

	private static class ListenerTask extends Task {
		private final DownLoadListener mListener;

		ListenerTask(String url, File file, String md5, DownLoadListener listener) {
			super(url, file, md5);
			mListener = listener;
			// Posted from the constructor, before start launches the thread, so onLoad is queued
			// ahead of any progress or finish callback.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					mListener.onLoad();
				}
			});
		}

		@Override
		void onLoading(final long currentSize, final long totalSize) {
			// Posts one main-thread message per 8192-byte read.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					mListener.onLoading(currentSize, totalSize);
				}
			});
		}

		@Override
		void onFinish(final int result) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// MSG_SUCCESS maps to onSuccess, MSG_CANCEL to onAbort, and any other code to
					// onFailed.
					if (result == MSG_SUCCESS) {
						mListener.onSuccess(mFile.getAbsolutePath());
					} else if (result == MSG_CANCEL) {
						mListener.onAbort();
					} else {
						mListener.onFailed();
					}
				}
			});
		}
	}

	private abstract static class Task implements Runnable {
		final String mUrl;
		final File mFile;
		final String mMd5;
		/**
		 * volatile so the download thread sees a flag set from another thread by pauseDownLoad.
		 */
		volatile boolean mPaused;

		Task(String url, File file, String md5) {
			mUrl = url;
			mFile = file;
			mMd5 = md5;
		}

		abstract void onLoading(long currentSize, long totalSize);

		abstract void onFinish(int result);

		@Override
		public void run() {
			int result;
			// Any exception, including a bad URL or an I/O failure, is reported as MSG_FAILED and
			// never escapes the thread.
			try {
				result = download();
			} catch (Exception e) {
				result = MSG_FAILED;
			}
			// The task leaves sTasks before the result is delivered, so a pause issued during
			// onFinish does not reach it.
			synchronized (sTasks) {
				sTasks.remove(this);
			}
			onFinish(result);
		}

		private int download() throws IOException {
			// For dir/a.apk the data goes to dir/a.apk.tmp, so an interrupted download never
			// leaves a partial file under the final name.
			File tmp = new File(mFile.getPath() + ".tmp");
			mFile.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			// Connect timeout is 10 s and read timeout 30 s; a timeout throws and becomes
			// MSG_FAILED.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(30 * 1000);
			InputStream in = null;
			OutputStream out = null;
			try {
				// Any status other than 200, including a redirect not followed by the connection,
				// fails without creating the temp file.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return MSG_FAILED;
				}
				long total = conn.getContentLength();
				long current = 0;
				in = conn.getInputStream();
				out = new FileOutputStream(tmp);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					// Checked after a read, so the chunk just read is discarded along with the
					// temp file.
					if (mPaused) {
						out.close();
						tmp.delete();
						return MSG_CANCEL;
					}
					out.write(buffer, 0, n);
					current += n;
					onLoading(current, total);
				}
				// Closing flushes the stream before the digest reads the file. The second close in
				// finally has no further effect.
				out.close();
				if (mMd5 != null && mMd5.length() > 0 && !mMd5.equalsIgnoreCase(getFileMd5(tmp))) {
					tmp.delete();
					return MSG_FAILED;
				}
				// An existing target is removed first so the rename can take its name.
				mFile.delete();
				return tmp.renameTo(mFile) ? MSG_SUCCESS : MSG_FAILED;
			} finally {
				close(in);
				close(out);
				conn.disconnect();
			}
		}
	}
}

/*
 * Keeps one ftp4j client per instance and turns FTPToolkit calls into boolean results. Login fills
 * the client field, Upload and Rename return false while it is null, and CloseConnection clears it
 * whatever happens. Exceptions from the toolkit are caught rather than passed on.
 */
package com.hb.net.upload.ftp.tool;

import android.os.Handler;
import android.util.Log;

import it.sauronsoftware.ftp4j.FTPClient;

public class FtpCommon {
	// ftp登录成功消息
	public static final int FTP_LOGIN_SUCCESS = 0xf001;
	// ftp登录失败消息
	public static final int FTP_LOGIN_FAIL = 0xf002;
	private FTPClient client = null;
	public FtpCommon() {
	}

	/**
	 * 检查是否已经连接
	 * 
	 * @return 已连接返回true 否则false
	 */
	public boolean IsConnected() {
		// Only checks that a client was stored; it does not ask the server whether the link is
		// still open.
		if (client != null) {
			Log.d("lwj1", "已连接");
			return true;
		} else {
			Log.d("lwj1", "未连接");
			return false;
		}
	}

	public boolean CloseConnection() {
		try {
			FTPToolkit.closeConnection(client);
		} catch (Exception e) {
			client = null;
		} catch (Throwable e) {
			client = null;
		} finally {
			// The field is cleared even if closing throws, so a later Login starts from null, and
			// the method reports true every time.
			client = null;
		}
		return true;
	}

	/**
	 * 登录ftp
	 * 
	 * @return 登录成功返回true 否则false
	 */
	public boolean Login(String host, int port, String user_name,
			String login_password) {
		try {
			// If the connection attempt throws, the assignment never happens and any earlier
			// client stays in place.
			client = FTPToolkit.makeFtpConnection(host, port, user_name,
					login_password);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 上传文件
	 * 
	 * @param localPath
	 *            :文件路径
	 * @param remote_dir
	 *            :远程路径
	 * @param file_reNmae
	 *            :设置上传后的文件名
	 * @param isUpSaveBreakPoint
	 *            :是否需要保存断点信息
	 * @return 上传成功返回true 否则false
	 */
	public boolean Upload(String localPath, String remote_dir,
			String file_reNmae, boolean isUpSaveBreakPoint, Handler handler) {
		if (client == null)
			return false;

		// Progress starts at 0, and the listener posts updates to the given handler as chunks are
		// sent.
		FtpFile _fileInfo = new FtpFile(localPath, file_reNmae, 0.0f);
		FtpListener _listener = new FtpListener(FTPOptType.UP);
		_listener.SetHandler(handler);
		_listener.SetFtpFile(_fileInfo);
		try {
			FTPToolkit.upload(client, localPath, remote_dir, _listener,
					isUpSaveBreakPoint);
		} catch (Exception e) {
			return false;
		} catch (Throwable e) {
		}
		return true;
	}
	public boolean Rename(String file_from, String file_to) {
		if (client == null)
			return false;
		try {
			FTPToolkit.Rename(client, file_from, file_to);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}

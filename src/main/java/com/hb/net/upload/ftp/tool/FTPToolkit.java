/*
 * Wraps ftp4j for connecting, uploading, renaming and closing. upload assumes a client already
 * logged in through makeFtpConnection, walks or creates the remote folders, then uploads from an
 * optional resume offset. Callers close the connection with closeConnection.
 */
package com.hb.net.upload.ftp.tool;

import java.io.File;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

/**
 * ftp工具：连接、上传（可断点续传）、重命名、关闭
 */
public class FTPToolkit {

	/**
	 * 连接并登录ftp服务器
	 */
	public static FTPClient makeFtpConnection(String host, int port, String username, String password) throws Exception {
		// Connect and login throw on failure, so a returned client is connected and logged in.
		FTPClient client = new FTPClient();
		client.connect(host, port);
		client.login(username, password);
		return client;
	}

	/**
	 * 关闭连接，正在进行的上传随之中止
	 */
	public static void closeConnection(FTPClient client) throws Exception {
		if (client != null && client.isConnected()) {
			client.disconnect(true);
		}
	}

	/**
	 * 上传文件到远程目录（目录逐级创建），保持本地文件名
	 *
	 * @param resume 是否从远程已有的部分续传
	 */
	public static void upload(FTPClient client, String localFile, String remoteFolder, FTPDataTransferListener listener, boolean resume) throws Exception {
		File file = new File(localFile);
		if (!file.isFile()) {
			throw new FTPRuntimeException("本地文件不存在: " + localFile);
		}
		// A leading slash resolves the folders from the root; otherwise they resolve from the
		// client's current directory.
		if (remoteFolder.startsWith("/")) {
			client.changeDirectory("/");
		}
		// Empty segments are skipped: "/a//b" gives "", "a", "", "b", so only a and b are entered.
		for (String dir : remoteFolder.split("/")) {
			if (dir.length() == 0) {
				continue;
			}
			try {
				// A failed change is taken to mean the folder is missing, so it is created and
				// then entered; a second failure propagates.
				client.changeDirectory(dir);
			} catch (Exception e) {
				client.createDirectory(dir);
				client.changeDirectory(dir);
			}
		}
		long restartAt = 0;
		if (resume) {
			try {
				// The remote file's current size becomes the offset. A missing remote file throws
				// and the upload restarts at 0.
				restartAt = client.fileSize(file.getName());
			} catch (Exception e) {
				restartAt = 0;
			}
			// A remote file larger than the local one cannot be its prefix, so the upload starts
			// over.
			if (restartAt > file.length()) {
				restartAt = 0;
			}
		}
		// An FtpListener receives the total and the start offset so it can compute progress from
		// the bytes transferred after the offset.
		if (listener instanceof FtpListener) {
			((FtpListener) listener).SetFileSize(file.length());
			((FtpListener) listener).SetRestartAt(restartAt);
		}
		client.upload(file, restartAt, listener);
	}

	/**
	 * 重命名远程文件
	 */
	public static void Rename(FTPClient client, String from, String to) throws Exception {
		client.rename(from, to);
	}
}

/*
 * Turns ftp4j data-transfer callbacks into progress messages on an Android Handler. Before a
 * transfer, the handler, the file and its total size must be set, plus the resume offset when
 * continuing. Only the transferred callback does anything.
 */
package com.hb.net.upload.ftp.tool;

import android.os.Handler;
import android.os.Message;

import it.sauronsoftware.ftp4j.FTPDataTransferListener;

/**
 * ftp传输监听器
 * 
 * 
 */
public class FtpListener implements FTPDataTransferListener {
	// 文件操作类型
	private FTPOptType optType;
	private Handler mHandler = null; // 消息传递句柄
	private long mRestartAt = 0; // 需要恢复点
	private FtpFile mFileInfo = null; // 需要传输的文件
	private long mFileSize = 0; // 需要传输的文件大小

	/**
	 * ftp传输监听器构造方法
	 * 
	 * 
	 */
	public FtpListener(FTPOptType type) {
		optType = type;
	}

	/***
	 * 设置需要传输的文件
	 * 
	 * @param fileInfo
	 */
	public void SetFtpFile(FtpFile fileInfo) {
		mFileInfo = fileInfo;
	}

	/***
	 * 设置需要传输的文件大小
	 * 
	 * @param size
	 */
	public void SetFileSize(long size) {
		mFileSize = size;
	}

	/**
	 * 设置续传点
	 * 
	 * @param restart
	 */
	public void SetRestartAt(long restart) {
		mRestartAt = restart;
	}

	/***
	 * 设置消息
	 * 
	 * @param handler
	 */
	public void SetHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void transferred(int length) {
		// With no handler, nothing is counted, so the running offset stays put.
		if (mHandler != null) {
			// The resume offset doubles as the running byte count, so the percentage includes
			// bytes already on the server.
			mRestartAt += length;
			Message _msg = new Message();
			_msg.what = FtpMessage.FTPTRANSFER_MSG;
			double percent = mRestartAt;
			percent = 
					percent * 100 / mFileSize;
			// 百分比保留两位小数
			float tempd_f = Math.round((float) percent * 100) / 100.0f;
			// A fresh object per message hands the receiver a snapshot instead of the shared file
			// record.
			FtpFile mFileInfo1 = new FtpFile(mFileInfo.getLocalFileName(),
					mFileInfo.getRemoteFileName(), tempd_f);
			_msg.obj = mFileInfo1;
			mHandler.sendMessage(_msg);
		}
	}

	@Override
	public void completed() {

	}

	@Override
	public void aborted() {

	}

	@Override
	public void failed() {

	}

	@Override
	public void started() {

	}
}

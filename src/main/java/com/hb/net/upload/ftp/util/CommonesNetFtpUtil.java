/*
 * Uploads one local file to an FTP server with Apache Commons Net, optionally resuming a partial
 * remote copy, and reports progress and outcome to an Android Handler. Upload normalizes the host,
 * remote directory and remote name into fields, then schedules a task on a fresh pool. That task
 * runs connect, then upload, which prepares the directory and chooses skip, fresh or append, then
 * uploadFile, which streams bytes and checks the remote size, and finally disconnects. The shared
 * ftpClient, the open stream out and the mStop flag let disconnect or ftpdisconnect, run on
 * another thread, end the copy loop. Message codes are 0xF001 done, 0xF002 progress, 0xF00F
 * failure and 0xF0FF I/O failure.
 */
package com.hb.net.upload.ftp.util;

import android.os.Handler;
import android.os.Message;

import com.hb.net.upload.ftp.tool.FtpFile;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 *
 * 类名:CommonesNetFtpUtil
 */
public class CommonesNetFtpUtil {

	/**
	 * 上传状态
	 */
	public enum UploadStatus {
		/** 创建目录失败 */
		Create_Directory_Fail,
		/** 创建目录成功 */
		Create_Directory_Success,
		/** 全新的文件上传成功 */
		Upload_New_File_Success,
		/** 全新的文件上传失败 */
		Upload_New_File_Failed,
		/** 文件已经存在 */
		File_Exits,
		/** 远程文件大于本地文件文件 */
		Remote_Bigger_Local,
		/** 断点续传成功 */
		Upload_From_Break_Success,
		/** 断点续传失败 */
		Upload_From_Break_Failed,
		/** 删除远程文件失败 */
		Delete_Remote_Faild,
		/** 切换目录失败 */
		Change_Directory_Fail,
	};

	/**
	 * One client is reused for every upload from this instance; connect, upload, the close methods
	 * and Rename all act on it.
	 */
	public FTPClient ftpClient = new FTPClient();
	/**
	 * Stream of the transfer in progress, kept in a field so disconnect and ftpdisconnect can
	 * close it from another thread; null between transfers.
	 */
	private OutputStream out;

	/**
	 * Pool that runs the upload task; replaced on each Upload call, and shut down and cleared by
	 * CloseConnection.
	 */
	private ScheduledExecutorService mftpService;
	private ScheduledFuture socketFuture;
	/**
	 * Created once per instance; CloseConnection runs disconnect on it.
	 */
	private ScheduledExecutorService mftpClose = Executors.newScheduledThreadPool(2);

	//ftp服务器地址
	private String mHost = "";
	//服务器端口
	private int mPort = 0;
	//登录名
	private String mstrUsername = "";
	//登录密码
	private String mstrPassword = "";
	//本地文件名称
	private String mstrLocalFileName = "";
	//远程目录
	private String mstrRemotePath = "";
	//远程文件名称
	private String mstrRename = "";

	//用于发送消息给UI线程
	private Handler mHandler = null;
	//是否断点续传
	private boolean mIsResume = false;
	//是否关闭ftp连接
	private boolean mStop = false;

	public CommonesNetFtpUtil() {
		out = null;
	}

	/**
	 * 启动上传任务
	 * @param host		ftp服务器地址
	 * @param port		服务器端口
	 * @param strUsername	登录名
	 * @param strPassword	登录密码
	 * @param strLocalFileName		本地文件名称
	 * @param strRemotePath	远程目录
	 * @param strRename	远程文件名称
	 * @param isResume	是否断点续传
	 * @param handler	用于发送消息给UI线程
	 */
	public void Upload(String host, int port, String strUsername, String strPassword, String strLocalFileName,
					   final String strRemotePath, String strRename, boolean isResume, Handler handler) {
		mHost = host;
		mPort = port;
		mstrUsername = strUsername;
		mstrPassword = strPassword;
		mstrLocalFileName = strLocalFileName;
		// Cleared because an earlier disconnect leaves it true, which would stop the copy loop
		// before the first write.
		mStop = false;

		//创建一个线程池
		mftpService = Executors.newScheduledThreadPool(2);

		// The extension after the last '.' in the local path is added to the remote name, e.g.
		// local x/data.txt and name report give report.txt.
		int index = strLocalFileName.lastIndexOf('.');
		if (index != -1) {
			mstrRename = strRename + strLocalFileName.substring(index);
		} else {
			mstrRename = strRename;
		}
		//去掉地址中的ftp://前缀
		if (mHost.indexOf("ftp://") != -1) {
			mHost = mHost.substring(6);
		}
		//检查远程文件夹是否合法
		mstrRemotePath = strRemotePath;
		// srart is taken before the trailing slash is added, so both checks see the original text:
		// upload/a gives /upload/a/, /dir gives /dir/, and dir/ gives /dir/.
		int srart = mstrRemotePath.lastIndexOf('/');
		if (srart != mstrRemotePath.length() - 1) {
			mstrRemotePath = mstrRemotePath + '/';
		}
		if (srart != 0) {
			mstrRemotePath = '/' + mstrRemotePath;
		}
		// A name not starting with '/' is made absolute under the directory, e.g. report.txt
		// becomes /upload/a/report.txt.
		if (mstrRename.indexOf('/')!=0) {
			mstrRename = mstrRemotePath + mstrRename;
		}

		mHandler = handler;
		mIsResume = isResume;
		// Scheduled with zero delay and Upload returns at once; the outcome is seen only through
		// Handler messages.
		socketFuture = mftpService.schedule(new Callable() {
			@Override
			public String call() {
				// 连接
				boolean bUpload = false;
				try {
					File file = new File(mstrLocalFileName);
					String fileName = file.getName();
					// Only a successful login leads to upload; a false result falls through to the
					// failure message below.
					if (true == connect(mHost, mPort, mstrUsername, mstrPassword)) {
						UploadStatus flag = upload(mstrLocalFileName, mstrRemotePath, mstrRename, mIsResume);
						// File_Exits counts as success, so resuming against a remote copy of equal
						// size reports done without sending data.
						if (flag == UploadStatus.Upload_From_Break_Success
								|| flag == UploadStatus.Upload_New_File_Success
								|| flag == UploadStatus.File_Exits) {
							bUpload = true;
							if (mHandler != null) {
								Message msg = new Message();
								msg.what = 0xF001;
								FtpFile ftpFile = new FtpFile(mHost, mPort, mstrLocalFileName, mstrRename, 100.0f);
								msg.obj = ftpFile;
								mHandler.sendMessage(msg);
							}
						}
					}
					// 上传
					if (bUpload == false) {
						if (mHandler != null) {
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Message msg = new Message();
							msg.what = 0xF00F;
							FtpFile ftpFile = new FtpFile(mHost, mPort, mstrLocalFileName, mstrRename, 0.00f);
							msg.obj = ftpFile;
							mHandler.sendMessage(msg);
						}
					}
				} catch (NullPointerException e) {
					if (mHandler != null) {
						Message msg = new Message();
						msg.what = 0xF00F;
						FtpFile ftpFile = new FtpFile(mHost, mPort, mstrLocalFileName, mstrRename, 0.00f);
						msg.obj = ftpFile;
						mHandler.sendMessage(msg);
					}
					System.err.println("FTP NullPointerException." );
					e.printStackTrace();
				} catch (IOException e) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if (mHandler != null) {
						Message msg = new Message();
						msg.what = 0xF0FF;
						FtpFile ftpFile = new FtpFile(mHost, mPort, mstrLocalFileName, mstrRename, 0.00f);
						msg.obj = ftpFile;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					if (mHandler != null) {
						Message msg = new Message();
						msg.what = 0xF00F;
						FtpFile ftpFile = new FtpFile(mHost, mPort, mstrLocalFileName, mstrRename, 0.00f);
						msg.obj = ftpFile;
						mHandler.sendMessage(msg);
					}
					System.err.println("FTP ERROR." );
					e.printStackTrace();
				} finally {
					// 断开连接
					if (true == IsConnected()) {
						try {
							disconnect();
						} catch (IOException e) {
						}
					}
				}
				return "taskcancelled!";
			}

		}, 0, TimeUnit.SECONDS);
	}

	/**
	 * 关闭连接线程
	 */
	public void CloseConnection() {
		// The disconnect runs on mftpClose; it sets mStop, which ends the copy loop of a running
		// uploadFile.
		ScheduledFuture closeconnection = mftpClose.schedule(new Callable() {
			@Override
			public String call() {
				try {
					disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return "taskcancelled!";
			}

		}, 0, TimeUnit.SECONDS);
		try {
			// Blocks the caller for two seconds so the close task can run before the upload pool
			// is shut down.
			Thread.sleep(2000);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// When no upload was ever started mftpService is null, so the close future is left
			// alone and nothing is shut down.
			if (mftpService != null) {
				closeconnection.cancel(true);
				mftpService.shutdown();
				mftpService = null;
			}
		}
	}

	/**
	 * Reports false when the client is null or the check throws.
	 */
	public boolean IsConnected() {
		try {
			if (ftpClient != null) {
				return ftpClient.isConnected();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}


	/**
	 * 连接到服务器
	 *
	 * @param host
	 * @param port
	 * @param username
	 * @param password
	 * @return true 连接成功
	 * @throws IOException
	 */
	public boolean connect(String host, int port, String username, String password) throws IOException {
		// Ten-second limits on connecting and on data reads; false means the greeting or login
		// reply was not positive, while network errors propagate as IOException.
		ftpClient.setConnectTimeout(10000);
		ftpClient.setDataTimeout(10000);
		ftpClient.connect(host, port);
		if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
			if (ftpClient.login(username, password)) {
				return FTPReply.isPositiveCompletion(ftpClient.getReplyCode());
			}
		}
		return false;
	}

	/**
	 * 上传文件
	 * @param localFileName			本地文件名称
	 * @param remoteFileName		远程工作目录
	 * @param refilename			上传时重命名名称
	 * @param isResume		是否需要断点续传
	 * @return
	 * @throws IOException
	 */
	public UploadStatus upload(String localFileName, String remoteFileName, String refilename, boolean isResume) throws IOException {
		// Sets passive binary mode, makes sure the directory exists, enters it from the root, then
		// chooses between skipping, a fresh upload and an append.
		UploadStatus uploadStatus = null;
		// 测试连接是否存活
		ftpClient.sendCommand("REST 1");
		ftpClient.sendCommand("REST 0");
		//被动接收模式
		ftpClient.enterLocalPassiveMode();
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		//缓存长度
		ftpClient.setBufferSize(65535);

		// The result of CreateDirecroty is not checked; whether the directory is usable is decided
		// by changeWorkingDirectory below.
		if (remoteFileName.contains("/")) {
			CreateDirecroty(remoteFileName, ftpClient);
		}
		ftpClient.changeWorkingDirectory("/");
		//上传目录转码
		if (!ftpClient.changeWorkingDirectory(new String(remoteFileName.getBytes("GBK"), "iso-8859-1"))) {
			return UploadStatus.Change_Directory_Fail;
		}
		File file = new File(localFileName);
		if (isResume) {
			FTPFile[] files = ftpClient.listFiles(new String(refilename.getBytes("GBK"), "iso-8859-1"));
			// Resume applies only when exactly one entry matches; none or several lead to a fresh
			// upload.
			if (files.length == 1) {
				long remoteSize = files[0].getSize();
				long localSize = file.length();
				// 文件已经存在
				if (remoteSize == localSize) {
					uploadStatus = UploadStatus.File_Exits;
				} else if (remoteSize > localSize) {
					//远程文件 > 本地文件
					uploadStatus = uploadFile(refilename, new File(localFileName), ftpClient, 0);
				} else {
					// 断点续传
					uploadStatus = uploadFile(refilename, file, ftpClient, remoteSize);
					// A failed append is retried once as a full upload after deleting the partial
					// file; if the delete fails the upload stops with Delete_Remote_Faild.
					if (uploadStatus == UploadStatus.Upload_From_Break_Failed) {
						// 删除远程文件名称
						if (!ftpClient.deleteFile(refilename)) {
							return UploadStatus.Delete_Remote_Faild;
						}
						// 重新上传
						uploadStatus = uploadFile(refilename, file, ftpClient, 0);
					}
				}
			} else {
				uploadStatus = uploadFile(refilename, new File(localFileName), ftpClient, 0);
			}
		} else {
			uploadStatus = uploadFile(refilename, new File(localFileName), ftpClient, 0);
		}
		return uploadStatus;
	}

	/**
	 * 重建文件夹
	 * @param remoteDirectory	远程目录
	 * @param client
	 * @return
	 */
	private UploadStatus CreateDirecroty(String remoteDirectory, FTPClient client) {
		UploadStatus status = CommonesNetFtpUtil.UploadStatus.Create_Directory_Success;
		try {
			// 逐级创建上级目录
			for (int i = remoteDirectory.indexOf('/', 1); i > 0; i = remoteDirectory.indexOf('/', i + 1)) {
				client.makeDirectory(remoteDirectory.substring(0, i));
			}
			// 创建目录
			if (client.makeDirectory(remoteDirectory)) {
				System.out.println("make Directory " + remoteDirectory + " succeed");
			} else {
				System.out.println("make Directory " + remoteDirectory + " false");
				status = CommonesNetFtpUtil.UploadStatus.Create_Directory_Fail;
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = CommonesNetFtpUtil.UploadStatus.Create_Directory_Fail;
		}
		return status;
	}

	/**
	 * 上传文件
	 * @param remoteFile	远程上传目录
	 * @param localFile		本地文件流
	 * @param client		
	 * @param remoteSize    上传过程中断时远程文件大小
	 * @return
	 * @throws IOException
	 */
	public UploadStatus uploadFile(String remoteFile, File localFile, FTPClient client, long remoteSize) throws IOException {
		// Socket reads time out after ten seconds, and close lingers up to ten seconds to flush
		// data.
		client.setSoTimeout(10000);
		client.setSoLinger(true, 10);

		UploadStatus status = UploadStatus.Upload_From_Break_Failed;
		// step is one percent of the file, so progress is bytes divided by step; 1,000,000 bytes
		// gives step 10,000, and 40,960 bytes sent gives 4.
		long step = localFile.length() / 100;
		long progress = 0;
		// 文件小于100字节时避免除以0
		if (step == 0) {
			step = 1;
		}
		long localreadbytes = 0L;
		RandomAccessFile raf = new RandomAccessFile(localFile, "r");

		//进入断点续传
		if (remoteSize == 0) {
			out = client.storeFileStream(new String(remoteFile.getBytes("GBK"), "iso-8859-1"));
		} else {
			out = client.appendFileStream(new String(remoteFile.getBytes("GBK"), "iso-8859-1"));
		}

		// The local file is positioned at the remote size so only the missing tail is sent, and
		// the starting percentage is reported once.
		if (remoteSize > 0) {
			//设置断点续传时向流中写入数据开始偏移地址
			client.setRestartOffset(remoteSize);
			progress = remoteSize / step;
			//将文件流中指针移动到指定位置
			raf.seek(remoteSize);
			localreadbytes = remoteSize;
			if (mHandler != null) {
				if (progress != 100) {
					Message msg = new Message();
					msg.what = 0xF002;
					FtpFile ftpFile = new FtpFile(mHost, mPort, mstrLocalFileName, mstrRename, progress);
					msg.obj = ftpFile;
					mHandler.sendMessage(msg);
				}
			}
		}
		//将本地文件流写入到远程
		byte[] bytes = new byte[40 * 1024];
		int c;
		// Stops at end of file or when disconnect or ftpdisconnect sets mStop from another thread,
		// leaving a partial remote file that a later resume can append to.
		while ((c = raf.read(bytes)) != -1&&!mStop) {
			out.write(bytes, 0, c);
			localreadbytes += c;
			//进度条显示
			System.out.println("上传进度:" + progress+"文件大小："+ localreadbytes);
			if (mHandler != null) {
				progress = localreadbytes / step;
				// Exactly 100 is reported as 99; 100 is sent only with the 0xF001 completion
				// message.
				if (progress == 100) {
					progress = 99;
				}
				Message msg = new Message();
				msg.what = 0xF002;
				FtpFile ftpFile = new FtpFile(mHost, mPort, mstrLocalFileName, mstrRename, progress, c, localFile.length(), localreadbytes);
				msg.obj = ftpFile;
				mHandler.sendMessage(msg);
			}

		}
		// Closing the stream ends the data transfer; the local file is closed only on this branch.
		if(out!=null) {
			out.flush();
			raf.close();
			out.close();
		}
		out=null;
		// completePendingCommand reads the server's final reply for the transfer; only then is the
		// remote size compared with the local length.
		client.sendNoOp();
		if (client.completePendingCommand()) {
			FTPFile[] files = client.listFiles(new String(remoteFile.getBytes("GBK"), "iso-8859-1"));
			if (files.length == 1) {
				// A size mismatch leaves the status at its starting value
				// Upload_From_Break_Failed, which the caller treats as failure.
				if (files[0].getSize() == localFile.length()) {
					//刷新后为99%
					if (mHandler != null) {
						Message msg = new Message();
						msg.what = 0xF002;
						FtpFile ftpFile = new FtpFile(mHost, mPort, mstrLocalFileName, mstrRename, 99.00f, c, localFile.length(), localreadbytes);
						msg.obj = ftpFile;
						mHandler.sendMessage(msg);
					}
					status = UploadStatus.Upload_From_Break_Success;
				}
			} else {
				status = UploadStatus.Upload_From_Break_Failed;
			}
		} else {
			status = UploadStatus.Upload_From_Break_Failed;
		}
		return status;
	}

	/**
	 * 断开与远程服务器的连接
	 * @throws IOException
	 */
	public void disconnect() throws IOException {
		if (ftpClient != null) {
			if (ftpClient.isConnected()) {
				try {
					// Set first so a concurrent copy loop stops reading; closing out then ends its
					// transfer.
					mStop = true;

					if (out != null) {
						out.close();
						out = null;
					}
					// The socket is closed in finally even if logout or the stream close throws.
					if (ftpClient.logout()) {
						System.out.println("成功关闭ftp连接" + System.currentTimeMillis());
					}
				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("关闭FTP服务器异常" + System.currentTimeMillis());
				} finally {
					try {
						if (ftpClient.isConnected()) {
							ftpClient.disconnect();
						}
					} catch (IOException e) {
						e.printStackTrace();
						System.out.println("关闭服务器连接异常");
					}
				}
			}
		}
	}

	/**
	 * 断开ftp客户端连接,若上传成功时，ftp连接自动断开
	 */
	public void ftpdisconnect() {
		try {
			// Same stop and stream close as disconnect, but without LOGOUT or a connection check;
			// errors are only logged.
			mStop = true;

			if (out != null) {
				out.close();
				out = null;
			}
			ftpClient.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("关闭服务器连接异常");
		}
	}

	/**
	 * 重命名远程文件
	 * @param oldName		重命名前文件名称
	 * @param newName		重命名后文件名称
	 * @return
	 */
	public boolean Rename(String oldName, String newName) {
		try {
			// Both names get the GBK to ISO-8859-1 conversion used by upload; any exception yields
			// false.
			return ftpClient.rename(new String(oldName.getBytes("GBK"), "iso-8859-1"),
					new String(newName.getBytes("GBK"), "iso-8859-1"));
		} catch (Exception e) {
			return false;
		}
	}
}

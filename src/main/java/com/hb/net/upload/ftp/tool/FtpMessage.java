package com.hb.net.upload.ftp.tool;

/**
 * ftp复制消息结构
 * 
 * 
 */
public class FtpMessage {
	//ftp上传成功消息
	public static final int FTPUPLOADSUCCESS_MSG= 0xf001;
	
	//ftp上传出错消息
	public static final int FTPUPLOADFAIL_MSG= 0xf00f;
	
	//ftp上传出现网络IO错误消息
	public static final int FTPUPLOADIOFAIL_MSG= 0xf0ff;
	
	//ftp传输数据消息
	public static final int FTPTRANSFER_MSG= 0xf002;
}

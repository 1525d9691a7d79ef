package com.hb.net.upload.ftp.tool;

/**
 * FTP操作枚举
 * 
 * 
 */
public enum FTPOptType {
	/**
	 * 上传
	 */
	UP("上传"),

	/**
	 * 下载
	 */
	DOWN("下载"),

	/**
	 * 浏览
	 */
	LIST("浏览"),

	/**
	 * 删除文件
	 */
	DELFILE("删除文件"),

	/**
	 * 删除文件夹
	 */
	DELFOD("删除文件夹"),
	
	/**
	 * 重名
	 */
	RENAME("重名");

	// 定义私有变量
	private String optname;

	/**
	 * Each constant passes its own label text, and the label is never changed after that.
	 */
	private FTPOptType(String _optname) {
		optname = _optname;
	}

	// 普通方法
	public String getOptname() {
		// Returns the label, for display only.
		return optname;
	}
}

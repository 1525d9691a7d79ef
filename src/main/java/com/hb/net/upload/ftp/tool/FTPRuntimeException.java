/*
 * Unchecked exception for FTP failures that can carry a description string separate from the usual
 * message and cause; the description stays empty unless a constructor sets it.
 */
package com.hb.net.upload.ftp.tool;

/**
 * 实现FTP运行时异常类
 *
 */
public class FTPRuntimeException extends RuntimeException {

    private String m_describe = "";        // 错误描述

    public FTPRuntimeException() {
    }

    /**
     * Stores the text only as the description; nothing is passed to the superclass, so getMessage
     * has no message.
     */
    public FTPRuntimeException(String describe) {
        m_describe = describe;
    }

    public FTPRuntimeException(String describe, Throwable cause) {
        super(describe, cause);
    }

    public FTPRuntimeException(String describe, Throwable cause, String toStr) {
        super(describe, cause);
        m_describe = toStr;
    }

    public FTPRuntimeException(Throwable cause) {
        super(cause);
    }

    public String getDescribe(){
        return m_describe;
    }
}

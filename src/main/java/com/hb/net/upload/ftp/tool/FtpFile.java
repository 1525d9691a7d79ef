/*
 * Plain record describing one file transfer: local and remote names, progress percentage, server
 * host and port, sizes in bytes, plus a flow value, a free tag and a resource id. It holds no
 * logic. The three constructors fill different subsets of fields and every field has a setter, so
 * any field not given stays at its default until set.
 */
package com.hb.net.upload.ftp.tool;

/**
 * 实现ftp文件类
 * 
 */
public class FtpFile {

    private String localFileName = "";
    private String remoteFileName = "";
    /**
     * In progress messages built by FtpListener this holds a percentage rounded to two decimals,
     * such as 33.37.
     */
    private float transferPercent = 0;
    private String host = "";
    private int port = 0;
    private int flow = 0;
    private long filesize = 0;
    private long uploadedsize = 0;
    /**
     * Caller-owned attachment, null until setTag is called.
     */
    private Object tag;

    public FtpFile(String host, int port, String localFileName, String remoteFileName, float transferPercent) {
        this.host = host;
        this.port = port;
        this.localFileName = localFileName;
        this.remoteFileName = remoteFileName;
        this.transferPercent = transferPercent;
    }

    public FtpFile(String host, int port, String localFileName, String remoteFileName, float transferPercent, int flow, long filesize, long uploadedsize) {
        this.host = host;
        this.port = port;
        this.localFileName = localFileName;
        this.remoteFileName = remoteFileName;
        this.transferPercent = transferPercent;
        // Going through the setter has the same effect as the direct assignments around it.
        this.setFlow(flow);
        this.filesize = filesize;
        this.uploadedsize = uploadedsize;
    }

    /**
     * Form used for uploads and progress snapshots; host stays empty, and port, flow and both
     * sizes stay 0.
     */
    public FtpFile(String localFileName, String remoteFileName, float transferPercent) {
        this.localFileName = localFileName;
        this.remoteFileName = remoteFileName;
        this.transferPercent = transferPercent;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public String getRemoteFileName() {
        return remoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        this.remoteFileName = remoteFileName;
    }

    public float getTransferPercent() {
        return transferPercent;
    }

    public void setTransferPercent(float transferPercent) {
        this.transferPercent = transferPercent;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return this.host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return this.port;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public int getFlow() {
        return this.flow;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public long getFilesize() {
        return this.filesize;
    }

    public void setUploadedsize(long uploadedsize) {
        this.uploadedsize = uploadedsize;
    }

    public long getUploadedsize() {
        return this.uploadedsize;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Unlike the other string fields, this one starts as null rather than an empty string.
     */
    private String resourceId;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}

package com.hb.studycontrol.net.model.study;

import java.io.Serializable;

public class PlayModel implements Serializable {
    // 课件类型 scorm/cou/video
    private String typeName;
    // 课件地址
    private String url;
    // 防盗链 url
    private String md5Url;
    // 本地保存路径
    private String localPath;

    public String getTypeName() {
        if (typeName == null)
            typeName = "";
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns null until setUrl is called, because only the setter handles null here.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        if (url == null)
            url = "";
        this.url = url.indexOf("http://") < 0 && url.indexOf("https://") < 0 ? "http://" + url : url;
    }

    public String getMd5Url() {
        if (md5Url == null)
            md5Url = "";
        return md5Url;
    }

    public void setMd5Url(String md5Url) {
        if (md5Url == null)
            md5Url = "";
        this.md5Url = md5Url.indexOf("http://") < 0 && md5Url.indexOf("https://") < 0 ? "http://" + md5Url : md5Url;
    }

    public String getLocalPath() {
        if (localPath == null)
            localPath = "";
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

}

/*
 * Holds one playable source: a type name, a media URL, an md5 URL and a local path. Both URL
 * setters force a scheme prefix.
 */
package com.hb.weex.net.model.video;

import java.io.Serializable;

public class PlayModel implements Serializable {
    private String typeName;
    private String url;
    private String md5Url;
    private String localPath;

    public String getTypeName() {
        if (typeName == null) {
            typeName = "";
        }
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUrl() {
        // Has no default, so this returns null until setUrl is called.
        return url;
    }

    public void setUrl(String url) {
        if (url == null) {
            url = "";
        }
        if (url.indexOf("http://") < 0 && url.indexOf("https://") < 0) {
            url = "http://" + url;
        }
        this.url = url;
    }

    public String getMd5Url() {
        if (md5Url == null) {
            md5Url = "";
        }
        return md5Url;
    }

    public void setMd5Url(String md5Url) {
        if (md5Url == null) {
            md5Url = "";
        }
        this.md5Url = ((0 > md5Url.indexOf("http://") && 0 > md5Url.indexOf("https://")) ? ("http://"+md5Url):(md5Url));
    }

    public String getLocalPath() {
        if (localPath == null) {
            localPath = "";
        }
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}

/*
 * Records whether a notice has been read, one T_MESSAGE row per saved object, keyed by noticeId.
 * The read flag is an int that stays 0 until set; the code here gives no meaning to its values.
 */
package com.hb.weex.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 通知消息的已读状态
 */
@Table(name = "T_MESSAGE")
public class DBMessage extends Model {

    @Column(name = "noticeId")
    private String noticeId;

    /**
     * The column is named "read"; renaming it would stop rows already saved under it from being
     * read back.
     */
    @Column(name = "read")
    private int read;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }
}

/*
 * Stores notice messages in the local SQLite store via ActiveAndroid, keyed by noticeId. Saving
 * inserts only if absent, read state changes through an update query, and failures are logged and
 * turned into false or an empty list.
 */
package com.hb.weex.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.hb.weex.sqlite.model.DBMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {

    public static List<DBMessage> findDBExamById(String noticeId) {
        try {

            // Returns every row with this noticeId, newest first. saveDBExam keeps the count per
            // id at one when all inserts go through it.
            List<DBMessage> cards = new Select()
                    .from(DBMessage.class)
                    .where("noticeId = ? ", noticeId)
                    .orderBy("Id desc")
                    .execute();

            return cards;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * 存入数据库
     */
    public static boolean saveDBExam(DBMessage examModel) {
        try {
            List<DBMessage> cards = new Select()
                    .from(DBMessage.class)
                    .where("noticeId = ?", examModel.getNoticeId())
                    .orderBy("Id desc")
                    .execute();
            // When a row with the same noticeId exists, the new model is not saved and its fields
            // are not merged, yet the method still returns true. For example, saving notice "7"
            // twice leaves the first copy.
            if (cards == null || cards.size() <= 0) {
                examModel.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 根据noticeId更新已读状态
     *
     * @param noticeId
     * @return
     */
    public static boolean updateDBMessage(String noticeId, int readIndex) {
        try {
            // Sets read to the given index on every row with that noticeId. Zero matching rows
            // still returns true.
            new Update(DBMessage.class).set("read = ?", readIndex).where("noticeId = ?", noticeId).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 根据noticeId删除DBMessage
     *
     * @param noticeId
     */
    public static void deleteByUserId(String noticeId) {

        try {
            new Delete()
                    .from(DBMessage.class)
                    .where("noticeId = ?", noticeId)
                    .execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}

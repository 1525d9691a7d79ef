/*
 * Static helpers over the DBPopQuestion table. The save method clears every stored row and then
 * inserts the given entity; the find method returns the newest row for a user and courseware pair;
 * the delete method removes that pair's rows. Each method catches and prints exceptions instead of
 * throwing them.
 */
package com.hb.paper.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.hb.paper.sqlite.model.DBPopQuestion;

import java.util.List;

/**
 * @Description: 提交单个问题 DB 结果
 */
public class PopQuestionDao {

    /**
     * 保存提交单个问题结果
     *
     * @param entity
     * @return
     */
    public static boolean saveDBPopQuestion(DBPopQuestion entity) {

        try {

            // The full read is only used to decide whether to clear the table, so any earlier row
            // for any user or courseware is removed before the save.
            List<DBPopQuestion> list = new Select().from(DBPopQuestion.class).orderBy("Id desc").execute();
            if (list != null && list.size() > 0) {
                // delete all
                new Delete().from(DBPopQuestion.class).execute();
            }

            entity.save();

            // False is returned only when the select, delete or save threw.
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static DBPopQuestion findDBPopQuestionByCourseWareId(String userId, String courseWareId) {

        DBPopQuestion tempDbQuestionEntity = null;

        try {

            // With Id desc ordering, element 0 is the newest matching row; the loop picks that
            // same element on every pass.
            List<DBPopQuestion> list = new Select().from(DBPopQuestion.class).where("userId = ? and courseWareId = ? ", userId, courseWareId).orderBy("Id desc").execute();
            if (list != null) {

                for (int i = 0; i < list.size(); i++) {
                    tempDbQuestionEntity = list.get(0);
                }

            }

            // When nothing matches, a new unsaved DBPopQuestion is returned; null comes back only
            // if the query threw.
            tempDbQuestionEntity = (tempDbQuestionEntity == null) ? new DBPopQuestion() : tempDbQuestionEntity;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tempDbQuestionEntity;
    }


    public static void deleteByCourseWareId(String userId, String courseWareId) {

        // A null user id skips the delete, while a null courseWareId is still passed to the query.
        if (userId == null) return;
        try {
            new Delete().from(DBPopQuestion.class).where("userId = ? and courseWareId = ? ", userId, courseWareId).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}

/*
 * Keeps platform records in the local SQLite store with ActiveAndroid, queried by companyId and
 * ordered by Id descending so the newest row comes first. Saving replaces any earlier row for the
 * same company, and lookups turn failures into an empty list or null.
 */
package com.hb.weex.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.hb.weex.sqlite.model.DBPlatform;

import java.util.ArrayList;
import java.util.List;

public class PlatformDao {

    /**
     * 根据companyId查询DBPlatform列表
     *
     * @param companyId
     * @return
     */
    public static List<DBPlatform> findDBPlatformByCompanyId(String companyId) {
        try {

            List<DBPlatform> cards = new Select()
                    .from(DBPlatform.class)
                    .where("companyId = ? ", companyId)
                    .orderBy("Id desc")
                    .execute();

            return cards;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * 获取数据库中最后一个PlatformModel数据
     *
     * @return
     */
    public static DBPlatform getLastPlatform() {
        try {
            List<DBPlatform> cards = new Select()
                    .from(DBPlatform.class)
                    .orderBy("Id desc")
                    .execute();
            // Null means either an empty table or a query failure.
            if (cards.size() > 0) {
                return cards.get(0);
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存平台信息,先删除相同companyId的旧数据
     */
    public static boolean saveDBPlatform(DBPlatform account) {
        try {
            List<DBPlatform> cards = new Select()
                    .from(DBPlatform.class)
                    .where("companyId = ? ", Long.valueOf(account.getCompanyId()))
                    .orderBy("Id desc")
                    .execute();

            if (cards != null && cards.size() > 0) {
                //删除旧的companyId
                new Delete().from(DBPlatform.class).where("companyId = ?", Long.valueOf(account.getCompanyId())).execute();
            }

            // If save throws after the delete has run, the company's old row is already gone and
            // false is returned.
            account.save();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * 根据companyId删除DBPlatform
     *
     * @param companyId
     */
    public static void deleteByCompanyId(String companyId) {

        try {
            // The id is bound as given, without the Long parsing used in saveDBPlatform, and a
            // failed delete is only logged.
            new Delete()
                    .from(DBPlatform.class)
                    .where("companyId = ?", companyId)
                    .execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}

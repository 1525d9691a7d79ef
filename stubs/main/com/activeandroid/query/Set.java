/*
 * Replacement for ActiveAndroid's Set clause (ActiveAndroid is not served by any registry): the
 * SET and WHERE parts of an UPDATE on a Model class's table, run by execute().
 */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Set {

    private final Class<? extends Model> mType;
    private final String mSet;
    private final List<Object> mArgs = new ArrayList<Object>();
    private final StringBuilder mWhere = new StringBuilder();

    Set(Class<? extends Model> type, String set, Object... args) {
        mType = type;
        mSet = set;
        mArgs.addAll(Arrays.asList(args));
    }

    public Set where(String where, Object... args) {
        From.appendWhere(mWhere, where);
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        String sql = "UPDATE " + ActiveAndroid.getTableName(mType) + " SET " + mSet + mWhere;
        ActiveAndroid.getDatabase(mType).execSQL(sql, mArgs.toArray());
    }
}

/*
 * Replacement for ActiveAndroid's From clause (ActiveAndroid is not served by any registry): the
 * table, WHERE and ORDER BY of a Select or Delete on a Model class, run by execute(),
 * executeSingle() or count().
 */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class From {

    private final Class<? extends Model> mType;
    private final String mVerb;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<Object>();
    private String mOrderBy;

    From(Class<? extends Model> type, String verb) {
        mType = type;
        mVerb = verb;
    }

    public From where(String where, Object... args) {
        appendWhere(mWhere, where);
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /** Runs the query: the rows read for a Select, null for a Delete. */
    public <T extends Model> List<T> execute() {
        return run(null);
    }

    public <T extends Model> T executeSingle() {
        List<T> list = run(" LIMIT 1");
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Loads every row and counts them, while ActiveAndroid runs SELECT COUNT(*); on a Delete this
     * deletes the rows and returns 0.
     */
    public int count() {
        List<Model> list = execute();
        return list == null ? 0 : list.size();
    }

    private <T extends Model> List<T> run(String limit) {
        String sql = mVerb + ActiveAndroid.getTableName(mType) + mWhere
                + (mOrderBy != null ? " ORDER BY " + mOrderBy : "") + (limit != null ? limit : "");
        if (mVerb.startsWith("DELETE")) {
            ActiveAndroid.getDatabase(mType).execSQL(sql, mArgs.toArray());
            return null;
        }
        String[] args = new String[mArgs.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(mArgs.get(i));
        }
        return ActiveAndroid.query(mType, sql, args);
    }

    static void appendWhere(StringBuilder where, String clause) {
        where.append(where.length() == 0 ? " WHERE (" : " AND (").append(clause).append(')');
    }
}

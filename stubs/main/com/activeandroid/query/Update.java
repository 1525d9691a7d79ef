/*
 * Replacement for ActiveAndroid's Update query (ActiveAndroid is not served by any registry):
 * new Update(C.class).set(sql, args...).where(sql, args...).execute() changes rows of C's table.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Update {

    private final Class<? extends Model> mType;

    public Update(Class<? extends Model> type) {
        mType = type;
    }

    public Set set(String set, Object... args) {
        return new Set(mType, set, args);
    }
}

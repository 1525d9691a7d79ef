/*
 * Replacement for ActiveAndroid's Delete query (ActiveAndroid is not served by any registry):
 * new Delete().from(C.class)[.where(...)].execute() removes rows of C's table.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> type) {
        return new From(type, "DELETE FROM ");
    }
}

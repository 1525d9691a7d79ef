/*
 * Replacement for ActiveAndroid's Select query (ActiveAndroid is not served by any registry):
 * new Select().from(C.class)... reads rows of C's table as C objects.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public From from(Class<? extends Model> type) {
        return new From(type, "SELECT * FROM ");
    }
}

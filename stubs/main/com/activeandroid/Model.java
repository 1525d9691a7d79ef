/*
 * Replacement for ActiveAndroid's Model (ActiveAndroid is not served by any registry): a row of
 * the class's table. save() inserts the row or updates it by its id, delete() removes it.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

public abstract class Model {

    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : ActiveAndroid.getColumnFields(getClass())) {
                Object v = f.get(this);
                String column = ActiveAndroid.getColumnName(f);
                if (v == null) {
                    values.putNull(column);
                } else if (v instanceof Boolean) {
                    values.put(column, (Boolean) v ? 1 : 0);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(column, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(column, ((Number) v).longValue());
                } else {
                    // A field that holds another Model is saved here as its toString() text, and
                    // load() never reads it back; ActiveAndroid stores the Id of that row instead.
                    values.put(column, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = ActiveAndroid.getTableName(getClass());
        // Unlike ActiveAndroid, neither the insert nor the update sends a content-change
        // notification for the table.
        if (mId == null) {
            mId = ActiveAndroid.getDatabase(getClass()).insert(table, null, values);
        } else {
            ActiveAndroid.getDatabase(getClass()).update(table, values, "Id = ?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        ActiveAndroid.getDatabase(getClass()).delete(ActiveAndroid.getTableName(getClass()), "Id = ?",
                new String[]{String.valueOf(mId)});
    }

    /** Fills this object from the current row of a query on its table. */
    final void load(Cursor cursor) throws IllegalAccessException {
        mId = cursor.getLong(cursor.getColumnIndex("Id"));
        for (Field f : ActiveAndroid.getColumnFields(getClass())) {
            int i = cursor.getColumnIndex(ActiveAndroid.getColumnName(f));
            Class<?> t = f.getType();
            if (i < 0 || cursor.isNull(i)) {
                if (!t.isPrimitive()) {
                    f.set(this, null);
                }
            } else if (t == String.class) {
                f.set(this, cursor.getString(i));
            } else if (t == int.class || t == Integer.class) {
                f.set(this, cursor.getInt(i));
            } else if (t == long.class || t == Long.class) {
                f.set(this, cursor.getLong(i));
            } else if (t == double.class || t == Double.class) {
                f.set(this, cursor.getDouble(i));
            } else if (t == float.class || t == Float.class) {
                f.set(this, cursor.getFloat(i));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(this, cursor.getInt(i) != 0);
            }
        }
    }
}

/*
 * Replacement for ActiveAndroid (not served by any registry): a small object store on a real
 * SQLite database (android.database.sqlite), with only the members the code calls. initialize()
 * opens the app's database; each Model class gets its table (an "Id" key plus one column per
 * @Column field) when it is first used.
 */
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {

    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteDatabase sDatabase;
    private static final Set<Class<?>> sCreated = new HashSet<Class<?>>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (sDatabase != null) {
            sDatabase.close();
        }
        sDatabase = context.getApplicationContext().openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        sCreated.clear();
    }

    /** The database, with the table of the given Model class created if missing. */
    public static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
        }
        if (sCreated.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : getColumnFields(type)) {
                sql.append(", ").append(getColumnName(f)).append(' ').append(sqlType(f.getType()));
            }
            sDatabase.execSQL(sql.append(')').toString());
        }
        return sDatabase;
    }

    /** Runs a SELECT on the table of a Model class and returns its rows as objects of that class. */
    @SuppressWarnings("unchecked")
    public static <T extends Model> List<T> query(Class<? extends Model> type, String sql, String[] args) {
        Cursor cursor = getDatabase(type).rawQuery(sql, args);
        try {
            List<T> list = new ArrayList<T>();
            while (cursor.moveToNext()) {
                T row = (T) type.newInstance();
                row.load(cursor);
                list.add(row);
            }
            return list;
        } catch (InstantiationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        } finally {
            cursor.close();
        }
    }

    public static String getTableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    static List<Field> getColumnFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static String getColumnName(Field f) {
        String name = f.getAnnotation(Column.class).name();
        return name.length() > 0 ? name : f.getName();
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == double.class || t == float.class || t == Double.class || t == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }
}

/*
 * Stand-in for LitePal's LitePal class (the LitePal library is not served by any registry here).
 * Only the members this app calls are here: where(...).order(...).find, findAll, deleteAll,
 * saveAll, updateAll and max, plus what LitePalSupport.save/saveOrUpdate need.
 * Beans are stored in the app's own SQLite database file (android.database.sqlite), one table per
 * bean class named after the class, one column per non-static, non-transient field of type int,
 * long, boolean, float, double or String that is not marked @Column(ignore = true), and the bean's
 * "id" field as the auto-numbered primary key. Conditions are the SQL fragments the callers pass,
 * with their values bound as parameters.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LitePal {
    /**
     * The file name and version 1 are fixed here, while LitePal reads them from litepal.xml and
     * upgrades tables when that version rises. Here onUpgrade does nothing, and CREATE TABLE IF
     * NOT EXISTS never adds columns to a table that already exists.
     */
    private static final String DB_NAME = "easycontrol.db";
    private static Context helperContext;
    private static SQLiteOpenHelper helper;
    private static final Set<String> tables = new HashSet<>();

    /** A query started by where(); order() is optional. */
    public static class Query {
        private final String[] conditions;
        private String orderBy;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public Query order(String column) {
            orderBy = column;
            return this;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return query(modelClass, conditions, orderBy);
        }
    }

    /** The database in the application's context; opened again after a close. */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            helperContext = context;
            tables.clear();
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        // Rows come back ordered by id here, while LitePal's findAll adds no ordering of its own.
        return query(modelClass, new String[0], "id");
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String table = table(modelClass);
        return getDatabase().delete(table, selection(conditions), selectionArgs(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        String table = table(modelClass);
        return getDatabase().update(table, values, selection(conditions), selectionArgs(conditions));
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (T bean : collection) {
                save(db, bean);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public static <T> T max(Class<?> modelClass, String columnName, Class<T> columnType) {
        String table = table(modelClass);
        try (Cursor cursor = getDatabase().rawQuery("SELECT MAX(\"" + columnName + "\") FROM " + table, null)) {
            cursor.moveToFirst();
            return (T) read(cursor, 0, columnType);
        }
    }

    /**
     * Used by LitePalSupport.saveOrUpdate: updates every row matching the conditions with the bean's
     * values and gives the bean the first row's id, or saves it as a new row when none matches.
     */
    public static boolean saveOrUpdate(LitePalSupport bean, String... conditions) {
        List<? extends LitePalSupport> found = where(conditions).find(bean.getClass());
        if (found.isEmpty()) {
            return saveAll(Collections.singletonList(bean));
        }
        updateAll(bean.getClass(), values(bean), conditions);
        Field id = idField(bean.getClass());
        try {
            if (id != null) id.set(bean, id.get(found.get(0)));
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    /** A bean with an id above 0 updates its row (or is stored under that id); else it gets a new id. */
    private static void save(SQLiteDatabase db, LitePalSupport bean) {
        String table = table(bean.getClass());
        ContentValues values = values(bean);
        Field idField = idField(bean.getClass());
        try {
            long id = idField == null ? 0 : ((Number) idField.get(bean)).longValue();
            if (id > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
                return;
            }
            if (id > 0) values.put("id", id);
            id = db.insertOrThrow(table, null, values);
            if (idField != null && idField.getType() == int.class) idField.setInt(bean, (int) id);
            else if (idField != null) idField.setLong(bean, id);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy) {
        String table = table(modelClass);
        List<Field> fields = fields(modelClass);
        Field idField = idField(modelClass);
        if (idField != null) fields.add(idField);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = getDatabase().query(table, null, selection(conditions),
                selectionArgs(conditions), null, null, orderBy)) {
            while (cursor.moveToNext()) {
                T bean = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) field.set(bean, read(cursor, index, field.getType()));
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    /** The table of a bean class, created on first use. */
    private static synchronized String table(Class<?> modelClass) {
        SQLiteDatabase db = getDatabase();
        String name = modelClass.getSimpleName().toLowerCase(Locale.ROOT);
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return name;
    }

    /** Stored fields, without the id. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                Column column = field.getAnnotation(Column.class);
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || (column != null && column.ignore())
                        || sqlType(field.getType()) == null || field.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equalsIgnoreCase("id") && !Modifier.isStatic(field.getModifiers())
                        && (field.getType() == int.class || field.getType() == long.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static String sqlType(Class<?> type) {
        // Boxed fields such as Integer, and Date or byte[] fields, get no column here and are
        // neither saved nor read back, though LitePal stores them.
        if (type == int.class || type == long.class || type == boolean.class) return "INTEGER";
        if (type == float.class || type == double.class) return "REAL";
        return type == String.class ? "TEXT" : null;
    }

    private static ContentValues values(LitePalSupport bean) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(bean.getClass())) {
                Object value = field.get(bean);
                String name = field.getName();
                if (value instanceof Integer) values.put(name, (Integer) value);
                else if (value instanceof Long) values.put(name, (Long) value);
                else if (value instanceof Boolean) values.put(name, (Boolean) value);
                else if (value instanceof Float) values.put(name, (Float) value);
                else if (value instanceof Double) values.put(name, (Double) value);
                else values.put(name, (String) value);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        return cursor.getString(index);
    }

    private static String selection(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] selectionArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}

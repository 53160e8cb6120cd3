/*
 * Maps plain Java objects to SQLite tables. tableName and columns derive the schema by reflection,
 * database opens the one shared database and creates a model's table on first use, values turns an
 * object into ContentValues, and query turns rows back into new objects. find, findAll, deleteAll
 * and FluentQuery all pass a where clause and its string arguments in one array, with the clause
 * first. initialize must have run once before any call reaches database. Every query and delete
 * goes through database, so the table exists before it is used.
 */
package com.meltavan.yyyfb.depend.sdk.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltavan.yyyfb.depend.sdk.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The store behind LitePal: one SQLite table per model class (its simple name), with the column
 * "id" and one column per public instance field of type String, int, long, boolean, float or
 * double. Tables are made the first time a class is used. Conditions are a where clause with "?"
 * placeholders followed by their values.
 */
public class Operator {

    private static final String DB_NAME = "depend_sdk.db";
    /**
     * Set once by initialize and never replaced; shared by all models.
     */
    private static SQLiteOpenHelper helper;
    /**
     * Names of tables already created in this process, so the CREATE statement runs at most once
     * per table per process; it is only touched inside the synchronized database method.
     */
    private static final Set<String> tables = new HashSet<>();

    public static synchronized void initialize(Context context) {
        if (helper != null) return;
        // The application context keeps the helper from holding an activity. The version is 1 and
        // onCreate and onUpgrade are empty because tables are created on demand in database.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase database(Class<?> modelClass) {
        if (helper == null) throw new IllegalStateException("LitePal.initialize(context) has not been called");
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = tableName(modelClass);
        // add returns false for a table already seen, which skips the CREATE. Because of IF NOT
        // EXISTS, a table kept from an earlier run keeps the columns it had.
        if (tables.add(table)) {
            // Example: a class Note with public String title and public int count gives CREATE
            // TABLE IF NOT EXISTS note (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, count
            // INTEGER).
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    public static String tableName(Class<?> modelClass) {
        // The simple name is lowercased, so classes with the same simple name in different
        // packages share one table.
        return modelClass.getSimpleName().toLowerCase();
    }

    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        // getFields returns public fields only, inherited ones included; LitePalSupport's
        // baseObjId is private and so never becomes a column.
        for (Field field : modelClass.getFields()) {
            // Static fields are left out, as are fields of any other type, such as a boxed
            // Integer, since sqlType gives "" for them.
            if (!Modifier.isStatic(field.getModifiers()) && !sqlType(field.getType()).isEmpty()) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        // boolean is stored as 1 or 0 (see values).
        if (type == int.class || type == long.class || type == boolean.class) return "INTEGER";
        if (type == float.class || type == double.class) return "REAL";
        return "";
    }

    /** The field values of model; with skipDefaults, null and 0 / false are left out. */
    public static ContentValues values(Object model, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                // Only String fields can be null here: every other column type is a primitive, and
                // field.get boxes it.
                if (value == null) {
                    if (!skipDefaults) values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    // With skipDefaults, false is left out, so updateAll never writes false into a
                    // column.
                    if (!skipDefaults || (Boolean) value) values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    // The comparison is done on the double value, so 0, 0L and 0.0 all count as
                    // default; for example, an int of -1 is kept.
                    if (!skipDefaults || ((Number) value).doubleValue() != 0) {
                        if (value instanceof Float || value instanceof Double) {
                            values.put(field.getName(), ((Number) value).doubleValue());
                        } else {
                            values.put(field.getName(), ((Number) value).longValue());
                        }
                    }
                } else {
                    // Only String reaches this branch, because columns admits no other object
                    // type.
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        SQLiteDatabase db = database(modelClass);
        // conditions[0] is the clause and the rest are its arguments. For example, {"count > ? and
        // title = ?", "3", "a"} gives that clause with args {"3", "a"}, and a one-element array
        // gives a clause with no arguments.
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        List<T> list = new ArrayList<>();
        // The null projection reads every column. The cursor is closed even when mapping a row
        // throws.
        try (Cursor cursor = db.query(tableName(modelClass), null, where, args, null, null, orderBy, limit)) {
            List<Field> fields = columns(modelClass);
            while (cursor.moveToNext()) {
                // The model class needs an accessible no-argument constructor; otherwise the
                // reflection error is rethrown as IllegalStateException.
                T model = modelClass.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    // A column missing from the table (index < 0) or NULL in the row leaves the
                    // field at the value the constructor gave it.
                    if (index < 0 || cursor.isNull(index)) continue;
                    Class<?> type = field.getType();
                    if (type == String.class) field.set(model, cursor.getString(index));
                    else if (type == int.class) field.setInt(model, cursor.getInt(index));
                    else if (type == long.class) field.setLong(model, cursor.getLong(index));
                    else if (type == boolean.class) field.setBoolean(model, cursor.getInt(index) != 0);
                    else if (type == float.class) field.setFloat(model, cursor.getFloat(index));
                    else if (type == double.class) field.setDouble(model, cursor.getDouble(index));
                }
                // The row id reaches LitePalSupport models this way, so a later save updates this
                // row instead of inserting a new one.
                if (model instanceof LitePalSupport) {
                    ((LitePalSupport) model)
                            .assignBaseObjId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                }
                list.add(model);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    public static <T> List<T> findAll(Class<T> modelClass, boolean isEager, long... ids) {
        // With no ids, every row is returned.
        if (ids == null || ids.length == 0) return query(modelClass, null, null, null);
        StringBuilder where = new StringBuilder("id in (");
        String[] conditions = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = where.append(")").toString();
        return query(modelClass, conditions, null, null);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, new String[]{"id = ?", String.valueOf(id)}, null, null);
        // Returns null when no row has that id.
        return list.isEmpty() ? null : list.get(0);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        // A null where deletes every row of the table; the return value is the number of rows
        // deleted.
        return database(modelClass).delete(tableName(modelClass), where, args);
    }

    /**
     * Each shortcut starts a new FluentQuery with one step already set.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery limit(int value) {
        return new FluentQuery().limit(value);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }
}

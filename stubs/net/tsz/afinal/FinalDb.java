/*
 * On the first call for a bean class, checkTable builds the table from the fields that fields
 * collects up the class chain, and the table name is remembered so each instance creates it once.
 * Save leaves out an integer id of 0, so SQLite's AUTOINCREMENT assigns one, and a row with an id
 * already stored is replaced through CONFLICT_REPLACE. Reading back needs a no-argument
 * constructor and maps each column by field name, and a null column leaves the field at its
 * default.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Small replacement of the afinal library's object store FinalDb, which no registry serves, over
 * Android's SQLite. Only the members the app calls. A bean's table is made from its fields of plain
 * types (strings, numbers, booleans); a field named "id" is the primary key, and saving a bean whose
 * key is already stored replaces the row.
 */
public class FinalDb {
    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<>();

    private FinalDb(Context context, String dbName) {
        db = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static FinalDb create(Context context, String dbName) {
        return new FinalDb(context, dbName);
    }

    public void save(Object entity) {
        Class<?> clazz = entity.getClass();
        checkTable(clazz);
        ContentValues values = new ContentValues();
        for (Field field : fields(clazz)) {
            Object value;
            try {
                value = field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value == null || ("id".equals(field.getName()) && isInteger(field.getType()) && ((Number) value).longValue() == 0)) {
                continue;
            }
            if (value instanceof Boolean) {
                values.put(field.getName(), (Boolean) value ? 1 : 0);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(field.getName(), ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(field.getName(), ((Number) value).longValue());
            } else {
                values.put(field.getName(), value.toString());
            }
        }
        db.insertWithOnConflict(table(clazz), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteById(Class<?> clazz, Object id) {
        checkTable(clazz);
        db.delete(table(clazz), "id = ?", new String[]{String.valueOf(id)});
    }

    public <T> T findById(Object id, Class<T> clazz) {
        checkTable(clazz);
        List<T> list = query(clazz, "SELECT * FROM " + table(clazz) + " WHERE id = ?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** The rows matching the where clause; args fill its "?" placeholders. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String... args) {
        checkTable(clazz);
        String sql = "SELECT * FROM " + table(clazz);
        if (strWhere != null && strWhere.length() > 0) {
            sql += " WHERE " + strWhere;
        }
        return query(clazz, sql, args);
    }

    public void deleteByWhere(Class<?> clazz, String strWhere, String... args) {
        checkTable(clazz);
        db.delete(table(clazz), strWhere, args);
    }

    private <T> List<T> query(Class<T> clazz, String sql, String[] args) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                T bean = clazz.getDeclaredConstructor().newInstance();
                for (Field field : fields(clazz)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(bean, cursor.getString(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(bean, cursor.getInt(index) != 0);
                    } else if (type == int.class || type == Integer.class) {
                        field.set(bean, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(bean, cursor.getLong(index));
                    } else if (type == float.class || type == Float.class) {
                        field.set(bean, cursor.getFloat(index));
                    } else {
                        field.set(bean, cursor.getDouble(index));
                    }
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private void checkTable(Class<?> clazz) {
        String table = table(clazz);
        if (tables.contains(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        boolean first = true;
        for (Field field : fields(clazz)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            Class<?> type = field.getType();
            sql.append(field.getName()).append(type == String.class ? " TEXT" : isInteger(type) || type == boolean.class || type == Boolean.class ? " INTEGER" : " REAL");
            if ("id".equals(field.getName())) {
                sql.append(isInteger(type) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        db.execSQL(sql.append(")").toString());
        tables.add(table);
    }

    private static String table(Class<?> clazz) {
        return clazz.getName().replace('.', '_').replace('$', '_');
    }

    private static boolean isInteger(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                Class<?> type = field.getType();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                if (type == String.class || type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        return list;
    }
}

// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: a small ORM on
// android.database.sqlite. A class is a table named after it; its fields are columns, except static
// ones and those marked @Transient; "id" is an auto-increment integer key.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Opens a new DbUtils on each call, whereas xUtils 2 keeps one instance per database name and
     * returns it again for later calls with that name.
     */
    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            Field idField = table(entity.getClass()).getDeclaredField("id");
            idField.setAccessible(true);
            Number id = (Number) idField.get(entity);
            ContentValues values = new ContentValues();
            for (Field field : columns(entity.getClass())) {
                if (field != idField || (id != null && id.longValue() != 0)) {
                    put(values, field.getName(), field.get(entity));
                }
            }
            long rowId = db.insertWithOnConflict(tableName(entity.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (id == null || id.longValue() == 0) {
                idField.set(entity, idField.getType() == Long.class || idField.getType() == long.class ? (Object) rowId : (Object) (int) rowId);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        for (Object entity : entities) {
            saveOrUpdate(entity);
        }
    }

    public void delete(Object entity) throws DbException {
        try {
            Field idField = table(entity.getClass()).getDeclaredField("id");
            idField.setAccessible(true);
            db.delete(tableName(entity.getClass()), "id = ?", new String[]{String.valueOf(idField.get(entity))});
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            db.delete(tableName(table(entityType)), null, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector);
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = table(selector.getEntityType());
        List<T> list = new ArrayList<T>();
        try {
            Cursor cursor = db.rawQuery(selector.toSql(tableName(type)), selector.getArgs());
            try {
                while (cursor.moveToNext()) {
                    Object entity = type.getDeclaredConstructor().newInstance();
                    for (Field field : columns(type)) {
                        field.set(entity, read(cursor, cursor.getColumnIndexOrThrow(field.getName()), field.getType()));
                    }
                    list.add((T) entity);
                }
            } finally {
                cursor.close();
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
        return list;
    }

    private Class<?> table(Class<?> type) {
        if (tables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + tableName(type) + "\" (");
            for (Field field : columns(type)) {
                sql.append(sql.charAt(sql.length() - 1) == '(' ? "" : ", ").append('"').append(field.getName()).append("\" ")
                        .append("id".equals(field.getName()) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return type;
    }

    private static String tableName(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
                    && field.getAnnotation(Transient.class) == null) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        return t == double.class || t == Double.class || t == float.class || t == Float.class ? "REAL" : "INTEGER";
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Number && !(value instanceof Double || value instanceof Float)) {
            values.put(key, ((Number) value).longValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).doubleValue());
        } else {
            values.put(key, value.toString());
        }
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (c.isNull(i)) {
            return t.isPrimitive() ? (t == boolean.class ? (Object) false : (Object) 0) : null;
        }
        if (t == String.class) {
            return c.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        }
        return c.getDouble(i);
    }
}

// Working replacement of LiteOrm's SQLiteHelper for this app: only the members the app calls.
package com.litesuits.orm.db.assit;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.litesuits.orm.db.DataBaseConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Opens the database and runs LiteOrm's operations on it. Each entity's table is created (and
 * missing columns added) the first time the entity class is used. All values are bound as
 * parameters. SQL errors are logged and reported as -1 or 0 rows, like LiteOrm does.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    /** Told when the database file has an older version than DataBaseConfig.dbVersion. */
    public interface OnUpdateListener {
        void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private static final String TAG = "LiteOrm";

    private final DataBaseConfig config;
    private final Set<Class<?>> checkedTables = new HashSet<Class<?>>();

    public SQLiteHelper(DataBaseConfig config) {
        super(config.context, config.dbName, null, config.dbVersion);
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created when an entity class is first used.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (config.onUpdateListener != null) {
            config.onUpdateListener.onUpdate(db, oldVersion, newVersion);
        }
    }

    /** Inserts the entity, replacing a row with the same key; returns the row id or -1. */
    public long save(Object entity) {
        try {
            return saveOne(database(entity.getClass()), entity);
        } catch (SQLException e) {
            Log.e(TAG, "save failed", e);
            return -1;
        }
    }

    /** Saves all entities in one transaction; returns how many were saved. */
    public int save(Collection<?> entities) {
        if (entities == null || entities.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = database(entities.iterator().next().getClass());
        int count = 0;
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                database(entity.getClass());
                if (saveOne(db, entity) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "save failed", e);
            count = 0;
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /** Updates the row with the entity's key; returns the number of rows changed. */
    public int update(Object entity, int conflictAlgorithm) {
        try {
            return updateOne(database(entity.getClass()), entity, conflictAlgorithm);
        } catch (SQLException e) {
            Log.e(TAG, "update failed", e);
            return 0;
        }
    }

    /** Updates all entities by key in one transaction; returns the number of rows changed. */
    public int update(Collection<?> entities) {
        if (entities == null || entities.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = database(entities.iterator().next().getClass());
        int count = 0;
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                database(entity.getClass());
                count += updateOne(db, entity, SQLiteDatabase.CONFLICT_NONE);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "update failed", e);
            count = 0;
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /** Deletes the row with the entity's key. */
    public int delete(Object entity) {
        EntityTable table = EntityTable.of(entity.getClass());
        requireKey(table);
        String key = table.keyValue(entity);
        if (key == null) {
            return 0;
        }
        return delete(entity.getClass(), EntityTable.quote(table.key.column) + "=?",
                new Object[]{key});
    }

    public int delete(WhereBuilder where) {
        return delete(where.getTableClass(), where.getWhere(), where.getWhereArgs());
    }

    public int deleteAll(Class<?> type) {
        return delete(type, null, null);
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> type = builder.getQueryClass();
        EntityTable table = EntityTable.of(type);
        ArrayList<T> result = new ArrayList<T>();
        String sql = "SELECT * FROM " + EntityTable.quote(table.name) + where(builder.getWhere());
        String[] args = stringArgs(builder.getWhereArgs());
        log(sql, args);
        Cursor cursor = null;
        try {
            cursor = database(type).rawQuery(sql, args);
            while (cursor.moveToNext()) {
                result.add(type.cast(table.readRow(cursor)));
            }
        } catch (SQLException e) {
            Log.e(TAG, "query failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public long queryCount(Class<?> type) {
        EntityTable table = EntityTable.of(type);
        String sql = "SELECT COUNT(*) FROM " + EntityTable.quote(table.name);
        log(sql, null);
        try {
            return DatabaseUtils.longForQuery(database(type), sql, null);
        } catch (SQLException e) {
            Log.e(TAG, "queryCount failed", e);
            return 0;
        }
    }

    private long saveOne(SQLiteDatabase db, Object entity) {
        EntityTable table = EntityTable.of(entity.getClass());
        if (table.needsGeneratedKey(entity)) {
            log("INSERT INTO " + table.name, null);
            long rowId = db.insertOrThrow(EntityTable.quote(table.name), null,
                    table.toValues(entity, false));
            table.setGeneratedKey(entity, rowId);
            return rowId;
        }
        log("INSERT OR REPLACE INTO " + table.name, null);
        return db.insertWithOnConflict(EntityTable.quote(table.name), null,
                table.toValues(entity, true), SQLiteDatabase.CONFLICT_REPLACE);
    }

    private int updateOne(SQLiteDatabase db, Object entity, int conflictAlgorithm) {
        EntityTable table = EntityTable.of(entity.getClass());
        requireKey(table);
        String key = table.keyValue(entity);
        if (key == null) {
            return 0;
        }
        String where = EntityTable.quote(table.key.column) + "=?";
        log("UPDATE " + table.name + " WHERE " + where, new String[]{key});
        return db.updateWithOnConflict(EntityTable.quote(table.name), table.toValues(entity, true),
                where, new String[]{key}, conflictAlgorithm);
    }

    private int delete(Class<?> type, String where, Object[] args) {
        EntityTable table = EntityTable.of(type);
        String sql = "DELETE FROM " + EntityTable.quote(table.name) + where(where);
        log(sql, args);
        SQLiteStatement statement = null;
        try {
            statement = database(type).compileStatement(sql);
            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, args[i]);
                }
            }
            return statement.executeUpdateDelete();
        } catch (SQLException e) {
            Log.e(TAG, "delete failed", e);
            return 0;
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /** The writable database, with the entity's table created and complete. */
    private SQLiteDatabase database(Class<?> type) {
        SQLiteDatabase db = getWritableDatabase();
        synchronized (checkedTables) {
            if (!checkedTables.contains(type)) {
                EntityTable table = EntityTable.of(type);
                String create = table.createTableSql();
                log(create, null);
                db.execSQL(create);
                Set<String> existing = new HashSet<String>();
                Cursor cursor = db.rawQuery("PRAGMA table_info(" + EntityTable.quote(table.name)
                        + ")", null);
                try {
                    int nameIndex = cursor.getColumnIndexOrThrow("name");
                    while (cursor.moveToNext()) {
                        existing.add(cursor.getString(nameIndex).toLowerCase());
                    }
                } finally {
                    cursor.close();
                }
                for (EntityTable.Property property : table.properties) {
                    if (property != table.key
                            && !existing.contains(property.column.toLowerCase())) {
                        String alter = table.addColumnSql(property);
                        log(alter, null);
                        db.execSQL(alter);
                    }
                }
                checkedTables.add(type);
            }
        }
        return db;
    }

    private static void requireKey(EntityTable table) {
        if (table.key == null) {
            throw new IllegalArgumentException(table.type.getName()
                    + " has no primary key (@PrimaryKey or a field named id)");
        }
    }

    private static String where(String where) {
        return where == null || where.trim().length() == 0 ? "" : " WHERE " + where;
    }

    private static String[] stringArgs(Object[] args) {
        if (args == null || args.length == 0) {
            return null;
        }
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                throw new IllegalArgumentException("null where argument " + (i + 1)
                        + ": use IS NULL in the clause instead");
            }
            strings[i] = arg instanceof Boolean ? (((Boolean) arg) ? "1" : "0") : arg.toString();
        }
        return strings;
    }

    private void log(String sql, Object[] args) {
        if (config.debugged) {
            Log.d(TAG, args == null ? sql : sql + " " + Arrays.toString(args));
        }
    }
}

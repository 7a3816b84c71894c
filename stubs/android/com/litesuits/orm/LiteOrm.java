// Working replacement of LiteOrm's LiteOrm for this app: only the members the app calls.
package com.litesuits.orm;

import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLiteHelper;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stores plain Java objects in SQLite, one table per entity class (see the annotations in
 * com.litesuits.orm.db.annotation). Entities need a constructor without arguments.
 */
public final class LiteOrm {

    private final SQLiteHelper helper;

    private LiteOrm(DataBaseConfig config) {
        helper = new SQLiteHelper(config);
    }

    /** Opens (creating if needed) the database described by config. */
    public static LiteOrm newSingleInstance(DataBaseConfig config) {
        if (config == null || config.context == null || config.dbName == null) {
            throw new IllegalArgumentException("DataBaseConfig needs a context and a dbName");
        }
        return new LiteOrm(config);
    }

    /**
     * Inserts the entity, or replaces the row with the same key. An auto-increment key that is
     * 0 gets the new row id. Returns the row id, or -1 on failure.
     */
    public long save(Object entity) {
        return helper.save(entity);
    }

    /** Saves every entity in one transaction; returns how many were saved. */
    public <T> int save(Collection<T> collection) {
        return helper.save(collection);
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        return helper.query(builder);
    }

    /** All rows of the class's table. */
    public <T> ArrayList<T> query(Class<T> type) {
        return helper.query(new QueryBuilder<T>(type));
    }

    public long queryCount(Class<?> type) {
        return helper.queryCount(type);
    }

    /** Deletes the rows matching the where clause; returns how many. */
    public int delete(WhereBuilder where) {
        return helper.delete(where);
    }

    /** Deletes the row with the entity's key; returns how many rows were deleted. */
    public int delete(Object entity) {
        return helper.delete(entity);
    }

    public <T> int deleteAll(Class<T> type) {
        return helper.deleteAll(type);
    }

    /** Updates all columns of the row with the entity's key; returns how many rows changed. */
    public int update(Object entity, ConflictAlgorithm conflictAlgorithm) {
        int algorithm = conflictAlgorithm == ConflictAlgorithm.Replace
                ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_NONE;
        return helper.update(entity, algorithm);
    }

    /** Updates every entity by its key in one transaction; returns how many rows changed. */
    public <T> int update(Collection<T> collection) {
        return helper.update(collection);
    }
}

// Working replacement of LiteOrm's QueryBuilder for this app: only the members the app calls.
package com.litesuits.orm.db.assit;

/** A SELECT on one entity class's table, optionally filtered by a WHERE clause. */
public class QueryBuilder<T> {

    private final Class<T> queryClass;
    private String where;
    private Object[] whereArgs;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    /** SQL condition with ? placeholders, e.g. "bookId=?"; the arguments are bound to them in order. */
    public QueryBuilder<T> where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    Class<T> getQueryClass() {
        return queryClass;
    }

    String getWhere() {
        return where;
    }

    Object[] getWhereArgs() {
        return whereArgs;
    }
}

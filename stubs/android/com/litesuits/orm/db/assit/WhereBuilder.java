// Working replacement of LiteOrm's WhereBuilder for this app: only the members the app calls.
package com.litesuits.orm.db.assit;

/** A WHERE clause on one entity class's table (used for deletes). */
public class WhereBuilder {

    private final Class<?> tableClass;
    private String where;
    private Object[] whereArgs;

    private WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    /** SQL condition with ? placeholders; the arguments are bound to them in order. */
    public WhereBuilder where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    Class<?> getTableClass() {
        return tableClass;
    }

    String getWhere() {
        return where;
    }

    Object[] getWhereArgs() {
        return whereArgs;
    }
}

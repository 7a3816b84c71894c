// Working replacement of LiteOrm's AssignType for this app: only the members the app calls.
package com.litesuits.orm.db.enums;

/** How a primary key gets its value. */
public enum AssignType {
    /** An int/long key filled by SQLite when it is 0 (or null) on save, and written back to the entity. */
    AUTO_INCREMENT,
    /** The entity sets the key itself; saving an existing key replaces that row. */
    BY_MYSELF
}

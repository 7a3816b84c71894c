// Working replacement of LiteOrm's ConflictAlgorithm for this app: only the members the app calls.
package com.litesuits.orm.db.model;

/** What an update does when it violates a constraint. */
public enum ConflictAlgorithm {
    /** Rows that conflict with the updated row are deleted first (UPDATE OR REPLACE). */
    Replace
}

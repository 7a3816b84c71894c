// Working replacement of LiteOrm's DataBaseConfig for this app: only the members the app calls.
package com.litesuits.orm.db;

import android.content.Context;

import com.litesuits.orm.db.assit.SQLiteHelper;

/** Where the database lives and how it is opened. */
public class DataBaseConfig {

    public final Context context;
    /** A file name in the app's database directory, or an absolute path. */
    public final String dbName;
    /** Logs every SQL statement when true. */
    public boolean debugged;
    public int dbVersion = 1;
    /** Told when the database is opened with a higher dbVersion than it was created with; may be null. */
    public SQLiteHelper.OnUpdateListener onUpdateListener;

    public DataBaseConfig(Context context, String dbName) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.dbName = dbName;
    }
}

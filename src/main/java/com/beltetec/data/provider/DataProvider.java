package com.beltetec.data.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.beltetec.data.DataConstants;
import com.beltetec.framework.util.Logger;

/**
 * Routes each URI to a database. URIs matching "urlcache" use downloadHelper, and every other URI
 * uses pushHelper (push.db).
 */
public class DataProvider extends ContentProvider {
	private final int uriType = 1;
	private UriMatcher uriMatcher;
	private SQLiteOpenHelper downloadHelper;
	private SQLiteOpenHelper pushHelper;
	public static String authority = "com.beltetec.topdata.Settings";
	private static String tag = "MMProvider";

	/**
	 * Runs the base per-row inserts inside one transaction. It commits only when the returned
	 * count equals the number of rows; otherwise the whole batch rolls back. An empty array
	 * commits with 0.
	 */
	public int bulkInsert(Uri paramUri,
			ContentValues[] paramArrayOfContentValues) {
		SQLiteDatabase localSQLiteDatabase;
		if (uriMatcher.match(paramUri) == uriType) {

			localSQLiteDatabase = downloadHelper.getWritableDatabase();

		} else {
			localSQLiteDatabase = pushHelper.getWritableDatabase();
		}
		localSQLiteDatabase.beginTransaction();
		int i;
		try {
			i = super.bulkInsert(paramUri, paramArrayOfContentValues);
			if (i == paramArrayOfContentValues.length)
				localSQLiteDatabase.setTransactionSuccessful();
		} finally {
			localSQLiteDatabase.endTransaction();
		}
		return i;
	}

	public int delete(Uri paramUri, String paramString, String[] paramArrayOfString) {
		UriParams localUriAndSelection = new UriParams(paramUri, paramString,
				paramArrayOfString);
		SQLiteDatabase localSQLiteDatabase;
		if (uriMatcher.match(paramUri) == uriType) {
			localSQLiteDatabase = downloadHelper.getWritableDatabase();
		} else {
			localSQLiteDatabase = pushHelper.getWritableDatabase();
		}
		int i = localSQLiteDatabase.delete(localUriAndSelection.table,
				localUriAndSelection.selection,
				localUriAndSelection.selectionArgs);
		// Observers are notified only when rows actually changed.
		if (i > 0)
			getContext().getContentResolver().notifyChange(paramUri, null);
		return i;
	}

	public String getType(Uri paramUri) {
		UriParams localUriAndSelection = new UriParams(paramUri, null,
				null);
		if (TextUtils.isEmpty(localUriAndSelection.selection))
			return "vnd.android.cursor.dir/" + localUriAndSelection.table;
		return "vnd.android.cursor.item/" + localUriAndSelection.table;
	}

	/**
	 * Accepts only one-segment URIs. Returns null when the insert yields no positive row id.
	 * Otherwise it returns the URI with the id appended and notifies observers of it.
	 */
	public Uri insert(Uri paramUri, ContentValues paramContentValues) {
		UriParams localUriAndSelection = new UriParams(paramUri);
		SQLiteDatabase localSQLiteDatabase;
		if (uriMatcher.match(paramUri) == uriType) {
			localSQLiteDatabase = downloadHelper.getWritableDatabase();
		} else {
			localSQLiteDatabase = pushHelper.getWritableDatabase();
		}
		long l = localSQLiteDatabase.insert(localUriAndSelection.table, null,
				paramContentValues);
		Uri localUri;
		if (l <= 0L)
			localUri = null;
		else {
			localUri = ContentUris.withAppendedId(paramUri, l);
			getContext().getContentResolver().notifyChange(localUri, null);
		} 
		return localUri;
	}

	public boolean onCreate() {
		// Replaces the static default with an authority derived from the package. A package p
		// becomes p.Settings, and the global download URI is built from it.
		authority = getContext().getPackageName() + ".Settings";
		DataConstants.downloadUri = Uri.parse("content://" + authority + "/download");
		DataConstants.filesDir = getContext().getFilesDir().getPath() + "/";
		Logger.debug(tag, "call onCreate threadid=" + android.os.Process.myTid());
		pushHelper = new PushDbHelper(getContext());
		// -1 is UriMatcher.NO_MATCH for the root.
		uriMatcher = new UriMatcher(-1);
		uriMatcher.addURI(authority, "urlcache", uriType);
		return true;
	}

	public Cursor query(Uri paramUri, String[] paramArrayOfString1,
			String paramString1, String[] paramArrayOfString2,
			String paramString2) {
		UriParams localUriAndSelection = new UriParams(paramUri, paramString1,
				paramArrayOfString2);
		SQLiteQueryBuilder localSQLiteQueryBuilder = new SQLiteQueryBuilder();
		localSQLiteQueryBuilder.setTables(localUriAndSelection.table);
		// Strict mode wraps the selection in parentheses and verifies it before running the query.
		localSQLiteQueryBuilder.setStrict(true);
		SQLiteDatabase localSQLiteDatabase;
		if (uriMatcher.match(paramUri) == uriType) {
			localSQLiteDatabase = downloadHelper.getReadableDatabase();
		} else {
			localSQLiteDatabase = pushHelper.getReadableDatabase();
		}
		Cursor localCursor = localSQLiteQueryBuilder.query(localSQLiteDatabase,
				paramArrayOfString1, localUriAndSelection.selection,
				localUriAndSelection.selectionArgs, null, null, paramString2);
		// Lets cursors from this URI observe the notifyChange calls made by insert, update and
		// delete.
		if (localCursor != null)
			localCursor.setNotificationUri(getContext().getContentResolver(),
					paramUri);
		return localCursor;
	}

	public int update(Uri paramUri, ContentValues paramContentValues,
			String paramString, String[] paramArrayOfString) {
		UriParams localUriAndSelection = new UriParams(paramUri, paramString,
				paramArrayOfString);
		SQLiteDatabase localSQLiteDatabase;
		if (uriMatcher.match(paramUri) == uriType) {
			localSQLiteDatabase = downloadHelper.getWritableDatabase();
		} else {
			localSQLiteDatabase = pushHelper.getWritableDatabase();
		}
		int i = localSQLiteDatabase.update(localUriAndSelection.table,
				paramContentValues, localUriAndSelection.selection,
				localUriAndSelection.selectionArgs);
		if (i > 0)
			getContext().getContentResolver().notifyChange(paramUri, null);
		return i;
	}

	static final class UriParams {
		public final String table;
		public final String selection;
		public final String[] selectionArgs;

		/**
		 * Used by insert. Only a table URI with exactly one segment is allowed.
		 */
		UriParams(Uri paramUri) {
			if (paramUri.getPathSegments().size() != 1)
				throw new IllegalArgumentException("Invalid URI: " + paramUri);
			table = tableOf(paramUri);
			selection = null;
			selectionArgs = null;
		}

		private static String tableOf(Uri paramUri) {
			String name = paramUri.getPathSegments().get(0);
			// The name is placed into SQL unquoted, so it must be a plain identifier. A value like
			// "download;" is rejected.
			if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]*"))
				throw new IllegalArgumentException("Invalid URI: " + paramUri);
			return name;
		}

		UriParams(Uri paramUri, String paramString,
				String[] paramArrayOfString) {
			if (paramUri.getPathSegments().size() == 1) {
				table = tableOf(paramUri);
				selection = paramString;
				selectionArgs = paramArrayOfString;
			} else {
				// An id URI must have exactly two segments, and the caller's selection must be
				// empty. parseId throws if the last segment is not a number.
				if (paramUri.getPathSegments().size() != 2)
					throw new IllegalArgumentException("Invalid URI: " + paramUri);
				if (!TextUtils.isEmpty(paramString))
					throw new UnsupportedOperationException(
							"WHERE clause not supported: " + paramUri);
				table = tableOf(paramUri);
				selection = "_id=" + ContentUris.parseId(paramUri);
				selectionArgs = null;
			}
		}
	}

	/**
	 * Opens push.db at schema version 1 and creates the download table on first open.
	 */
	private static final class PushDbHelper extends SQLiteOpenHelper {
		private int version = 1;
		private Context context;
		private String[] tags;

		PushDbHelper(Context context) {
			super(context, "push.db", null, 1);
			this.context = context;
			tags = new String[] { "PushSDK" };
		}

		public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
			Logger.info("------------------" + tag, "create--------------------------------");
			// IF NOT EXISTS keeps this from failing when the table is already present.
			paramSQLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS download(_id INTEGER PRIMARY KEY,order_url TEXT,url TEXT,fileName TEXT,localfile TEXT,filelength LONG,startoffset LONG,state INTEGER,time LONG,type INTEGER DEFAULT 0,basktask TEXT,authentic INTEGER,resource_type INTEGER DEFAULT 0,resource_subtype INTEGER DEFAULT 0,notification BOOLEAN DEFAULT false,tasktype INTEGER,failcount INTEGER,failreason TEXT,packagename TEXT,versioncode INTEGER DEFAULT 0,extends BLOB);");
		}

		public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase,
				int paramInt1, int paramInt2) {
		}
	}
}

/*
 * A ContentProvider that exposes SQLite tables by URI. The first path segment names the table, and
 * an optional second segment gives a row id, which UriParams turns into an `_id` selection. URIs
 * matching the registered "urlcache" path go to downloadHelper, and every other URI goes to the
 * push.db helper. Inserts, updates and deletes that change rows notify the resolver, and query
 * cursors watch their URI, so observers refresh after changes. onCreate must run first, because it
 * builds the matcher and the push helper that every other method uses.
 */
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

public class DataProvider extends ContentProvider {
	/**
	 * Match code for the "urlcache" path; any URI that doesn't match it is served by pushHelper.
	 */
	private final int uriType = 1;
	private UriMatcher uriMatcher;
	private SQLiteOpenHelper downloadHelper;
	private SQLiteOpenHelper pushHelper;
	public static String authority = "com.beltetec.topdata.Settings";
	private static String tag = "MMProvider";

	/**
	 * The default bulkInsert calls insert once per value; wrapping it in one transaction on the
	 * chosen database batches those writes.
	 */
	public int bulkInsert(Uri uri,
			ContentValues[] values) {
		SQLiteDatabase db;
		if (uriMatcher.match(uri) == uriType) {

			db = downloadHelper.getWritableDatabase();

		} else {
			db = pushHelper.getWritableDatabase();
		}
		db.beginTransaction();
		int count;
		try {
			count = super.bulkInsert(uri, values);
			// The transaction commits only when the reported count equals the number of values;
			// otherwise endTransaction rolls it back.
			if (count == values.length)
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		UriParams uriParams = new UriParams(uri, selection,
				selectionArgs);
		SQLiteDatabase db;
		if (uriMatcher.match(uri) == uriType) {
			db = downloadHelper.getWritableDatabase();
		} else {
			db = pushHelper.getWritableDatabase();
		}
		int count = db.delete(uriParams.table,
				uriParams.selection,
				uriParams.selectionArgs);
		if (count > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	public String getType(Uri uri) {
		UriParams uriParams = new UriParams(uri, null,
				null);
		// A one-segment URI leaves the selection as the null `where`, so it is a collection type.
		// For example, /download gives "vnd.android.cursor.dir/download" and /download/5 gives
		// "vnd.android.cursor.item/download".
		if (TextUtils.isEmpty(uriParams.selection))
			return "vnd.android.cursor.dir/" + uriParams.table;
		return "vnd.android.cursor.item/" + uriParams.table;
	}

	public Uri insert(Uri uri, ContentValues values) {
		// This constructor accepts only a single-segment table URI, so inserting into a row URI
		// throws IllegalArgumentException.
		UriParams uriParams = new UriParams(uri);
		SQLiteDatabase db;
		if (uriMatcher.match(uri) == uriType) {
			db = downloadHelper.getWritableDatabase();
		} else {
			db = pushHelper.getWritableDatabase();
		}
		long rowId = db.insert(uriParams.table, null,
				values);
		Uri itemUri;
		// SQLiteDatabase.insert returns -1 on failure, so no item URI is built or notified in that
		// case.
		if (rowId <= 0L)
			itemUri = null;
		else {
			itemUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(itemUri, null);
		} 
		return itemUri;
	}

	public boolean onCreate() {
		// The authority is derived from the package name and overwrites the static default. It
		// must be set before downloadUri and the matcher are built from it.
		authority = getContext().getPackageName() + ".Settings";
		DataConstants.downloadUri = Uri.parse("content://" + authority + "/download");
		DataConstants.filesDir = getContext().getFilesDir().getPath() + "/";
		Logger.debug(tag, "call onCreate threadid=" + android.os.Process.myTid());
		pushHelper = new PushDbHelper(getContext());
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Only this one path is registered, so all other paths fall to the push database in each
		// method.
		uriMatcher.addURI(authority, "urlcache", uriType);
		return true;
	}

	public Cursor query(Uri uri, String[] projection,
			String selection, String[] selectionArgs,
			String sortOrder) {
		UriParams uriParams = new UriParams(uri, selection,
				selectionArgs);
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables(uriParams.table);
		// In strict mode the builder checks the selection on its own before running the full
		// query.
		queryBuilder.setStrict(true);
		SQLiteDatabase db;
		if (uriMatcher.match(uri) == uriType) {
			db = downloadHelper.getReadableDatabase();
		} else {
			db = pushHelper.getReadableDatabase();
		}
		Cursor cursor = queryBuilder.query(db,
				projection, uriParams.selection,
				uriParams.selectionArgs, null, null, sortOrder);
		// The cursor is registered on the request URI, so the notifyChange calls in insert, update
		// and delete reach its observers.
		if (cursor != null)
			cursor.setNotificationUri(getContext().getContentResolver(),
					uri);
		return cursor;
	}

	public int update(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		UriParams uriParams = new UriParams(uri, selection,
				selectionArgs);
		SQLiteDatabase db;
		if (uriMatcher.match(uri) == uriType) {
			db = downloadHelper.getWritableDatabase();
		} else {
			db = pushHelper.getWritableDatabase();
		}
		int count = db.update(uriParams.table,
				values, uriParams.selection,
				uriParams.selectionArgs);
		if (count > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Splits a content URI into a table name and a WHERE clause with its arguments.
	 */
	static final class UriParams {
		public final String table;
		public final String selection;
		public final String[] selectionArgs;

		UriParams(Uri uri) {
			if (uri.getPathSegments().size() != 1)
				throw new IllegalArgumentException("Invalid URI: " + uri);
			table = tableOf(uri);
			selection = null;
			selectionArgs = null;
		}

		private static String tableOf(Uri uri) {
			String name = uri.getPathSegments().get(0);
			// Only a plain identifier (a letter or underscore, then letters, digits or
			// underscores) is accepted, because this name is spliced directly into SQL.
			if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]*"))
				throw new IllegalArgumentException("Invalid URI: " + uri);
			return name;
		}

		UriParams(Uri uri, String where,
				String[] whereArgs) {
			if (uri.getPathSegments().size() == 1) {
				table = tableOf(uri);
				selection = where;
				selectionArgs = whereArgs;
			} else {
				// Row URIs take exactly two segments, and a caller-supplied WHERE is rejected so
				// that it can't widen the id filter.
				if (uri.getPathSegments().size() != 2)
					throw new IllegalArgumentException("Invalid URI: " + uri);
				if (!TextUtils.isEmpty(where))
					throw new UnsupportedOperationException(
							"WHERE clause not supported: " + uri);
				table = tableOf(uri);
				// The id comes from the last segment; for example, /download/7 gives table
				// "download" and selection "_id=7". A non-numeric id makes parseId throw
				// NumberFormatException.
				selection = "_id=" + ContentUris.parseId(uri);
				selectionArgs = null;
			}
		}
	}

	private static final class PushDbHelper extends SQLiteOpenHelper {
		private int version = 1;
		private Context context;
		private String[] tags;

		PushDbHelper(Context context) {
			// Opens push.db at schema version 1.
			super(context, "push.db", null, 1);
			this.context = context;
			tags = new String[] { "PushSDK" };
		}

		public final void onCreate(SQLiteDatabase db) {
			Logger.info("------------------" + tag, "create--------------------------------");
			// `IF NOT EXISTS` keeps this statement harmless if the table is already present.
			db.execSQL("CREATE TABLE  IF NOT EXISTS download(_id INTEGER PRIMARY KEY,order_url TEXT,url TEXT,fileName TEXT,localfile TEXT,filelength LONG,startoffset LONG,state INTEGER,time LONG,type INTEGER DEFAULT 0,basktask TEXT,authentic INTEGER,resource_type INTEGER DEFAULT 0,resource_subtype INTEGER DEFAULT 0,notification BOOLEAN DEFAULT false,tasktype INTEGER,failcount INTEGER,failreason TEXT,packagename TEXT,versioncode INTEGER DEFAULT 0,extends BLOB);");
		}

		/**
		 * With the version fixed at 1, this is never reached, and no migration exists.
		 */
		public final void onUpgrade(SQLiteDatabase db,
				int oldVersion, int newVersion) {
		}
	}
}

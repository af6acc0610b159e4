package com.solsatra.android.GAND.GloftGT2M;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class KeyProvider extends ContentProvider {
	private static final UriMatcher uriMatcher;
	public static final Uri CONTENT_URI;
	private static final int KEYS = 1;

	private SharingDbHelper dbHelper;

	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		int matcherValue = uriMatcher.match(uri);

		SQLiteDatabase db;

		db = dbHelper.getWritableDatabase();
		int affectedRows = 0;

		switch (matcherValue) {
		case KEYS:
			affectedRows = db.delete("glshare", where,
					selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);

		return affectedRows;
	}

	@Override
	public String getType(Uri uri) {
		int matcherValue = uriMatcher.match(uri);
		String typeString = null;
		switch (matcherValue) {
		case KEYS:
			typeString = "vnd.android.cursor.dir/mt-key";
			break;
		default:
			typeString = null;
		}

		return typeString;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowID = 0;
		Uri rowUri = null;
		int match = uriMatcher.match(uri);

		switch (match) {
		case KEYS:
			SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();

			rowID = writableDatabase.insert("glshare", null,
					values);

			if (rowID > 0) {
				rowUri = ContentUris.withAppendedId(uri, rowID);
			} else {
				throw new SQLException("Failed to insert row into " + uri);
			}

			break;
		default:
			throw new IllegalArgumentException("Invalid URI for insert");
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return rowUri;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new SharingDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String projection[], String where,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables("glshare");

		int match = uriMatcher.match(uri);

		switch (match) {
		case KEYS:
			break;
		default:
			throw new IllegalArgumentException("Unknown URI");
		}

		Cursor queryResults = queryBuilder.query(dbHelper.getReadableDatabase(),
				projection, where, selectionArgs, null, null, sortOrder);

		queryResults.setNotificationUri(getContext().getContentResolver(), uri);

		return queryResults;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] selectionArgs) {
		int affectedRows = 0;

		int matcherValue = uriMatcher.match(uri);
		SQLiteDatabase db;

		db = dbHelper.getWritableDatabase();

		switch (matcherValue) {
		case KEYS:
			affectedRows = db.update("glshare", values, where,
					selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI");
		}

		getContext().getContentResolver().notifyChange(uri, null);

		return affectedRows;
	}

	static {
		CONTENT_URI = Uri.parse("content://b1_com.solsatra.android.GAND.GloftGT2M.KeyProvider/key");
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(
				"b1_com.solsatra.android.GAND.GloftGT2M.KeyProvider",
				"key", KEYS);
	}

}

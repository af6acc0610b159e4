/*
 * Opens the sharing SQLite database at schema version 1, holding one glshare table of text
 * key-value pairs with unique keys. An upgrade drops the table and recreates it empty, so every
 * stored pair is lost whenever the version number rises.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SharingDbHelper extends SQLiteOpenHelper {
    public SharingDbHelper(Context context) {
        super(context, "solsatra_sharing", null, 1);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL("create table glshare (key text primary key, value text not null);");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS glshare");
        onCreate(database);
    }
}

package com.google.android.gms.ads.c.d;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class e extends SQLiteOpenHelper {
    public e(d purchaseDatabase, Context context, String databaseName) {
        // Schema version 4. Raising it triggers onUpgrade.
        super(context, databaseName, null, 4);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(d.ahl);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String message = "Database updated from version " + oldVersion + " to version " + newVersion;
        android.support.v4.c.c.t(4);
        // Every version change drops InAppPurchase and recreates it, so stored rows are lost.
        db.execSQL("DROP TABLE IF EXISTS InAppPurchase");
        onCreate(db);
    }
}

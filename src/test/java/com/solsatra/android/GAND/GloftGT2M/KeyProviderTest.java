/*
 * Inserts and queries key/value rows through the application's ContentResolver at a fixed content
 * URI. The insert tests check both the URI returned and the exceptions thrown for refused rows.
 */
package com.solsatra.android.GAND.GloftGT2M;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The key provider as another app reaches it: through a ContentResolver and its URI. */
@RunWith(GameTestRunner.class)
public class KeyProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Uri uri = Uri.parse("content://b1_com.solsatra.android.GAND.GloftGT2M.KeyProvider/key");

    private static ContentValues row(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        return values;
    }

    @Test
    public void aQueryReturnsTheRowsInsertedThroughTheProvider() {
        // The insert returns the URI with the new row id appended; the first row of this test gets
        // id 1.
        assertEquals(Uri.withAppendedPath(uri, "1"), resolver.insert(uri, row("serial", "A1B2")));
        resolver.insert(uri, row("token", "x"));
        // The selection's ? is bound to "serial", so only that row comes back, not the "token"
        // row, projected to its value column.
        try (Cursor cursor = resolver.query(uri, new String[] {"value"}, "key = ?", new String[] {"serial"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("A1B2", cursor.getString(0));
        }
    }

    @Test
    public void anInsertWithABadValueIsRefused() {
        resolver.insert(uri, row("serial", "A1B2"));
        // A null value and a second "serial" key both fail with the same generic SQLException
        // message.
        for (ContentValues bad : new ContentValues[] {row("token", null), row("serial", "again")}) {
            try {
                resolver.insert(uri, bad);
                fail("inserted " + bad);
            } catch (SQLException e) {
                assertEquals("Failed to insert row into " + uri, e.getMessage());
            }
        }
        try {
            // Only the bare /key path takes inserts; a longer path is refused with
            // IllegalArgumentException.
            resolver.insert(Uri.withAppendedPath(uri, "other"), row("k", "v"));
            fail("inserted under another path");
        } catch (IllegalArgumentException e) {
            assertEquals("Invalid URI for insert", e.getMessage());
        }
    }
}

/*
 * Checks that the app's record store reads a store file in its on-disk layout and can delete it
 * again. Each test first holds a fresh Activity as ActivityHolder's context, so that getDir finds
 * the app's private storage. It then writes two records, opens them through GlotUtil and deletes
 * the store. The context is shared state that other tests read, so registerContext and
 * restoreContext must always run as a pair.
 */
package com.solsatra.android.GAND.GloftGT2M;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;

import com.solsatra.android.wrapper.ActivityHolder;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The record store javax.microedition.rms.RecordStore in the app's private storage. */
@RunWith(GameTestRunner.class)
public class RecordStoreTest {
    /**
     * The activity held before this test, put back afterwards so that the replaced context does
     * not reach later tests.
     */
    private Activity previous;

    @Before
    public void registerContext() {
        previous = ActivityHolder.getActivity();
        ActivityHolder.setContext(Robolectric.buildActivity(Activity.class).create().get());
    }

    @After
    public void restoreContext() {
        ActivityHolder.setContext(previous);
    }

    /** Writes a store file as the record store keeps it: a record count, then each record's length and bytes. */
    private static void writeStore(String name, byte[]... records) throws Exception {
        // The "rms" directory of the held context; writeStore needs registerContext to have run
        // first.
        File dir = ActivityHolder.getContext().getDir("rms", Context.MODE_PRIVATE);
        DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, name)));
        out.writeInt(records.length);
        for (byte[] record : records) {
            out.writeInt(record.length);
            out.write(record);
        }
        out.close();
    }

    @Test
    public void aStoreOnDiskIsReadAndDeleted() throws Exception {
        // The first record's bytes are two big-endian ints, 5 and 9, and the store must give them
        // back unchanged.
        writeStore("GLOT_synchronizerCounter", new byte[] {0, 0, 0, 5, 0, 0, 0, 9}, new byte[] {1, 2, 3});
        RecordStore store = GlotUtil.openRecord("GLOT_synchronizerCounter", false);
        assertEquals(2, store.getNumRecords());
        assertArrayEquals(new byte[] {0, 0, 0, 5, 0, 0, 0, 9}, store.getRecord(1));
        assertArrayEquals(new byte[] {1, 2, 3}, store.getRecord(2));
        // Record ids start at 1, so with two records both 0 and 3 are out of range and throw.
        assertThrows(RecordStoreException.class, () -> store.getRecord(0));
        assertThrows(RecordStoreException.class, () -> store.getRecord(3));

        GlotUtil.deleteRecord("GLOT_synchronizerCounter");
        // After the delete the file is gone, so opening without creating returns null and a second
        // delete throws.
        assertNull(GlotUtil.openRecord("GLOT_synchronizerCounter", false));
        assertThrows(RecordStoreException.class, () -> RecordStore.deleteRecordStore("GLOT_synchronizerCounter"));
    }
}

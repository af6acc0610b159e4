package com.solsatra.android.GAND.GloftGT2M;

import static org.junit.Assert.*;

import android.app.Activity;

import com.solsatra.android.wrapper.ActivityHolder;

import javax.microedition.d.a;
import javax.microedition.d.b;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The record store javax.microedition.d.a in the app's private storage. */
@RunWith(GameTestRunner.class)
public class RecordStoreTest {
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

    @Test
    public void aStoreWrittenAndReopenedReturnsItsRecords() throws Exception {
        a store = a.i("GLOT_synchronizerCounter", true);
        assertEquals(0, store.vH());
        assertEquals(1, store.addRecord(new byte[] {0, 0, 0, 5, 0, 0, 0, 9}, 0, 8));
        assertEquals(2, store.addRecord(new byte[] {7, 1, 2, 3, 7}, 1, 3));

        a reopened = a.i("GLOT_synchronizerCounter", false);
        assertEquals(2, reopened.vH());
        assertArrayEquals(new byte[] {0, 0, 0, 5, 0, 0, 0, 9}, reopened.gS(1));
        assertArrayEquals(new byte[] {1, 2, 3}, reopened.gS(2));
        // Opening with create keeps what is there.
        assertEquals(2, a.i("GLOT_synchronizerCounter", true).vH());
    }

    @Test(expected = b.class)
    public void openingAMissingStoreWithoutCreateThrows() throws Exception {
        a.i("GLOT_3", false);
    }

    @Test
    public void deletedStoresAndUnknownRecordsThrow() throws Exception {
        a.i("SAGFdfajkshSF2345sMHL", true).addRecord(new byte[] {1}, 0, 1);
        a.cZ("SAGFdfajkshSF2345sMHL");
        assertThrows(b.class, () -> a.i("SAGFdfajkshSF2345sMHL", false));
        assertThrows(b.class, () -> a.cZ("SAGFdfajkshSF2345sMHL"));

        a store = a.i("GLOT_1", true);
        store.addRecord(new byte[] {1}, 0, 1);
        assertThrows(b.class, () -> store.gS(0));
        assertThrows(b.class, () -> store.gS(2));
    }
}

/*
 * Loads a named store wholly into memory when it is opened. openRecordStore reads the file in the
 * app's private rms directory into a list of byte arrays, and getNumRecords and getRecord then
 * answer from that list without reading the file again. Record ids are 1-based positions in the
 * list, and deleteRecordStore removes only the file, not a store already opened from it.
 */
package javax.microedition.rms;

import android.content.Context;

import com.solsatra.android.wrapper.ActivityHolder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * RecordStore: named stores of byte records, ids from 1, kept in one file each in app-private
 * storage (a record count, then each record's length and bytes).
 */
public final class RecordStore
{
    private final File file;
    private final ArrayList records = new ArrayList();

    private RecordStore(File file)
    {
        this.file = file;
    }

    private static File fileOf(String name)
    {
        // getDir creates the rms directory if it is missing, and the store name is used unchanged
        // as the file name.
        return new File(ActivityHolder.getContext().getDir("rms", Context.MODE_PRIVATE), name);
    }

    /** Opens the named store; a missing store throws RecordStoreException. */
    public static RecordStore openRecordStore(String name, boolean create) throws RecordStoreException
    {
        RecordStore store = new RecordStore(fileOf(name));
        if (!store.file.exists())
            throw new RecordStoreException("no record store " + name);
        try
        {
            DataInputStream in = new DataInputStream(new FileInputStream(store.file));
            try
            {
                // A count of zero or less gives an empty store. For example, a count of 2 followed
                // by lengths 3 and 0 gives id 1 with three bytes and id 2 empty.
                for (int n = in.readInt(); n > 0; n--)
                {
                    byte[] data = new byte[in.readInt()];
                    // readFully throws EOFException on a truncated file, and the catch below turns
                    // it into a RecordStoreException.
                    in.readFully(data);
                    store.records.add(data);
                }
            }
            finally
            {
                // Closed in finally, so the stream is released even when a read fails.
                in.close();
            }
        }
        catch (IOException e)
        {
            throw new RecordStoreException("can't read record store " + name + ": " + e);
        }
        return store;
    }

    /** Deletes the named store. */
    public static void deleteRecordStore(String name) throws RecordStoreException
    {
        // File.delete returns false both for a missing file and for one it could not remove, so
        // both cases raise the same exception.
        if (!fileOf(name).delete())
            throw new RecordStoreException("no record store " + name);
    }

    /** The number of records. */
    public int getNumRecords()
    {
        return records.size();
    }

    /** The record with the given id. */
    public byte[] getRecord(int id) throws RecordStoreException
    {
        // Ids map to index id - 1, so with 3 records only ids 1 to 3 are valid, and 0 or 4 throws.
        if (id < 1 || id > records.size())
            throw new RecordStoreException("no record " + id);
        // A copy is returned, so a caller writing into the array leaves the stored record
        // unchanged.
        return ((byte[]) records.get(id - 1)).clone();
    }
}

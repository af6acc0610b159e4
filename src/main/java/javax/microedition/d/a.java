package javax.microedition.d;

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
public final class a
{
    private final File file;
    private final ArrayList records = new ArrayList();

    private a(File file)
    {
        this.file = file;
    }

    private static File fileOf(String name)
    {
        return new File(ActivityHolder.getContext().getDir("rms", Context.MODE_PRIVATE), name);
    }

    /** Opens the named store; a missing store throws b. */
    public static a i(String name, boolean create) throws b
    {
        a store = new a(fileOf(name));
        if (!store.file.exists())
            throw new b("no record store " + name);
        try
        {
            DataInputStream in = new DataInputStream(new FileInputStream(store.file));
            try
            {
                for (int n = in.readInt(); n > 0; n--)
                {
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    store.records.add(data);
                }
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            throw new b("can't read record store " + name + ": " + e);
        }
        return store;
    }

    /** Deletes the named store. */
    public static void cZ(String name) throws b
    {
        if (!fileOf(name).delete())
            throw new b("no record store " + name);
    }

    /** The number of records. */
    public int vH()
    {
        return records.size();
    }

    /** The record with the given id. */
    public byte[] gS(int id) throws b
    {
        if (id < 1 || id > records.size())
            throw new b("no record " + id);
        return ((byte[]) records.get(id - 1)).clone();
    }
}

package javax.microedition.d;

import android.content.Context;

import com.solsatra.android.wrapper.ActivityHolder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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

    /** Opens the named store; without create, a missing store throws b. */
    public static a i(String name, boolean create) throws b
    {
        a store = new a(fileOf(name));
        if (!store.file.exists())
        {
            if (!create)
                throw new b("no record store " + name);
            store.save();
            return store;
        }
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

    /** Adds a record and returns its id. */
    public int addRecord(byte[] data, int offset, int length) throws b
    {
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        records.add(copy);
        save();
        return records.size();
    }

    private void save() throws b
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(records.size());
            for (int k = 0; k < records.size(); k++)
            {
                byte[] data = (byte[]) records.get(k);
                out.writeInt(data.length);
                out.write(data);
            }
            FileOutputStream fileOut = new FileOutputStream(file);
            try
            {
                fileOut.write(bytes.toByteArray());
            }
            finally
            {
                fileOut.close();
            }
        }
        catch (IOException e)
        {
            throw new b("can't write record store " + file.getName() + ": " + e);
        }
    }
}

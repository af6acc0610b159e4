/*
 * Checked exception that carries only a message; RecordStore builds that message from the store
 * name or the record id.
 */
package javax.microedition.rms;

/**
 * RecordStoreException: a store that can't be opened, read or written.
 */
public class RecordStoreException extends Exception
{
    public RecordStoreException(String message)
    {
        super(message);
    }
}

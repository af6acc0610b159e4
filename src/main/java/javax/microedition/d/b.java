package javax.microedition.d;

/**
 * RecordStoreException: a store that can't be opened, read or written.
 */
public class b extends Exception
{
    public b(String message)
    {
        super(message);
    }
}

package javax.microedition.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * StreamConnection: a connection with an input and an output stream, made by
 * android.support.v4.app.b.i (Connector.open).
 */
public interface f
{
    InputStream uS() throws IOException;

    OutputStream uT() throws IOException;

    void close() throws IOException;
}

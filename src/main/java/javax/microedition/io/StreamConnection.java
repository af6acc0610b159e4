/*
 * Defines what Connector.open returns: one stream to read, one to write, and close to end the
 * connection.
 */
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * StreamConnection: a connection with an input and an output stream, made by
 * Connector.open.
 */
public interface StreamConnection
{
    InputStream openInputStream() throws IOException;

    OutputStream openOutputStream() throws IOException;

    void close() throws IOException;
}

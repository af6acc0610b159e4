/*
 * Wraps one java.net.Socket that is opened in the constructor and hands out that socket's own
 * streams. Closing the connection closes the socket, and both streams with it.
 */
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The StreamConnection of a socket://host:port URL: the streams of a java.net.Socket, unbuffered,
 * so each write goes out at once.
 */
public final class SocketConnection implements StreamConnection
{
    private final Socket socket;

    public SocketConnection(String host, int port) throws IOException
    {
        // The socket connects right here, so Connector.open blocks until the connection succeeds
        // or throws.
        socket = new Socket(host, port);
    }

    public InputStream openInputStream() throws IOException
    {
        return socket.getInputStream();
    }

    public OutputStream openOutputStream() throws IOException
    {
        return socket.getOutputStream();
    }

    public void close() throws IOException
    {
        socket.close();
    }
}

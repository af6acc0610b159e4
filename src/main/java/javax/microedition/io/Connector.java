package javax.microedition.io;

import java.io.IOException;

/**
 * Connector: opens the connection a URL names. Only socket://host:port is known.
 */
public final class Connector
{
    private Connector()
    {
    }

    public static StreamConnection open(String url) throws IOException
    {
        if (!url.startsWith("socket://"))
            throw new IOException("unsupported connection " + url);
        String address = url.substring("socket://".length());
        int colon = address.lastIndexOf(':');
        if (colon < 0)
            throw new IllegalArgumentException("no port in " + url);
        // A port that isn't a number makes parseInt throw a NumberFormatException.
        return new SocketConnection(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
    }
}

package com.solsatra.android.GAND.GloftGT2M.S800x480;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** StreamPump over Connector's socket:// connection to a server on 127.0.0.1 that the test starts. */
public class StreamPumpTest {
    private ServerSocket server;
    private Socket client;

    @Before
    public void listen() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // accept gives up after 5 s, so a pump that never connects fails the test instead of
        // hanging it.
        server.setSoTimeout(5000);
    }

    @After
    public void close() throws Exception {
        if (client != null)
            client.close();
        server.close();
    }

    private String url() {
        return "socket://127.0.0.1:" + server.getLocalPort();
    }

    /** Accepts the pump and reads the given number of bytes it sends. */
    private byte[] acceptAndRead(int count) throws Exception {
        client = server.accept();
        client.setSoTimeout(5000);
        byte[] data = new byte[count];
        new java.io.DataInputStream(client.getInputStream()).readFully(data);
        return data;
    }

    /**
     * Tries every 10 ms, ms / 10 times (500 for 5000), and returns null if nothing came.
     */
    private static byte[] pollWithin(StreamPump pump, int ms) throws InterruptedException {
        byte[] data = null;
        for (int i = 0; i < ms / 10 && (data = pump.poll()) == null; i++)
            Thread.sleep(10);
        return data;
    }

    @Test
    public void rawChunksAreWrittenAndPolled() throws Exception {
        StreamPump pump = new StreamPump(url(), false);
        // Both writes precede startThread, so they wait in the pump and reach the server together
        // as the six bytes onetwo.
        pump.write("one".getBytes(StandardCharsets.UTF_8));
        pump.write("two".getBytes(StandardCharsets.UTF_8));
        pump.startThread();
        assertEquals("onetwo", new String(acceptAndRead(6), StandardCharsets.UTF_8));
        client.getOutputStream().write("hello".getBytes(StandardCharsets.UTF_8));
        assertEquals("hello", new String(pollWithin(pump, 5000), StandardCharsets.UTF_8));
        assertNull(pump.poll());
        assertFalse(pump.failed);

        // closing ends the pump, which closes the connection.
        pump.closing = true;
        // read blocks until the pump closes its side and returns -1, or throws after the 5 s
        // timeout.
        assertEquals(-1, client.getInputStream().read());
    }

    @Test
    public void framedChunksArePolledOneFrameEach() throws Exception {
        StreamPump pump = new StreamPump(url(), true);
        // The byte sent out lets acceptAndRead(1) confirm the connection before the server writes.
        pump.write(new byte[] {1});
        pump.startThread();
        acceptAndRead(1);
        OutputStream out = client.getOutputStream();
        // A frame split over two writes, then a second frame; lengths are big-endian shorts.
        out.write(new byte[] {0, 3, 'a'});
        out.flush();
        // The pause lets the pump read the partial frame alone, so it has to join it with the
        // rest.
        Thread.sleep(100);
        out.write(new byte[] {'b', 'c', 0, 2, 'd', 'e'});
        assertEquals("abc", new String(pollWithin(pump, 5000), StandardCharsets.UTF_8));
        assertEquals("de", new String(pollWithin(pump, 5000), StandardCharsets.UTF_8));
        assertFalse(pump.failed);

        // A frame cut short by the end of the stream fails the pump, which closes the connection.
        out.write(new byte[] {0, 5, 'x'});
        client.shutdownOutput();
        assertEquals(-1, client.getInputStream().read());
        assertTrue(pump.failed);
    }

    @Test
    public void aRefusedConnectionFailsAndKeepsTheException() throws Exception {
        int port = server.getLocalPort();
        // Closing the listener frees the port, so the pump's connect is refused.
        server.close();
        StreamPump pump = new StreamPump("socket://127.0.0.1:" + port, false);
        pump.startThread();
        for (int i = 0; i < 500 && pump.lastException == null; i++)
            Thread.sleep(10);
        assertTrue(pump.failed);
        assertTrue(String.valueOf(pump.lastException), pump.lastException instanceof ConnectException);
    }
}

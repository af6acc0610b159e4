/*
 * Drives HttpRequest against a com.sun.net.httpserver server that each test starts on a free
 * loopback port. Every path goes to answer, which records the request in seen and replies by path:
 * a 302 to /text, a 404, an answer held until teardown, binary bodies with or without
 * Content-Length, or a UTF-8 text body with an X-Test header. Tests call send, wait in await for
 * the worker to finish, then compare the request's public fields with what seen recorded.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

import static org.junit.Assert.*;

import com.solsatra.android.GAND.GloftGT2M.GameTestRunner;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** HttpRequest against an HTTP server on 127.0.0.1 that the test starts. */
@RunWith(GameTestRunner.class)
public class HttpRequestTest {
    private HttpServer server;
    private String base;
    /** "METHOD /path?query|X-Req|body" of each request the server got. */
    private final LinkedBlockingQueue<String> seen = new LinkedBlockingQueue<>();
    /**
     * Each value is i * 7 cut to a byte, so it wraps: index 19 gives 133, stored as -123. Bytes
     * above 127 would not survive a text decode, so a byte-for-byte match shows the binary path
     * was used.
     */
    private static final byte[] BINARY = new byte[700];
    private final java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);

    static {
        for (int i = 0; i < BINARY.length; i++)
            BINARY[i] = (byte) (i * 7);
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        // Each exchange on its own thread, so a held answer does not hold the next one.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Releasing the latch first lets a handler blocked on /held return, since stop(0) does not
        // wait for open exchanges.
        held.countDown();
        server.stop(0);
    }

    private void answer(HttpExchange x) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = x.getRequestBody()) {
            in.transferTo(body);
        }
        String path = x.getRequestURI().getPath();
        // A GET to /text?a=1 with X-Req 7 and no body is stored as "GET /text?a=1|7|"; a missing
        // header shows as null, and the body is added through its toString.
        seen.add(x.getRequestMethod() + " " + x.getRequestURI() + "|" + x.getRequestHeaders().getFirst("X-Req") + "|" + body);
        byte[] out = "h\u00e9llo".getBytes(StandardCharsets.UTF_8);
        // The default length is the UTF-8 size of "héllo", 6 bytes, since é takes two.
        int length = out.length;
        if (path.equals("/moved")) {
            x.getResponseHeaders().add("Location", base + "/text");
            x.sendResponseHeaders(302, -1);
            x.close();
            return;
        } else if (path.equals("/missing")) {
            out = "no".getBytes(StandardCharsets.UTF_8);
            length = out.length;
            x.sendResponseHeaders(404, length);
        } else if (path.equals("/held")) {
            // No answer until the test ends.
            try {
                // The 5 s limit ends the handler even if teardown never comes; it then closes
                // without sending any status.
                held.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            x.close();
            return;
        } else if (path.startsWith("/bin")) {
            out = BINARY;
            // 0 makes the server send chunks without a Content-Length.
            length = path.equals("/binchunked") ? 0 : out.length;
        }
        // /missing has already sent its headers; every other path that reaches here, such as
        // /text, gets a 200 with X-Test.
        if (!path.equals("/missing")) {
            x.getResponseHeaders().add("X-Test", "yes");
            x.sendResponseHeaders(200, length);
        }
        x.getResponseBody().write(out);
        x.close();
    }

    /**
     * Polls every 10 ms, at most 500 times (about 5 s), until done holds and busy is clear, so
     * fields are read only after the worker ends. Only a still-busy request fails here; a wrong
     * done is left to the caller's asserts.
     */
    private static void await(HttpRequest request, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !(done.getAsBoolean() && !request.busy); i++)
            Thread.sleep(10);
        assertFalse("request still busy", request.busy);
    }

    @Test
    public void getReturnsCodeHeadersAndText() throws Exception {
        HttpRequest request = new HttpRequest();
        request.requestHeaders = new Hashtable();
        request.requestHeaders.put("X-Req", "7");
        request.responseHeaderNames = new Vector();
        request.responseHeaderNames.addElement("X-Test");
        request.responseHeaders = new Hashtable();
        // Mode 0 is a GET with the query appended to the URL, as seen's /text?a=1 shows.
        request.send(base + "/text", "a=1", 0);
        await(request, () -> request.responseText != null);
        assertFalse(request.failed);
        assertEquals(200, request.responseCode);
        assertEquals("OK", request.responseMessage);
        assertEquals("h\u00e9llo", request.responseText);
        assertEquals("yes", request.responseHeaders.get("X-Test"));
        assertEquals("GET /text?a=1|7|", seen.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void postSendsTheQueryAsBodyAndDeleteUsesItsMethod() throws Exception {
        HttpRequest request = new HttpRequest();
        // Mode 1 is a POST: the query travels in the body after b=, and the URL keeps no query.
        request.send(base + "/text", "a=1&c=\u00e9", 1);
        await(request, () -> request.responseText != null);
        assertEquals("h\u00e9llo", request.responseText);
        assertEquals("POST /text|null|b=a=1&c=\u00e9", seen.poll(5, TimeUnit.SECONDS));

        HttpRequest plain = new HttpRequest(false);
        // Mode 2 is a DELETE; the query joins the URL's own query with &, giving /text?x=1&y=2.
        plain.send(base + "/text?x=1", "y=2", 2);
        await(plain, () -> plain.responseText != null);
        assertEquals(200, plain.responseCode);
        assertEquals("DELETE /text?x=1&y=2|null|", seen.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void binaryModeReadsTheBytesWithAndWithoutContentLength() throws Exception {
        // /bin sends a Content-Length of 700, /binchunked sends chunks with no total, and both
        // must yield the same 700 bytes.
        for (String path : new String[] {"/bin", "/binchunked"}) {
            HttpRequest request = new HttpRequest();
            request.binaryMode = true;
            request.send(base + path, null, 0);
            await(request, () -> request.responseBytes != null || request.failed);
            assertFalse(path, request.failed);
            assertArrayEquals(path, BINARY, request.responseBytes);
            assertNull(path, request.responseText);
        }
    }

    @Test
    public void a302IsSentAgainToItsLocationWithTheSameMethodAndQuery() throws Exception {
        HttpRequest request = new HttpRequest();
        request.send(base + "/moved", "a=1", 1);
        await(request, () -> request.responseText != null);
        assertEquals(200, request.responseCode);
        assertEquals("h\u00e9llo", request.responseText);
        assertEquals("POST /moved|null|b=a=1", seen.poll(5, TimeUnit.SECONDS));
        assertEquals("POST /text|null|b=a=1", seen.poll(5, TimeUnit.SECONDS));

        // A GET after it goes to the Location alone, without the POST's query.
        request.send(base + "/moved", null, 0);
        await(request, () -> request.responseText != null);
        assertEquals("GET /moved|null|", seen.poll(5, TimeUnit.SECONDS));
        assertEquals("GET /text|null|", seen.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aRequestSentAfterResetIsLeftAloneByTheWorkerResetStopped() throws Exception {
        // Which thread goes first after reset varies, so a few rounds.
        for (int i = 0; i < 10; i++) {
            HttpRequest request = new HttpRequest();
            // The poll confirms the server got /held; the 50 ms pause lets the worker wait on the
            // answer before reset.
            request.send(base + "/held", null, 0);
            assertEquals("GET /held|null|", seen.poll(5, TimeUnit.SECONDS));
            Thread.sleep(50);
            request.reset();
            // The same object is reused at once, so the stopped worker must not overwrite failed
            // or responseText of this send.
            request.send(base + "/text", null, 0);
            await(request, () -> request.responseText != null);
            assertFalse(request.failed);
            assertEquals("h\u00e9llo", request.responseText);
            seen.poll(5, TimeUnit.SECONDS);
        }
    }

    @Test
    public void aRefusedConnectionFailsAndKeepsTheException() throws Exception {
        int port;
        // Binding and then closing a socket leaves a port with no listener, so connecting to it is
        // refused.
        try (ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        HttpRequest request = new HttpRequest();
        request.send("http://127.0.0.1:" + port + "/text", null, 0);
        await(request, () -> request.lastException != null);
        assertTrue(request.failed);
        assertTrue(String.valueOf(request.lastException), request.lastException instanceof ConnectException);
        assertNull(request.responseText);
    }

    @Test
    public void aCodeOtherThan200Fails() throws Exception {
        HttpRequest request = new HttpRequest();
        request.send(base + "/missing", null, 0);
        // A 404 marks failed while keeping the code; no exception is kept, as the connection
        // itself worked.
        await(request, () -> request.failed);
        assertTrue(request.failed);
        assertEquals(404, request.responseCode);
        assertNull(request.responseText);
        assertNull(request.lastException);
    }
}

/*
 * Runs each request on a new thread and reports through volatile fields that the caller polls.
 * start clears the results and sets busy before launching, and run clears busy only in its
 * finally, after every other field, so busy false means the results are final. start blocks while
 * an earlier request is still busy, so one instance carries one request at a time.
 */
package com.solsatra.android.GAND.GloftGT2M;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * One HTTP request at a time on its own thread, for the tracking code. send asks for url + suffix
 * (GET), post sends a JSON body (POST). The caller polls busy, then reads failed (no answer at
 * all), statusCode and body. Redirects are not followed: on a 302 body holds the new location.
 */
final class HttpRequester implements Runnable
{
    volatile boolean busy = false;
    /**
     * Set only when an exception ends the request (no connection, timeout, stream error); an HTTP
     * error code leaves it false, with statusCode set.
     */
    volatile boolean failed = false;
    volatile int statusCode = 0;
    volatile String body = null;
    private String url;
    private String postData;

    public void send(String url, String suffix)
    {
        start(url + suffix, null);
    }

    void post(String url, String data)
    {
        start(url, data);
    }

    /**
     * Waits for the request before to end, as the game's HttpRequest does.
     */
    private synchronized void start(String url, String data)
    {
        // Synchronized so two callers can't both pass this check; wait(10) gives up the lock and
        // rechecks every 10 ms, since nothing calls notify.
        while(busy)
        {
            try
            {
                wait(10L);
            }
            catch(InterruptedException e) { }
        }
        // Cleared before the thread starts, so a poller never reads the previous request's answer
        // once busy is false again.
        busy = true;
        failed = false;
        statusCode = 0;
        body = null;
        this.url = url;
        postData = data;
        new Thread(this).start();
    }

    /**
     * The status code is set before the body, so a caller that sees a body sees its code.
     */
    public void run()
    {
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection)new URL(url).openConnection();
            // A 302 must reach the caller, which reads the new address from body.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(NetworkConfig.connectTimeoutMs);
            connection.setReadTimeout(NetworkConfig.readTimeoutMs);
            if(postData != null)
            {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(postData.getBytes(Charset.forName("UTF-8")));
                out.close();
            }
            int code = connection.getResponseCode();
            statusCode = code;
            if(code == HttpURLConnection.HTTP_MOVED_TEMP)
            {
                body = connection.getHeaderField("Location");
            } else
            {
                // Codes from 400 up are read from the error stream, which may be null and then
                // leaves body null; a 404 that has an error page still fills body.
                InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
                if(in != null)
                {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte buffer[] = new byte[1024];
                    for(int n; (n = in.read(buffer)) != -1;)
                        bytes.write(buffer, 0, n);
                    in.close();
                    body = new String(bytes.toByteArray(), Charset.forName("UTF-8"));
                }
            }
        }
        catch(Exception exception)
        {
            GlotUtil.logInfo("HttpRequester: " + url + ": " + exception);
            failed = true;
        }
        finally
        {
            if(connection != null)
                connection.disconnect();
            busy = false;
        }
    }
}

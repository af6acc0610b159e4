/*
 * Runs one HTTP GET, POST or DELETE at a time on a background thread and leaves the outcome in
 * public fields for the caller to poll. send waits for busy to clear, resets the previous result,
 * builds the final URL and starts run on a new thread. run opens the connection, applies and
 * clears requestHeaders, writes a POST body, re-sends on a 302, copies the requested response
 * headers and reads the body into responseBytes and, in text mode, responseText. busy, failed and
 * the response fields are shared between caller and worker, and cancel ends a request by closing
 * its streams and clearing busy and thread.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class HttpRequest implements Runnable {
  /**
   * Header name to value pairs applied to the next connection and then cleared, so each set goes
   * out with one request only; null or empty means no extra headers.
   */
  Hashtable requestHeaders;
  /**
   * Names of response headers to capture from the next non-302 response; each value found goes
   * into responseHeaders, which must then be non-null, and the list is cleared afterwards.
   */
  Vector responseHeaderNames;
  public Hashtable responseHeaders;
  private String url;
  private String query;
  /**
   * 0 is GET, 1 is POST, 2 is DELETE; the same value indexes methodNames in send.
   */
  private int method;
  private Thread thread;
  private HttpURLConnection connection;
  private InputStream inputStream;
  private OutputStream outputStream;
  /**
   * True from send until the worker finishes, fails or is cancelled; waitWhileBusy polls it.
   */
  boolean busy;
  /**
   * Set just before run re-sends on a 302 so its finally block does not cancel the follow-up
   * request.
   */
  private boolean redirected;
  public boolean failed;
  private boolean cancelled;
  public int responseCode;
  public String responseMessage;
  public long responseDate;
  public String responseText;
  public byte[] responseBytes;
  public Exception lastException;
  boolean binaryMode;
  private long startTime;
  private String tag;
  /**
   * When true a POST body is "b=" followed by the query instead of the bare query.
   */
  private boolean prefixParam;
  private String contentType;

  public HttpRequest() {
    this(true);
  }

  public HttpRequest(boolean prefixParam) {
    this.prefixParam = prefixParam;
    this.contentType = "application/x-www-form-urlencoded";

    // The hash code as a decimal string, used only to tell requests apart in log lines.
    this.tag = (""  + hashCode());
  }

  /**
   * Runs at most once per request: the cancelled flag makes later calls no-ops until send clears
   * it. Closes the input stream, disconnects and closes the output stream, recording each failure
   * in lastException without rethrowing.
   */
  private synchronized void cancel() {
    if (!this.cancelled) {
      this.cancelled = true;
      if (this.connection != null) {
        GLLib.log("HTTP:[" + this.tag + "]: cancel");
        if (this.inputStream != null)
          try {
            // Locking on the connection pairs with the block in run that obtains inputStream, so
            // the close cannot interleave with getInputStream.
            synchronized (this.connection) {
              this.inputStream.close();
            }
          } catch (Exception closeInputError) {
            this.lastException = closeInputError;
          }
        if (this.connection != null)
          try {
            synchronized (this.connection) {
              this.connection.disconnect();
            }
          } catch (Exception disconnectError) {
            this.lastException = disconnectError;
          }
        if (this.outputStream != null)
          try {
            synchronized (this.outputStream) {
              this.outputStream.close();
            }
          } catch (Exception closeOutputError) {
            this.lastException = closeOutputError;
          }
        this.outputStream = null;
      }
      this.inputStream = null;
      this.connection = null;
      this.busy = false;
      // Clearing thread tells a worker still inside run that it no longer owns this object's
      // fields.
      this.thread = null;
    }
  }

  /**
   * Polls busy every 50 ms instead of waiting for a notify; returns at once when idle and has no
   * timeout.
   */
  private void waitWhileBusy() {
    while (this.busy)
      try {
        synchronized (this) {
          wait(50L);
        }
      } catch (Exception waitError) {
        this.lastException = waitError;
      }
  }

  /**
   * method must be 0, 1 or 2, since methodNames is indexed with it before any check.
   */
  public final void send(String url, String query, int method)
  {
    String[] methodNames = { "GET", "POST", "DELETE" };

    this.method = method;
    // Only a POST keeps its query, for its body and a 302; a GET or DELETE carries it in the URL.
    this.query = null;

    GLLib.prepareHttpRequest();
    GLLib.log("HTTP:[" + this.tag + "]: " + methodNames[method] + ": url [" + url + "] [" + query + "] ");
    this.startTime = GLLib.currentTime();
    // Waiting before reset lets a running request finish instead of being cut off by cancel.
    waitWhileBusy();
    reset();
    // busy is set before the worker starts, so a caller checking right after send sees the request
    // as in progress.
    this.busy = true;
    this.cancelled = false;

    if (method == 1) {
      this.url = url;
      this.query = query;
    } else if ((query == null) || ("".equals(query))) {
      this.url = url;
    } else {
      if ((url.indexOf("?") == -1) && (query.indexOf("?") == -1)) {
        query = "?" + query;
      }
      if ((!url.endsWith("?")) && (!query.startsWith("?")) && (!url.endsWith("&")) && (!query.startsWith("&")))
      {
        query = "&" + query;
      }
      this.url = (url + query);
    }
    this.failed = false;

    this.thread = new Thread(this);
    this.thread.start();
  }

  public final void reset() {
    cancel();
    this.failed = false;

    this.responseText = null;
    this.responseBytes = null;
  }

  @Override
  public final void run() {
    // A POST with a null query and a null URL both end as failed without opening a connection.
    if (this.url == null) {
      GLLib.log("HTTP:[" + this.tag + "]: run: URL is null");
      cancel();
      this.failed = true;
      this.busy = false;
    } else if ((this.method == 1) && (this.query == null)) {
      GLLib.log("HTTP:[" + this.tag + "]: run: Query is null");
      cancel();
      this.failed = true;
      this.busy = false;
    } else {
      try {
        this.failed = false;

        GLLib.log("HTTP:[" + this.tag + "]: run:connecting to [" + this.url + "]");

        if (this.cancelled) {
          this.busy = false;
        } else {
          String protocol = GLLib.getUrlProtocol(this.url);
          String host = GLLib.getUrlHost(this.url);

          String port = GLLib.getUrlPort(this.url);
          String file = GLLib.getUrlFile(this.url);
          // An absent port becomes 443 for https and 80 otherwise; a non-numeric port throws below
          // and is caught as a failure.
          if (port == null) {
            if ("https".equals(protocol))
              port = "443";
            else {
              port = "80";
            }
          }

          int portNumber = Integer.parseInt(port);

          URL address = new URL(protocol, host, portNumber, file);

          this.connection = ((HttpURLConnection)address.openConnection());
          // The 302 below is followed here, not by the platform (which would turn a POST into a GET).
          this.connection.setInstanceFollowRedirects(false);
          if (this.method == 1)
            this.connection.setDoOutput(true);
          else {
            this.connection.setDoOutput(false);
          }

          if (this.method == 2)
            this.connection.setRequestMethod("DELETE");

          if (this.method == 1)
            this.connection.setRequestMethod("POST");
          else if (this.method == 0) {
            this.connection.setRequestMethod("GET");
          }
          if ((this.requestHeaders != null) && (this.requestHeaders.size() > 0)) {
            Enumeration headerNames = this.requestHeaders.keys();
            while (headerNames.hasMoreElements()) {
              String headerName = (String)headerNames.nextElement();
              String headerValue = (String)this.requestHeaders.get(headerName);
              this.connection.setRequestProperty(headerName, headerValue);

              GLLib.log("HTTP:[" + this.tag + "]: Set header field " + headerName + ":" + headerValue);
            }
            this.requestHeaders.clear();
          }

          if (this.method == 1) {
            this.connection.setRequestProperty("Content-Type", this.contentType);

            // When prefixParam is set, the body is sent as "b=<query>". Content-Length is the
            // byte count of that string.
            byte[] bytes = (this.prefixParam ? "b=" + this.query : this.query).getBytes();

            this.connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));

            this.outputStream = this.connection.getOutputStream();
            this.outputStream.write(bytes, 0, bytes.length);
            this.outputStream.flush();
          }

          GLLib.log("HTTP:[" + this.tag + "]: run: receive");
          // Reading the response code is what sends the request and waits for the status line.
          this.responseCode = this.connection.getResponseCode();
          this.responseMessage = this.connection.getResponseMessage();
          this.responseDate = this.connection.getDate();
          if (this.responseCode == 302) {
            // busy is cleared first because send runs on this same worker thread and would
            // otherwise wait on itself forever.
            this.busy = false;
            this.redirected = true;
            send(this.connection.getHeaderField("Location"), this.query, this.method);
            return;
          }
          if ((this.responseHeaderNames != null) && (this.responseHeaderNames.size() > 0)) {
            for (int i = 0; i < this.responseHeaderNames.size(); i++) {
              String headerName = (String)this.responseHeaderNames.elementAt(i);
              String headerValue = this.connection.getHeaderField(headerName);
              if (headerValue != null) {
                GLLib.log("HTTP:[" + this.tag + "]: Get header field " + headerName + ":" + headerValue);
                this.responseHeaders.put(headerName, headerValue);
              }
            }
            this.responseHeaderNames.removeAllElements();
          }

          // Only 200 and 202 read a body; any other code, including other redirects, ends the
          // request as failed.
          if ((this.responseCode == 200) || (this.responseCode == 202))
          {
            if (this.cancelled) {
              this.busy = false;
              return;
            }
            synchronized (this.connection) {
              this.inputStream = this.connection.getInputStream();
            }
            Thread.yield();

            ByteArrayOutputStream received = new ByteArrayOutputStream();

            int i = 0;
            int j = 0;
            // Binary mode preallocates responseBytes from Content-Length. Bytes past that length
            // are dropped and logged rather than growing the array.
            // Without a Content-Length the bytes are collected as in text mode.
            if (this.binaryMode) {
              int contentLength = this.connection.getContentLength();
              if (contentLength > 0) {
                this.responseBytes = new byte[contentLength];
              }
            }
            byte[] bytes = new byte[256];

            while (j != -1) {
              // A cancel between reads returns at once, leaving responseBytes partly filled in
              // binary mode.
              if (this.cancelled) {
                this.busy = false;
                return;
              }
              j = this.inputStream.read(bytes, 0, 256);
              if (j == -1) {
                break;
              }
              // Text mode, or binary mode without a usable Content-Length, collects everything in
              // the growable buffer.
              if (!this.binaryMode || this.responseBytes == null) {
                received.write(bytes, 0, j);
              } else if (j > 0) {
                // With Content-Length 300, reads of 256 and 44 give i 256 then 300, both copied;
                // had 50 arrived instead, 306 exceeds 300, so that whole chunk is skipped and i
                // stays 256.
                if (i + j <= this.responseBytes.length) {
                  System.arraycopy(bytes, 0, this.responseBytes, i, j);
                  i += j;
                } else {
                  GLLib.log("HTTP:[" + this.tag + "]: run: file size [ " + this.responseBytes.length + " ] is smaller than the file received [ " + (i + j) + " ]");
                }

              }

            }

            if (!this.binaryMode) {
              GLLib.log("HTTP:[" + this.tag + "]: run: received [" + received.toString() + "]");

              GLLib.log("HTTP:[" + this.tag + "]: run: total bytes read: [" + received.size() + "]");
            }
            else
            {
              GLLib.log("HTTP:[" + this.tag + "]: run: total bytes read: [" + i + "]");
            }
            if (!this.binaryMode) {
              this.responseBytes = received.toByteArray();
              // The text is decoded as UTF-8 from the same bytes kept in responseBytes.
              this.responseText = new String(this.responseBytes, "UTF-8");
            } else if (this.responseBytes == null) {
              this.responseBytes = received.toByteArray();
            }
          } else {
            GLLib.log("HTTP:[" + this.tag + "]:  Error: response code: " + this.responseCode);
            GLLib.log("HTTP:[" + this.tag + "]:  Error: message: " + this.responseMessage);
            // cancel also closes the connection, so a failed request leaves no open streams.
            cancel();
            this.failed = true;
            this.busy = false;
            return;
          }
        }
      } catch (Exception error) {
        GLLib.log("HTTP:[" + this.tag + "]: run: exception : " + error.toString());
        // A worker that reset has let go of leaves the fields to the request sent after it.
        synchronized (this) {
          if (this.thread == Thread.currentThread()) {
            this.failed = true;
            this.busy = false;
            this.lastException = error;
          }
        }
      } finally {
        GLLib.log("HTTP:[" + this.tag + "]: run: finally");
        synchronized (this) {
          // On success this cancel is what clears busy and releases the connection; a redirect or
          // a newer owner skips it.
          if (!this.redirected && this.thread == Thread.currentThread())
            cancel();
        }
        this.redirected = false;
      }
    }
  }

  @Override
  public final String toString() {
    // Tag and the last URL sent, which after a redirect is the Location target.
    return this.tag + ": " + this.url;
  }
}

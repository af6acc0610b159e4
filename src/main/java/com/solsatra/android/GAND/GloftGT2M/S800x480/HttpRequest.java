package com.solsatra.android.GAND.GloftGT2M.S800x480;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Performs one HTTP request on its own thread. Callers poll busy, then read failed, responseCode
 * and responseText or responseBytes.
 */
public final class HttpRequest implements Runnable {
  Hashtable requestHeaders;
  Vector responseHeaderNames;
  public Hashtable responseHeaders;
  private String url;
  private String query;
  private int method;
  private Thread thread;
  private HttpURLConnection connection;
  private InputStream inputStream;
  private OutputStream outputStream;
  boolean busy;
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
  private boolean prefixParam;
  private String contentType;

  public HttpRequest() {
    this(true);
  }

  public HttpRequest(boolean paramBoolean) {
    this.prefixParam = paramBoolean;
    this.contentType = "application/x-www-form-urlencoded";

    this.tag = (""  + hashCode());
  }

  /**
   * Runs only once per request: cancelled stays true until send clears it. It closes the streams,
   * drops the connection and clears busy, so the finally block, error paths and reset can all call
   * it. Close errors are kept in lastException, not thrown.
   */
  private synchronized void cancel() {
    if (!this.cancelled) {
      this.cancelled = true;
      if (this.connection != null) {
        GLLib.log("HTTP:[" + this.tag + "]: cancel");
        if (this.inputStream != null)
          try {
            synchronized (this.connection) {
              this.inputStream.close();
            }
          } catch (Exception localException1) {
            this.lastException = localException1;
          }
        if (this.connection != null)
          try {
            synchronized (this.connection) {
              this.connection.disconnect();
            }
          } catch (Exception localException2) {
            this.lastException = localException2;
          }
        if (this.outputStream != null)
          try {
            synchronized (this.outputStream) {
              this.outputStream.close();
            }
          } catch (Exception localException3) {
            this.lastException = localException3;
          }
        this.outputStream = null;
      }
      this.inputStream = null;
      this.connection = null;
      this.busy = false;
      this.thread = null;
    }
  }

  /**
   * Polls every 50 ms until the previous request clears busy. There is no timeout.
   */
  private void waitWhileBusy() {
    while (this.busy)
      try {
        synchronized (this) {
          wait(50L);
        }
      } catch (Exception localException) {
        this.lastException = localException;
      }
  }

  /**
   * Method index 0 is GET, 1 is POST and 2 is DELETE. Any other index throws at the log line. For
   * POST the query becomes the body; otherwise it is appended to the URL.
   */
  public final void send(String paramString1, String paramString2, int paramInt)
  {
    String[] arrayOfString = { "GET", "POST", "DELETE" };

    this.method = paramInt;
    // Only a POST keeps its query, for its body and a 302; a GET or DELETE carries it in the URL.
    this.query = null;

    GLLib.prepareHttpRequest();
    GLLib.log("HTTP:[" + this.tag + "]: " + arrayOfString[paramInt] + ": url [" + paramString1 + "] [" + paramString2 + "] ");
    this.startTime = GLLib.currentTime();
    waitWhileBusy();
    // reset runs before busy is set, because cancel clears busy.
    reset();
    this.busy = true;
    this.cancelled = false;

    if (paramInt == 1) {
      this.url = paramString1;
      this.query = paramString2;
    } else if ((paramString2 == null) || ("".equals(paramString2))) {
      this.url = paramString1;
    } else {
      if ((paramString1.indexOf("?") == -1) && (paramString2.indexOf("?") == -1)) {
        paramString2 = "?" + paramString2;
      }
      if ((!paramString1.endsWith("?")) && (!paramString2.startsWith("?")) && (!paramString1.endsWith("&")) && (!paramString2.startsWith("&")))
      {
        paramString2 = "&" + paramString2;
      }
      this.url = (paramString1 + paramString2);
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
          String str1 = GLLib.getUrlProtocol(this.url);
          String str2 = GLLib.getUrlHost(this.url);

          String str3 = GLLib.getUrlPort(this.url);
          String str4 = GLLib.getUrlFile(this.url);
          // With no explicit port, https uses 443 and anything else uses 80.
          if (str3 == null) {
            if ("https".equals(str1))
              str3 = "443";
            else {
              str3 = "80";
            }
          }

          int n = Integer.parseInt(str3);

          URL localURL = new URL(str1, str2, n, str4);

          this.connection = ((HttpURLConnection)localURL.openConnection());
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
            Enumeration localEnumeration = this.requestHeaders.keys();
            while (localEnumeration.hasMoreElements()) {
              String str5 = (String)localEnumeration.nextElement();
              String str6 = (String)this.requestHeaders.get(str5);
              this.connection.setRequestProperty(str5, str6);

              GLLib.log("HTTP:[" + this.tag + "]: Set header field " + str5 + ":" + str6);
            }
            // Headers are applied to one request only. They are cleared afterwards, so each send
            // must set them again.
            this.requestHeaders.clear();
          }

          if (this.method == 1) {
            this.connection.setRequestProperty("Content-Type", this.contentType);

            // When prefixParam is set, the body is sent as "b=<query>". Content-Length is the
            // byte count of that string.
            byte[] arrayOfByte = (this.prefixParam ? "b=" + this.query : this.query).getBytes();

            this.connection.setRequestProperty("Content-Length", String.valueOf(arrayOfByte.length));

            this.outputStream = this.connection.getOutputStream();
            this.outputStream.write(arrayOfByte, 0, arrayOfByte.length);
            this.outputStream.flush();
          }

          GLLib.log("HTTP:[" + this.tag + "]: run: receive");
          this.responseCode = this.connection.getResponseCode();
          this.responseMessage = this.connection.getResponseMessage();
          this.responseDate = this.connection.getDate();
          // On a 302 the same query and method are re-sent to Location from this thread. busy is
          // cleared first so the nested send does not wait on itself. redirected keeps the finally
          // block from cancelling the new request.
          if (this.responseCode == 302) {
            this.busy = false;
            this.redirected = true;
            send(this.connection.getHeaderField("Location"), this.query, this.method);
            return;
          }
          // Requested header names are consumed once. responseHeaders must already exist;
          // otherwise put throws and the request is marked failed.
          if ((this.responseHeaderNames != null) && (this.responseHeaderNames.size() > 0)) {
            for (int i = 0; i < this.responseHeaderNames.size(); i++) {
              String str5 = (String)this.responseHeaderNames.elementAt(i);
              String str6 = this.connection.getHeaderField(str5);
              if (str6 != null) {
                GLLib.log("HTTP:[" + this.tag + "]: Get header field " + str5 + ":" + str6);
                this.responseHeaders.put(str5, str6);
              }
            }
            this.responseHeaderNames.removeAllElements();
          }

          // Only 200 and 202 read a body. Every other code marks the request failed.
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

            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();

            int i = 0;
            int j = 0;
            // Binary mode preallocates responseBytes from Content-Length. Bytes past that length
            // are dropped and logged rather than growing the array.
            // Without a Content-Length the bytes are collected as in text mode.
            if (this.binaryMode) {
              int k = this.connection.getContentLength();
              if (k > 0) {
                this.responseBytes = new byte[k];
              }
            }
            byte[] arrayOfByte = new byte[256];

            while (j != -1) {
              if (this.cancelled) {
                this.busy = false;
                return;
              }
              j = this.inputStream.read(arrayOfByte, 0, 256);
              if (j == -1) {
                break;
              }
              if (!this.binaryMode || this.responseBytes == null) {
                localByteArrayOutputStream.write(arrayOfByte, 0, j);
              } else if (j > 0) {
                if (i + j <= this.responseBytes.length) {
                  System.arraycopy(arrayOfByte, 0, this.responseBytes, i, j);
                  i += j;
                } else {
                  GLLib.log("HTTP:[" + this.tag + "]: run: file size [ " + this.responseBytes.length + " ] is smaller than the file received [ " + (i + j) + " ]");
                }

              }

            }

            if (!this.binaryMode) {
              GLLib.log("HTTP:[" + this.tag + "]: run: received [" + localByteArrayOutputStream.toString() + "]");

              GLLib.log("HTTP:[" + this.tag + "]: run: total bytes read: [" + localByteArrayOutputStream.size() + "]");
            }
            else
            {
              GLLib.log("HTTP:[" + this.tag + "]: run: total bytes read: [" + i + "]");
            }
            // Text mode keeps the raw bytes and also decodes them as UTF-8.
            if (!this.binaryMode) {
              this.responseBytes = localByteArrayOutputStream.toByteArray();
              this.responseText = new String(this.responseBytes, "UTF-8");
            } else if (this.responseBytes == null) {
              this.responseBytes = localByteArrayOutputStream.toByteArray();
            }
          } else {
            GLLib.log("HTTP:[" + this.tag + "]:  Error: response code: " + this.responseCode);
            GLLib.log("HTTP:[" + this.tag + "]:  Error: message: " + this.responseMessage);
            cancel();
            this.failed = true;
            this.busy = false;
            return;
          }
        }
      } catch (Exception localException) {
        GLLib.log("HTTP:[" + this.tag + "]: run: exception : " + localException.toString());
        // A worker that reset has let go of leaves the fields to the request sent after it.
        synchronized (this) {
          if (this.thread == Thread.currentThread()) {
            this.failed = true;
            this.busy = false;
            this.lastException = localException;
          }
        }
      } finally {
        GLLib.log("HTTP:[" + this.tag + "]: run: finally");
        // A redirect hands ownership to the re-sent request, so only the final attempt cancels.
        synchronized (this) {
          if (!this.redirected && this.thread == Thread.currentThread())
            cancel();
        }
        this.redirected = false;
      }
    }
  }

  @Override
  public final String toString() {
    return this.tag + ": " + this.url;
  }
}

/*
 * Opens a stream connection through the Connector on a background thread, sends queued byte chunks
 * in order and hands received chunks to callers through a second queue. write and poll may be
 * called from other threads; each queue is guarded by synchronizing on the Vector itself. run
 * opens the connection, then the output and input streams, starts a StreamReader that fills
 * received, and then sends one pending chunk per pass until closing empties the queue, a write
 * fails or the reader stops. closeStreams then releases everything and empties both queues.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public final class StreamPump extends Thread {
  private static int nextId = -1;
  private javax.microedition.io.StreamConnection connection = null;
  private InputStream inputStream = null;
  private OutputStream outputStream = null;
  public boolean failed = false;
  /**
   * Filled by the StreamReader, which gets this Vector, and drained oldest first by poll.
   */
  protected Vector received = new Vector();
  private String url;
  private Vector pendingWrites = new Vector();
  private StreamReader reader;
  public Exception lastException;
  private boolean running;
  /**
   * Once set, the loop stops only after pendingWrites is empty, so queued chunks still go out
   * first.
   */
  public boolean closing;
  /**
   * Passed unchanged to the StreamReader.
   */
  private boolean framed;

  public StreamPump(String url, boolean framed)
  {
    this.url = url;

    this.framed = framed;
  }

  /**
   * Stops the reader by clearing its running flag, ignores every close error, and discards chunks
   * not yet sent or polled.
   */
  private void closeStreams()
  {
    if (this.reader != null) {
      this.reader.running = false;
    }
    try {
      if (this.inputStream != null)
        this.inputStream.close();
    } catch (Exception inputCloseError) {
    }
    try {
      if (this.outputStream != null)
        this.outputStream.close();
    } catch (Exception outputCloseError) {
    }
    try {
      if (this.connection != null)
        this.connection.close();
    } catch (Exception connectionCloseError) {
    }
    this.inputStream = null;
    this.outputStream = null;
    this.connection = null;
    synchronized (this.pendingWrites) {
      while (this.pendingWrites.size() > 0) {
        this.pendingWrites.removeElementAt(0);
      }
    }
    synchronized (this.received) {
      while (this.received.size() > 0)
        this.received.removeElementAt(0);
    }
  }

  /**
   * Only queues the chunk; the pump loop sends it later in arrival order.
   */
  public final void write(byte[] chunk)
  {
    synchronized (this.pendingWrites) {
      this.pendingWrites.addElement(chunk);
    }
  }

  /**
   * Returns the oldest received chunk, or null when none is waiting.
   */
  public final byte[] poll() {
    byte[] chunk = null;
    synchronized (this.received) {
      if (this.received.size() > 0) {
        chunk = (byte[])this.received.firstElement();
        this.received.removeElementAt(0);
      }
      return chunk;
    }
  }

  public final void startThread() {
    // Does nothing once run has reached the pump loop; start failures are ignored.
    if (!this.running)
      try {
        new Thread(this).start();
      } catch (Exception startError) {
      }
  }

  /**
   * Any failure while opening sets failed and lastException, closes what was opened, then returns
   * before the pump loop starts.
   */
  @Override
  public final void run() {
    // A restart clears any earlier failure before trying again.
    this.running = false;
    this.failed = false;
    try {
      this.connection = javax.microedition.io.Connector.open(this.url);

      if (this.connection == null) {
        this.failed = true;
        return;
      }
    } catch (Exception connectError) {
      this.failed = true;
      this.lastException = connectError;
      return;
    }
    this.outputStream = null;
    try {
      this.outputStream = this.connection.openOutputStream();
      if (this.outputStream == null) {
        this.failed = true;
        closeStreams();
        return;
      }
    } catch (Exception outputError) {
      this.failed = true;
      this.lastException = outputError;
      closeStreams();
      return;
    }
    this.inputStream = null;
    try {
      this.inputStream = this.connection.openInputStream();
      if (this.inputStream == null) {
        this.failed = true;
        closeStreams();
        return;
      }
    } catch (Exception inputError) {
      this.failed = true;
      this.lastException = inputError;
      closeStreams();
      return;
    }
    // running becomes true only after the connection and both streams opened.
    this.running = true;
    this.reader = new StreamReader(this, this.inputStream, this.received, this.framed, this);

    StringBuffer readerName = new StringBuffer("receive_");
    readerName.append((String) null);
    this.reader.start();

    // The loop also ends when the reader stops, for example after closeStreams or a read failure.
    while ((this.running) && (this.reader.running)) {
      byte[] chunk = null;
      synchronized (this.pendingWrites) {
        if (this.pendingWrites.size() > 0) {
          chunk = (byte[])this.pendingWrites.firstElement();
          this.pendingWrites.removeElementAt(0);
        } else if (this.closing) {
          this.running = false;
        }
      }
      if (chunk == null) {
        try {
          // With nothing to send the loop sleeps 300 ms and checks again.
          Thread.sleep(300L); continue;
        } catch (InterruptedException idleInterrupted)
        {
        }
      } else {
        try {
          this.outputStream.write(chunk);
        }
        catch (Exception writeError)
        {
          // A failed write ends the loop; the chunks still queued are discarded by closeStreams.
          this.failed = true;
          this.lastException = writeError;
          this.running = false;
        }
        try {
          // The 300 ms pause after each chunk limits output to about three chunks a second.
          Thread.sleep(300L);
        }
        catch (InterruptedException pauseInterrupted)
        {
        }
      }
    }
    // Cleared again here so a loop that ended because the reader stopped also leaves running
    // false.
    this.running = false;
    closeStreams();
  }
}

package com.solsatra.android.GAND.GloftGT2M.S800x480;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Sends queued byte chunks to a connection on its own thread. A StreamReader fills received with
 * incoming data at the same time.
 */
public final class StreamPump extends Thread {
  private static int nextId = -1;
  private javax.microedition.io.StreamConnection connection = null;
  private InputStream inputStream = null;
  private OutputStream outputStream = null;
  public boolean failed = false;
  protected Vector received = new Vector();
  private String url;
  private Vector pendingWrites = new Vector();
  private StreamReader reader;
  public Exception lastException;
  private boolean running;
  public boolean closing;
  private boolean connectFlag;

  public StreamPump(String paramString, boolean paramBoolean)
  {
    this.url = paramString;

    this.connectFlag = paramBoolean;
  }

  /**
   * Stops the reader and closes everything, ignoring close errors. It also discards queued writes
   * and unread received chunks, so nothing survives a close.
   */
  private void closeStreams()
  {
    if (this.reader != null) {
      this.reader.running = false;
    }
    try {
      if (this.inputStream != null)
        this.inputStream.close();
    } catch (Exception localException1) {
    }
    try {
      if (this.outputStream != null)
        this.outputStream.close();
    } catch (Exception localException2) {
    }
    try {
      if (this.connection != null)
        this.connection.close();
    } catch (Exception localException3) {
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
   * Only queues the chunk. The pump thread sends it later, one chunk per 300 ms pass.
   */
  public final void write(byte[] paramArrayOfByte)
  {
    synchronized (this.pendingWrites) {
      this.pendingWrites.addElement(paramArrayOfByte);
    }
  }

  /**
   * Returns the oldest received chunk, or null when none is waiting. It never blocks.
   */
  public final byte[] poll() {
    byte[] arrayOfByte = null;
    synchronized (this.received) {
      if (this.received.size() > 0) {
        arrayOfByte = (byte[])this.received.firstElement();
        this.received.removeElementAt(0);
      }
      return arrayOfByte;
    }
  }

  /**
   * The guard reads running, which run sets only after all three streams are open.
   */
  public final void startThread() {
    if (!this.running)
      try {
        new Thread(this).start();
      } catch (Exception localException) {
      }
  }

  /**
   * Any failure while opening sets failed and lastException, closes what was opened, then returns
   * before the pump loop starts.
   */
  @Override
  public final void run() {
    this.running = false;
    this.failed = false;
    try {
      this.connection = ((javax.microedition.io.StreamConnection)android.support.v4.app.b.i(this.url));

      if (this.connection == null) {
        this.failed = true;
        return;
      }
    } catch (Exception localException1) {
      this.failed = true;
      this.lastException = localException1;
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
    } catch (Exception localException2) {
      this.failed = true;
      this.lastException = localException2;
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
    } catch (Exception localException3) {
      this.failed = true;
      this.lastException = localException3;
      closeStreams();
      return;
    }
    this.running = true;
    this.reader = new StreamReader(this, this.inputStream, this.received, this.connectFlag, this);

    StringBuffer localStringBuffer = new StringBuffer("receive_");
    localStringBuffer.append((String) null);
    this.reader.start();

    // The loop stops when running is cleared here or when the reader clears its own running flag.
    while ((this.running) && (this.reader.running)) {
      byte[] arrayOfByte = null;
      synchronized (this.pendingWrites) {
        if (this.pendingWrites.size() > 0) {
          arrayOfByte = (byte[])this.pendingWrites.firstElement();
          this.pendingWrites.removeElementAt(0);
        } else if (this.closing) {
          this.running = false;
        }
      }
      if (arrayOfByte == null) {
        try {
          Thread.sleep(300L); continue;
        } catch (InterruptedException localInterruptedException1)
        {
        }
      } else {
        try {
          this.outputStream.write(arrayOfByte);
        }
        catch (Exception localException4)
        {
          // A write failure ends the pump. The remaining queued chunks are then discarded by
          // closeStreams.
          this.failed = true;
          this.lastException = localException4;
          this.running = false;
        }
        try {
          // Pausing after each write limits output to one chunk every 300 ms.
          Thread.sleep(300L);
        }
        catch (InterruptedException localInterruptedException2)
        {
        }
      }
    }
    this.running = false;
    closeStreams();
  }
}

/*
 * Reads an InputStream on its own thread and appends each received message to a shared Vector as a
 * byte array, locking the Vector for each append. In framed mode, each message is a 16-bit
 * big-endian length followed by that many bytes, gathered in a growing buffer. Otherwise, each raw
 * read of up to 2048 bytes is queued as it comes. End of stream stops the loop, and so does a read
 * error while the owner is not closing. start must be used rather than calling run directly,
 * because it sets running first.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

import java.io.InputStream;
import java.util.Vector;

final class StreamReader extends Thread
{

    public StreamReader(StreamPump owner, InputStream input, Vector queue, boolean framed, StreamPump holder)
    {
        this.owner = owner;
        this.input = input;
        this.queue = queue;
        chunk = new byte[2048];
        this.framed = framed;
        this.holder = holder;
    }

    /**
     * Blocks by refilling until at least length unread bytes are buffered, then returns a copy and
     * advances readPos; null when the stream stopped before the whole frame came.
     */
    private byte[] readBytes(int length)
    {
        for(; running && buffer.length - readPos < length; fillBuffer());
        if(buffer.length - readPos < length)
        {
            // A frame cut short is a failure, unless the pump is closing.
            if(!owner.closing)
            {
                owner.failed = true;
            }
            return null;
        }
        byte data[] = new byte[length];
        System.arraycopy(buffer, readPos, data, 0, length);
        readPos += length;
        return data;
    }

    private void fillBuffer()
    {
        // The -2 preset means a thrown read leaves a negative count, so the check below stops the
        // loop even when the owner is closing.
        bytesRead = -2;
        try
        {
            if(framed)
            {
                bytesRead = input.read(chunk, 0, chunk.length);
            } else
            {
                bytesRead = input.read(chunk, 0, chunk.length);
            }
        }
        catch(Exception exception)
        {
            if(!owner.closing)
            {
                owner.failed = true;
                holder.lastException = exception;
                running = false;
            }
        }
        if(bytesRead < 0)
        {
            running = false;
            return;
        }
        if(bytesRead == 0)
        {
            return;
        }
        // In unframed mode, run copies straight from chunk and the buffer is left alone.
        if(framed)
        {
            // Append the new chunk to the unread rest of the buffer
            byte data[] = new byte[bytesRead + buffer.length - readPos];
            // For example, with a 10-byte buffer, readPos 6 and 5 new bytes, the new buffer holds
            // 9 bytes and reading restarts at 0.
            System.arraycopy(buffer, readPos, data, 0, buffer.length - readPos);
            System.arraycopy(chunk, 0, data, buffer.length - readPos, bytesRead);
            readPos = 0;
            buffer = data;
        }
        Thread.yield();
    }

    // Reads a big-endian 16-bit frame length, or -1 once the stream has stopped
    private int readShort()
    {
        for(; running && buffer.length - readPos < 2; fillBuffer());
        if(!running)
        {
            return -1;
        }
        // The short cast turns values from 0x8000 upward into negatives.
        return (short)((buffer[readPos++] & 0xff) << 8 | buffer[readPos++] & 0xff);
    }

    public final void run()
    {
        buffer = new byte[0];
        readPos = 0;
        while(running) 
        {
            if(framed)
            {
                int length = readShort();
                // -1 ends the loop. Zero and other negative lengths are skipped without reading a
                // body.
                if(length == -1)
                {
                    running = false;
                    continue;
                }
                if(length <= 0)
                {
                    continue;
                }
                byte data[] = readBytes(length);
                if(data == null)
                {
                    continue;
                }
                synchronized(queue)
                {
                    queue.addElement(data);
                }
            } else
            {
                fillBuffer();
                // A zero-byte read, or a stopped stream, queues nothing and skips the pause.
                if(bytesRead <= 0)
                {
                    continue;
                }
                byte data[] = new byte[bytesRead];
                System.arraycopy(chunk, 0, data, 0, bytesRead);
                synchronized(queue)
                {
                    queue.addElement(data);
                }
            }
            try
            {
                // The 300 ms pause after each queued message limits how fast messages are taken
                // from the stream.
                sleep(300L);
            }
            catch(InterruptedException e) { }
        }
    }

    public final void start()
    {
        running = true;
        super.start();
    }

    private final StreamPump owner;
    private InputStream input;
    private int bytesRead;
    boolean running;
    private byte buffer[];
    private int readPos;
    private byte chunk[];
    private Vector queue;
    private boolean framed;
    private StreamPump holder;
}

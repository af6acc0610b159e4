/*
 * Static helpers for the tracking code: big-endian and little-endian int packing, length-prefixed
 * app-private files, deflate compression, small string checks and formatting, and logging.
 * writeInternalFile and readInternalFile share one format, a 4-byte big-endian length followed by
 * the payload, and readInternalFile checks that length against the file size. The record-store
 * helpers open existing stores only and swallow errors. The only state is the two public static
 * fields that gate logDebug, logAtLevel and writeDebugFile.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.content.Context;
import android.os.Environment;

import com.solsatra.android.wrapper.ActivityHolder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.zip.Deflater;

import javax.microedition.rms.RecordStore;

import org.json.JSONArray;
import org.json.JSONException;

public final class GlotUtil
{

    /**
     * Reads four bytes at offset as a big-endian int, so offset + 3 must lie inside the array. For
     * example, bytes 00 00 01 02 give 258.
     */
    public static int readInt(byte bytes[], int offset)
    {
        // Masking each byte with 0xff stops sign extension; without it a byte such as 0x80 would
        // turn negative and set all the higher bits.
        return (bytes[offset] & 0xff) << 24 | (bytes[offset + 1] & 0xff) << 16 | (bytes[offset + 2] & 0xff) << 8 | bytes[offset + 3] & 0xff;
    }

    /**
     * Reads eight bytes at offset as a big-endian long, so offset + 7 must lie inside the array.
     */
    public static long readLong(byte bytes[], int offset)
    {
        // Each byte is widened to long before shifting, because an int shifted by 56 would shift
        // by only 24.
        return ((long)(bytes[offset] & 0xff) << 56 | (long)(bytes[offset + 1] & 0xff) << 48 | (long)(bytes[offset + 2] & 0xff) << 40 | (long)(bytes[offset + 3] & 0xff) << 32 | (long)(bytes[offset + 4] & 0xff) << 24 | (long)(bytes[offset + 5] & 0xff) << 16 | (long)(bytes[offset + 6] & 0xff) << 8 | (long)bytes[offset + 7] & 255L) & -1L;
    }

    /**
     * Writes value big-endian into four bytes starting at offset, as the inverse of readInt. For example,
     * 258 becomes 00 00 01 02.
     */
    public static void writeInt(int value, byte bytes[], int offset)
    {
        // Only the low eight bits of each shift are kept, so -1 gives FF FF FF FF.
        bytes[offset] = (byte)(value >> 24 & 0xff);
        bytes[offset + 1] = (byte)(value >> 16 & 0xff);
        bytes[offset + 2] = (byte)(value >> 8 & 0xff);
        bytes[offset + 3] = (byte)(value & 0xff);
    }

    /**
     * Writes value big-endian into eight bytes starting at offset, as the inverse of readLong.
     */
    public static void writeLong(long value, byte bytes[], int offset)
    {
        bytes[offset] = (byte)(int)((value >> 56) & 255L);
        bytes[offset + 1] = (byte)(int)((value >> 48) & 255L);
        bytes[offset + 2] = (byte)(int)((value >> 40) & 255L);
        bytes[offset + 3] = (byte)(int)((value >> 32) & 255L);
        bytes[offset + 4] = (byte)(int)((value >> 24) & 255L);
        bytes[offset + 5] = (byte)(int)((value >> 16) & 255L);
        bytes[offset + 6] = (byte)(int)((value >> 8) & 255L);
        bytes[offset + 7] = (byte)(int)(value & 255L);
    }

    /**
     * Passes message to the debug log only when m_bDebugEnabled is set. Logger failures are printed,
     * never thrown.
     */
    public static void logDebug(String message)
    {
        (new StringBuilder("[GLOTv3]")).append(" >>>\t").append(message);
        {
            // Unlike logAtLevel, this ignores m_nLogLevel.
            if(m_bDebugEnabled)
            {
                try
                {
                    ActivityHolder.debugLog(message);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Logs each frame of the current stack at level 2, starting with this method's own frame, so
     * nothing shows unless m_nLogLevel is at least 2.
     */
    public static void logStackTrace()
    {
        try
        {
            StackTraceElement frames[] = (new Throwable()).getStackTrace();
            for(int i = 0; i < frames.length; i++)
            {
                logAtLevel((new StringBuilder()).append(frames[i]).toString(), 2);
            }

        }
        catch(Exception exception) { }
    }

    /**
     * Replaces fileName in app-private storage with a 4-byte length prefix followed by the data.
     * It returns true only when the write, sync and close all succeed, and a null data array fails
     * inside the try and gives false.
     */
    public static boolean writeInternalFile(String fileName, byte data[])
    {
        FileOutputStream fileoutputstream = null;
        boolean written = false;
        try
        {
            fileoutputstream = ActivityHolder.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
            // 4-byte big-endian length prefix, then the payload
            byte lengthPrefix[] = new byte[4];
            writeInt(data.length, lengthPrefix, 0);

            fileoutputstream.write(lengthPrefix, 0, lengthPrefix.length);
            fileoutputstream.write(data, 0, data.length);
            // sync forces the bytes to the device before true is returned.
            fileoutputstream.getFD().sync();
            (new StringBuilder("writeFileToInternalStorage(")).append(fileName).append("): len = ").append(data.length).toString();
            return true;
        } catch (Exception e) {
            (new StringBuilder("writeFileToInternalStorage(")).append(fileName).append(") can't open file").toString();
            e.printStackTrace();
        } finally {
            if(fileoutputstream != null)
            {
                try
                {
                    fileoutputstream.close();
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                    // A failed close reports the write as failed
                    return false;
                }
            }
        }

        // Reached only after an exception, while written is still false.
        return written;
    }

    /**
     * Returns the payload written by writeInternalFile, or null when the file is missing, its size
     * disagrees with the prefix, or reading fails.
     */
    public static byte[] readInternalFile(String fileName)
    {
        byte data[] = null;
        try
        {
            FileInputStream ins = ActivityHolder.getContext().openFileInput(fileName);

            if(ins == null)
            {
                (new StringBuilder("[WARNING] No data in file '")).append(fileName).append("'").toString();
            } else
            {
                BufferedInputStream bufferedinputstream = new BufferedInputStream(ins);
                // 4-byte big-endian length prefix
                byte lengthPrefix[] = new byte[4];
                for(int j = 0; j < 4; j++)
                {
                    lengthPrefix[j] = (byte)bufferedinputstream.read();
                }

                int length = readInt(lengthPrefix, 0);
                long fileSize = ActivityHolder.getContext().getFileStreamPath(fileName).length();
                // Example: a 10-byte payload needs a 14-byte file; any other size leaves data
                // null.
                if(fileSize == (long)(length + 4))
                {
                    (new StringBuilder("Size of '")).append(fileName).append("' file: ").append(length).toString();
                    data = new byte[length];
                    bufferedinputstream.read(data, 0, length);

                    (new StringBuilder("readFileFromInternalStorage(")).append(fileName).append("): size = ").append(length).append(", len = ").append(length).toString();
                }
                bufferedinputstream.close();
                ins.close();
            }
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            (new StringBuilder("TrackingManager.readFileFromInternalStorage: '")).append(fileName).append("' is not exist!").toString();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }

        return data;
    }

    public static boolean deleteInternalFile(String fileName)
    {
        return ActivityHolder.getContext().deleteFile(fileName);
    }

    public static boolean internalFileExists(String fileName)
    {
        return ActivityHolder.getContext().getFileStreamPath(fileName).exists();
    }

    /**
     * Deflates all of input at best compression and appends the result to output. It always
     * returns true.
     */
    public static boolean compress(ByteArrayOutputStream input, ByteArrayOutputStream output)
    {
        byte inputBytes[] = input.toByteArray();
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        byte buffer[] = new byte[4096];
        deflater.setInput(inputBytes);
        deflater.finish();
        // finish() was called first, so finished() turns true once all output is drained; each
        // pass writes up to 4096 bytes.
        for(; !deflater.finished(); output.write(buffer, 0, deflater.deflate(buffer)));

        // end frees the deflater's native memory.
        deflater.end();

        return true;
    }

    // Returns the lineIndex-th newline-separated line of text, or null if there is none
    public static String getLine(String text, int lineIndex, char c)
    {
        // Example: for "a\nb\nc" and lineIndex 1, the loop moves to lineStart 1 and lineEnd 3. The
        // skip below then makes lineStart 2, and "b" is returned.
        int lineStart = 0;
        int lineEnd = text.indexOf('\n');
        for(int i1 = lineIndex; i1 > 0; i1--)
        {
            // lineStart is -1 once an earlier step passed the last newline, meaning lineIndex is
            // beyond the line count.
            if(lineStart == -1)
                return null;
            // When lineEnd is already -1 this search starts from 0, but lineStart then becomes -1
            // and null is returned.
            int nextNewline = text.indexOf('\n', lineEnd + 1);
            lineStart = lineEnd;
            lineEnd = nextNewline;
        }

        if(lineStart == -1)
            return null;
        // The last line runs to the end of the text.
        if(lineEnd == -1)
            lineEnd = text.length();
        // For every line after the first, lineStart sits on the preceding newline, which is skipped here.
        if(lineIndex > 0)
            lineStart++;
        if(lineStart == lineEnd)
        {
            return "";
        }
        if(lineStart > lineEnd)
        {
            return null;
        } else
        {
            try
            {
                char chars[] = new char[lineEnd - lineStart];
                text.getChars(lineStart, lineEnd, chars, 0);
                return new String(chars);
            }
            catch(IndexOutOfBoundsException indexoutofboundsexception)
            {
                return null;
            }
        }
    }

    /**
     * Packs ints little-endian, four bytes each: 258 becomes 02 01 00 00, the opposite byte order
     * to writeInt.
     */
    public static byte[] intsToBytes(int ints[], boolean flag, byte abyte0[])
    {
        int byteCount = ints.length << 2;
        byte bytes[] = new byte[byteCount];
        for(int l = 0; l < byteCount; l++)
        {
            // (l & 3) << 3 picks the shift of 0, 8, 16 or 24 for byte l of int l / 4.
            bytes[l] = (byte)(ints[l >>> 2] >>> ((l & 3) << 3));
        }

        return bytes;
    }

    /**
     * Unpacks little-endian as the inverse of intsToBytes. A length not divisible by four adds one
     * int whose high bytes stay zero, so 5 bytes give 2 ints.
     */
    public static int[] bytesToInts(byte bytes[], boolean flag, int ai[])
    {
        int ints[] = new int[(bytes.length & 3) == 0 ? bytes.length >>> 2 : (bytes.length >>> 2) + 1];
        int byteCount = bytes.length;
        for(int k = 0; k < byteCount; k++)
        {
            // The 0xff mask keeps a negative byte from filling the int's upper bits.
            ints[k >>> 2] |= (bytes[k] & 0xff) << ((k & 3) << 3);
        }
        return ints;
    }

    public static String decodeUtf8(byte[] bytes, int offset, int len) {
        return new String(bytes, offset, len, Charset.forName("UTF-8"));
    }
    /**
     * Decodes from offset to the end of the array. For example, offset = 4 skips a 4-byte header.
     */
    public static String decodeUtf8Tail(byte bytes[], int offset)
    {
        return decodeUtf8(bytes, offset, bytes.length - offset);
    }

    /**
     * Info messages use level 2, so they appear only when m_nLogLevel is raised to 2 or above.
     */
    public static void logInfo(String message)
    {
        logAtLevel(message, 2);
    }

    /**
     * Returns a copy of the array without the element at index, and an out-of-range index gives a full copy. A null
     * input or a failed get returns null.
     */
    public static JSONArray removeJsonElement(JSONArray array, int index)
    {
        if(array != null)
        {
            JSONArray result = new JSONArray();
            int length = array.length();
            for(int k = 0; k < length;k++)
            {
                // Elements are skipped by position, so only one is removed even when equal values
                // repeat.
                if(k != index)
                {
                    try
                    {
                        result.put(array.get(k));
                    }
                    catch(JSONException jsonexception)
                    {
                        jsonexception.printStackTrace();
                        return null;
                    }

                }
            }
            return result;
        } else
        {
            return null;
        }
    }

    /**
     * Null and empty text give false. Otherwise, any char that Character.isISOControl reports,
     * such as a newline or tab, gives true.
     */
    public static boolean containsControlChar(String text)
    {
        if(text != null && !text.isEmpty())
        {
            for(int i = 0; i < text.length(); i++)
            {
                if(Character.isISOControl(text.charAt(i)))
                    return true;
            }

        }
        return false;
    }

    /**
     * Escapes every char as a backslash, "u" and four lowercase hex digits. Null or empty text is
     * replaced by "N/A" first.
     */
    public static String toUnicodeEscapes(String text)
    {
        if(text == null || text.isEmpty())
            text = "N/A";
        String escaped = "";
        int i = 0;
        do
        {
            if(i >= text.length())
                return escaped;
            // OR-ing with 65536 forces five hex digits, so substring(1) keeps four with leading
            // zeros: 'A' (0x41) gives "10041" and then "0041".
            escaped = (new StringBuilder()).append(escaped).append("\\u").append(Integer.toHexString(65536 | text.charAt(i)).substring(1)).toString();
            i++;
        } while(true);
    }

    /**
     * Appends line plus a newline to a file under GlotDebug/gv3 on external storage, but only if
     * that folder already exists. Returns false only when the folder is missing, and true when
     * debug is off or on IO errors.
     */
    public static boolean writeDebugFile(String fileName, String line)
    {
        if(!m_bDebugEnabled)
        {
            return true;
        }
        try
        {
            File file = new File(Environment.getExternalStorageDirectory(), "GlotDebug/gv3");
            if(!file.exists())
            {
                return false;
            }
            File debugFile = new File(file, fileName);
            // The writer opens in append mode, so each call adds one line to the file.
            FileWriter filewriter = new FileWriter(debugFile, true);
            filewriter.append(line + "\n");
            filewriter.flush();
            filewriter.close();
            (new StringBuilder("writeFileToExternalStorage(")).append(fileName).append("): len = ").append(line.length()).toString();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Opens an existing store only, since false is passed for creation. flag is ignored, and a
     * missing store or any error gives null.
     */
    public static RecordStore openRecord(String recordStoreName, boolean flag)
    {
        RecordStore recordstore = null;
        try
        {
            recordstore = RecordStore.openRecordStore(recordStoreName, false);
            
        } catch(javax.microedition.rms.RecordStoreException e) {
        } catch(Exception exception) {
            exception.getMessage();
        }
        return recordstore;
    }

    public static void deleteRecord(String recordStoreName)
    {
        try {
            // Errors, including a missing store, are swallowed.
            RecordStore.deleteRecordStore(recordStoreName);
        } catch(Exception exception)
        {
            exception.getMessage();
        }
    }

    /**
     * Requires non-null text of length 36, with '-' at indexes 8, 13, 18 and 23 and hex digits of
     * either case everywhere else.
     */
    public static boolean isUuid(String text)
    {
        boolean valid = false;
        // 0x24 is 36; a null text throws here before any other check.
        if(text.length() != 0x24)
            return valid;
        for(int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // At the four dash positions only '-' passes; everywhere else only 0-9, A-F or a-f
            // pass.
            if(i != 8 && i != 13 && i != 0x12 && i != 0x17 ? (c < '0' || c > '9') && (c < 'A' || c > 'F') && (c < 'a' || c > 'f') : c != '-')
                return false;
        }

        valid = true;
        return valid;
    }

    /**
     * seconds is scaled to milliseconds. Output is in GMT, so 0 gives "1970-01-01
     * 00:00:00 GMT".
     */
    public static String formatTimestamp(long seconds)
    {
        // Example: 86400 becomes "1970-01-02 00:00:00 GMT".
        Date date = new Date(seconds * 1000);
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        simpledateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpledateformat.format(date);
    }

    /**
     * Logs only when debug is on and level is no greater than m_nLogLevel. With the default of 1,
     * level-2 messages are dropped.
     */
    public static void logAtLevel(String message, int level)
    {
        {
            if(m_bDebugEnabled && level <= m_nLogLevel)
            {
                try
                {
                    ActivityHolder.debugLog(message);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Prints regardless of m_bDebugEnabled.
     */
    public static void logException(Exception exception)
    {
        exception.printStackTrace();
    }

    /**
     * Gates logDebug, logAtLevel and writeDebugFile; it is off by default.
     */
    public static boolean m_bDebugEnabled = false;
    /**
     * The highest level that logAtLevel lets through.
     */
    public static int m_nLogLevel = 1;
}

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

/**
 * Static helpers for big-endian byte packing, length-prefixed private files, compression, string
 * checks and debug logging.
 */
public final class GlotUtil
{

    /**
     * Reads four bytes at offset i as a big-endian int, so i + 3 must lie inside the array. For
     * example, bytes 00 00 01 02 give 258.
     */
    public static int readInt(byte abyte0[], int i)
    {
        // Each byte is masked with 0xff so a negative byte doesn't sign-extend into the higher
        // bits.
        return (abyte0[i] & 0xff) << 24 | (abyte0[i + 1] & 0xff) << 16 | (abyte0[i + 2] & 0xff) << 8 | abyte0[i + 3] & 0xff;
    }

    /**
     * Reads eight bytes at offset i as a big-endian long, so i + 7 must lie inside the array.
     */
    public static long readLong(byte abyte0[], int i)
    {
        return ((long)(abyte0[i] & 0xff) << 56 | (long)(abyte0[i + 1] & 0xff) << 48 | (long)(abyte0[i + 2] & 0xff) << 40 | (long)(abyte0[i + 3] & 0xff) << 32 | (long)(abyte0[i + 4] & 0xff) << 24 | (long)(abyte0[i + 5] & 0xff) << 16 | (long)(abyte0[i + 6] & 0xff) << 8 | (long)abyte0[i + 7] & 255L) & -1L;
    }

    /**
     * Writes i big-endian into four bytes starting at i1, as the inverse of readInt. For example,
     * 258 becomes 00 00 01 02.
     */
    public static void writeInt(int i, byte abyte0[], int i1)
    {
        abyte0[i1] = (byte)(i >> 24 & 0xff);
        abyte0[i1 + 1] = (byte)(i >> 16 & 0xff);
        abyte0[i1 + 2] = (byte)(i >> 8 & 0xff);
        abyte0[i1 + 3] = (byte)(i & 0xff);
    }

    /**
     * Writes l big-endian into eight bytes starting at i, as the inverse of readLong.
     */
    public static void writeLong(long l, byte abyte0[], int i)
    {
        abyte0[i] = (byte)(int)((l >> 56) & 255L);
        abyte0[i + 1] = (byte)(int)((l >> 48) & 255L);
        abyte0[i + 2] = (byte)(int)((l >> 40) & 255L);
        abyte0[i + 3] = (byte)(int)((l >> 32) & 255L);
        abyte0[i + 4] = (byte)(int)((l >> 24) & 255L);
        abyte0[i + 5] = (byte)(int)((l >> 16) & 255L);
        abyte0[i + 6] = (byte)(int)((l >> 8) & 255L);
        abyte0[i + 7] = (byte)(int)(l & 255L);
    }

    /**
     * Passes s to the debug log only when m_bDebugEnabled is set. Logger failures are printed,
     * never thrown.
     */
    public static void logDebug(String s)
    {
        (new StringBuilder("[GLOTv3]")).append(" >>>\t").append(s);
        {
            if(m_bDebugEnabled)
            {
                try
                {
                    ActivityHolder.debugLog(s);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Logs each frame of the current call stack at level 2, so nothing shows unless m_nLogLevel is
     * at least 2. Any exception is swallowed.
     */
    public static void logStackTrace()
    {
        try
        {
            StackTraceElement astacktraceelement[] = (new Throwable()).getStackTrace();
            for(int i = 0; i < astacktraceelement.length; i++)
            {
                logAtLevel((new StringBuilder()).append(astacktraceelement[i]).toString(), 2);
            }

        }
        catch(Exception exception) { }
    }

    /**
     * Writes a 4-byte length prefix and then the data into app-private storage, replacing any
     * existing file. Returns true only when the write, sync and close all succeed.
     */
    public static boolean writeInternalFile(String s, byte abyte0[])
    {
        FileOutputStream fileoutputstream = null;
        boolean flag = false;
        try
        {
            fileoutputstream = ActivityHolder.getContext().openFileOutput(s, Context.MODE_PRIVATE);
            // 4-byte big-endian length prefix, then the payload
            byte abyte1[] = new byte[4];
            writeInt(abyte0.length, abyte1, 0);

            fileoutputstream.write(abyte1, 0, abyte1.length);
            fileoutputstream.write(abyte0, 0, abyte0.length);
            // Forces the bytes to disk before success is reported.
            fileoutputstream.getFD().sync();
            (new StringBuilder("writeFileToInternalStorage(")).append(s).append("): len = ").append(abyte0.length).toString();
            return true;
        } catch (Exception e) {
            (new StringBuilder("writeFileToInternalStorage(")).append(s).append(") can't open file").toString();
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

        return flag;
    }

    /**
     * Reads a file in the writeInternalFile layout. Returns null when the file is missing or
     * unreadable, or when its size isn't exactly the prefix plus 4. For example, a prefix of 10
     * needs a 14-byte file.
     */
    public static byte[] readInternalFile(String s)
    {
        byte abyte0[] = null;
        try
        {
            FileInputStream ins = ActivityHolder.getContext().openFileInput(s);

            if(ins == null)
            {
                (new StringBuilder("[WARNING] No data in file '")).append(s).append("'").toString();
            } else
            {
                BufferedInputStream bufferedinputstream = new BufferedInputStream(ins);
                // 4-byte big-endian length prefix
                byte abyte1[] = new byte[4];
                for(int j = 0; j < 4; j++)
                {
                    abyte1[j] = (byte)bufferedinputstream.read();
                }

                int i = readInt(abyte1, 0);
                long l1 = ActivityHolder.getContext().getFileStreamPath(s).length();
                // Rejects truncated files and files whose prefix doesn't match their length.
                if(l1 == (long)(i + 4))
                {
                    (new StringBuilder("Size of '")).append(s).append("' file: ").append(i).toString();
                    abyte0 = new byte[i];
                    bufferedinputstream.read(abyte0, 0, i);

                    (new StringBuilder("readFileFromInternalStorage(")).append(s).append("): size = ").append(i).append(", len = ").append(i).toString();
                }
                bufferedinputstream.close();
                ins.close();
            }
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            (new StringBuilder("TrackingManager.readFileFromInternalStorage: '")).append(s).append("' is not exist!").toString();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }

        return abyte0;
    }

    public static boolean deleteInternalFile(String s)
    {
        return ActivityHolder.getContext().deleteFile(s);
    }

    public static boolean internalFileExists(String s)
    {
        return ActivityHolder.getContext().getFileStreamPath(s).exists();
    }

    /**
     * Deflates the whole content of the first stream at level 9 and appends the result to the
     * second stream. Always returns true.
     */
    public static boolean compress(ByteArrayOutputStream bytearrayoutputstream, ByteArrayOutputStream bytearrayoutputstream1)
    {
        byte abyte0[] = bytearrayoutputstream.toByteArray();
        Deflater deflater = new Deflater(9);
        byte abyte1[] = new byte[4096];
        deflater.setInput(abyte0);
        deflater.finish();
        // One deflate call may fill the 4096-byte buffer, so it loops until the deflater reports
        // finished.
        for(; !deflater.finished(); bytearrayoutputstream1.write(abyte1, 0, deflater.deflate(abyte1)));

        // Releases the deflater's native memory.
        deflater.end();

        return true;
    }

    // Returns the i-th newline-separated line of s, or null if there is none
    public static String getLine(String s, int i, char c)
    {
        int j = 0;
        int k = s.indexOf('\n');
        for(int i1 = i; i1 > 0; i1--)
        {
            if(j == -1)
                return null;
            int l = s.indexOf('\n', k + 1);
            j = k;
            k = l;
        }

        if(j == -1)
            return null;
        // The last line runs to the end of the string.
        if(k == -1)
            k = s.length();
        // For every line after the first, j sits on the preceding newline, which is skipped here.
        if(i > 0)
            j++;
        if(j == k)
        {
            return "";
        }
        if(j > k)
        {
            return null;
        } else
        {
            try
            {
                char ac[] = new char[k - j];
                s.getChars(j, k, ac, 0);
                return new String(ac);
            }
            catch(IndexOutOfBoundsException indexoutofboundsexception)
            {
                return null;
            }
        }
    }

    /**
     * Packs each int into four bytes, low byte first. For example, 0x01020304 becomes 04 03 02 01.
     */
    public static byte[] intsToBytes(int ai[], boolean flag, byte abyte0[])
    {
        int i = ai.length << 2;
        byte abyte1[] = new byte[i];
        for(int l = 0; l < i; l++)
        {
            abyte1[l] = (byte)(ai[l >>> 2] >>> ((l & 3) << 3));
        }

        return abyte1;
    }

    /**
     * Reverses intsToBytes. A length that isn't a multiple of 4 rounds up and leaves the missing
     * high bytes zero, so 5 bytes yield 2 ints.
     */
    public static int[] bytesToInts(byte abyte0[], boolean flag, int ai[])
    {
        int ai1[] = new int[(abyte0.length & 3) == 0 ? abyte0.length >>> 2 : (abyte0.length >>> 2) + 1];
        int l = abyte0.length;
        for(int k = 0; k < l; k++)
        {
            ai1[k >>> 2] |= (abyte0[k] & 0xff) << ((k & 3) << 3);
        }
        return ai1;
    }

    public static String decodeUtf8(byte[] bytes, int offset, int len) {
        return new String(bytes, offset, len, Charset.forName("UTF-8"));
    }
    /**
     * Decodes from offset i to the end of the array. For example, i = 4 skips a 4-byte header.
     */
    public static String decodeUtf8Tail(byte abyte0[], int i)
    {
        return decodeUtf8(abyte0, i, abyte0.length - i);
    }

    public static void logInfo(String s)
    {
        logAtLevel(s, 2);
    }

    /**
     * Returns a copy of the array without index i, and an out-of-range i gives a full copy. A null
     * input or a failed get returns null.
     */
    public static JSONArray removeJsonElement(JSONArray jsonarray, int i)
    {
        if(jsonarray != null)
        {
            JSONArray jsonarray1 = new JSONArray();
            int j = jsonarray.length();
            for(int k = 0; k < j;k++)
            {
                if(k != i)
                {
                    try
                    {
                        jsonarray1.put(jsonarray.get(k));
                    }
                    catch(JSONException jsonexception)
                    {
                        jsonexception.printStackTrace();
                        return null;
                    }

                }
            }
            return jsonarray1;
        } else
        {
            return null;
        }
    }

    /**
     * Null or empty input returns false.
     */
    public static boolean containsControlChar(String s)
    {
        if(s != null && !s.isEmpty())
        {
            for(int i = 0; i < s.length(); i++)
            {
                if(Character.isISOControl(s.charAt(i)))
                    return true;
            }

        }
        return false;
    }

    public static String toUnicodeEscapes(String s)
    {
        if(s == null || s.isEmpty())
            s = "N/A";
        String s1 = "";
        int i = 0;
        do
        {
            if(i >= s.length())
                return s1;
            s1 = (new StringBuilder()).append(s1).append("\\u").append(Integer.toHexString(65536 | s.charAt(i)).substring(1)).toString();
            i++;
        } while(true);
    }

    /**
     * Appends s1 plus a newline to a file under GlotDebug/gv3 on external storage, but only if
     * that folder already exists. Returns false only when the folder is missing, and true when
     * debug is off or on IO errors.
     */
    public static boolean writeDebugFile(String s, String s1)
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
            File file1 = new File(file, s);
            FileWriter filewriter = new FileWriter(file1, true);
            filewriter.append(s1 + "\n");
            filewriter.flush();
            filewriter.close();
            (new StringBuilder("writeFileToExternalStorage(")).append(s).append("): len = ").append(s1.length()).toString();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns null when the store can't be opened, and every exception is swallowed.
     */
    public static RecordStore openRecord(String s, boolean flag)
    {
        RecordStore recordstore = null;
        try
        {
            recordstore = RecordStore.openRecordStore(s, false);
            
        } catch(javax.microedition.rms.RecordStoreException e) {
        } catch(Exception exception) {
            exception.getMessage();
        }
        return recordstore;
    }

    public static void deleteRecord(String s)
    {
        try {
            RecordStore.deleteRecordStore(s);
        } catch(Exception exception)
        {
            exception.getMessage();
        }
    }

    /**
     * Requires non-null s of length 36, with '-' at indexes 8, 13, 18 and 23 and hex digits of
     * either case everywhere else.
     */
    public static boolean isUuid(String s)
    {
        boolean flag = false;
        if(s.length() != 0x24)
            return flag;
        for(int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if(i != 8 && i != 13 && i != 0x12 && i != 0x17 ? (c < '0' || c > '9') && (c < 'A' || c > 'F') && (c < 'a' || c > 'f') : c != '-')
                return false;
        }

        flag = true;
        return flag;
    }

    /**
     * i is in seconds and is scaled to milliseconds. Output is in GMT, so 0 gives "1970-01-01
     * 00:00:00 GMT".
     */
    public static String formatTimestamp(long i)
    {
        Date date = new Date(i * 1000);
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        simpledateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpledateformat.format(date);
    }

    /**
     * Logs only when debug is on and i is no greater than m_nLogLevel. With the default of 1,
     * level-2 messages are dropped.
     */
    public static void logAtLevel(String s, int i)
    {
        {
            if(m_bDebugEnabled && i <= m_nLogLevel)
            {
                try
                {
                    ActivityHolder.debugLog(s);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
    }

    public static void logException(Exception exception)
    {
        exception.printStackTrace();
    }

    public static boolean m_bDebugEnabled = false;
    public static int m_nLogLevel = 1;
}

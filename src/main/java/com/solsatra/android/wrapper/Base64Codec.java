/*
 * Converts between bytes and standard Base64 text that uses the '+' and '/' alphabet with '='
 * padding. The static block builds the encode table and its inverse. decode works on a char range
 * and is reached through decodeString, which takes the text as is, or decodeIgnoringWhitespace,
 * which first drops spaces, tabs, CR and LF. A bad length or character raises
 * IllegalArgumentException.
 */
package com.solsatra.android.wrapper;

public final class Base64Codec
{
    private static final byte[] DECODE_TABLE;
    private static final char[] ENCODE_TABLE;
    
    static {
        System.getProperty("line.separator");
        ENCODE_TABLE = new char[64];
        char c = '\0';
        // c keeps counting across the three loops, so indexes 0-25 get A-Z, 26-51 get a-z and
        // 52-61 get the digits, which leaves 62 and 63 for '+' and '/'.
        for (char c2 = 'A'; c2 <= 'Z'; ++c2, ++c) {
            Base64Codec.ENCODE_TABLE[c] = c2;
        }
        for (char c3 = 'a'; c3 <= 'z'; ++c3, ++c) {
            Base64Codec.ENCODE_TABLE[c] = c3;
        }
        for (char c4 = '0'; c4 <= '9'; ++c4, ++c) {
            Base64Codec.ENCODE_TABLE[c] = c4;
        }
        Base64Codec.ENCODE_TABLE[c] = '+';
        Base64Codec.ENCODE_TABLE[c + 1] = '/';
        DECODE_TABLE = new byte[128];
        for (int i = 0; i < 128; ++i) {
            // -1 marks characters outside the alphabet, '=' included, so '=' is accepted only as
            // trailing padding that is stripped before the lookup.
            Base64Codec.DECODE_TABLE[i] = -1;
        }
        for (int j = 0; j < 64; ++j) {
            Base64Codec.DECODE_TABLE[Base64Codec.ENCODE_TABLE[j]] = (byte)j;
        }
    }
    
    /**
     * The input length must be a multiple of 4 before padding is stripped. Trailing '=' are then
     * dropped and the output is sized length*3/4; e.g. "TWE=" becomes 3 chars and gives 2 bytes. A
     * short final group reads missing chars as 'A' (value 0), and the op < outLength checks keep
     * their zero bits from being written.
     */
    private static byte[] decode(final char[] array, final int offset, int length) {
        if (length % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }
        while (length > 0 && array[offset + length - 1] == '=') {
            --length;
        }
        final int outLength = length * 3 / 4;
        final byte[] out = new byte[outLength];
        final int end = offset + length;
        int in = offset;
        int op = 0;
        while (in < end) {
            final char c0 = array[in++];
            final char c1 = array[in++];
            final char c2 = in < end ? array[in++] : 'A';
            final char c3 = in < end ? array[in++] : 'A';
            if (c0 > '\u007f' || c1 > '\u007f' || c2 > '\u007f' || c3 > '\u007f') {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            final byte b0 = Base64Codec.DECODE_TABLE[c0];
            final byte b1 = Base64Codec.DECODE_TABLE[c1];
            final byte b2 = Base64Codec.DECODE_TABLE[c2];
            final byte b3 = Base64Codec.DECODE_TABLE[c3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            final int o1 = (b1 & 0xF) << 4 | b2 >>> 2;
            final int o2 = (b2 & 0x3) << 6 | b3;
            out[op++] = (byte)(b0 << 2 | b1 >>> 4);
            if (op < outLength) {
                out[op++] = (byte)o1;
            }
            if (op < outLength) {
                out[op++] = (byte)o2;
            }
        }
        return out;
    }
    
    /**
     * Each group of 3 input bytes gives 4 chars, and the array is rounded up to whole groups. E.g.
     * 2 bytes: dataLength = (8+2)/3 = 3 and the array size is 4, so the last char is '='. Empty
     * input returns an empty array.
     */
    public static char[] encode(final byte[] array) {
        final int length = array.length;
        // number of output characters that carry data; the rest is '=' padding
        final int dataLength = (length * 4 + 2) / 3;
        final char[] out = new char[(length + 2) / 3 << 2];
        int in = 0;
        int op = 0;
        while (in < length) {
            final int i0 = array[in++] & 0xFF;
            // Missing bytes of the last group count as 0, and the dataLength test below turns the
            // chars that only those bytes fill into '='.
            final int i1 = in < length ? array[in++] & 0xFF : 0;
            final int i2 = in < length ? array[in++] & 0xFF : 0;
            final int o0 = i0 >>> 2;
            final int o1 = (i0 & 0x3) << 4 | i1 >>> 4;
            final int o2 = (i1 & 0xF) << 2 | i2 >>> 6;
            final int o3 = i2 & 0x3F;
            out[op++] = Base64Codec.ENCODE_TABLE[o0];
            out[op++] = Base64Codec.ENCODE_TABLE[o1];
            out[op] = op < dataLength ? Base64Codec.ENCODE_TABLE[o2] : '=';
            ++op;
            out[op] = op < dataLength ? Base64Codec.ENCODE_TABLE[o3] : '=';
            ++op;
        }
        return out;
    }
    
    public static byte[] decodeString(final String s) {
        final char[] charArray = s.toCharArray();
        return decode(charArray, 0, charArray.length);
    }
    
    public static byte[] decodeIgnoringWhitespace(final String s) {
        char[] value = new char[s.length()];
        int n = 0;
        for (int i = 0; i < s.length(); ++i) {
            final char char1 = s.charAt(i);
            // Only these four whitespace chars are skipped. value is sized to the full string, and
            // only its first n chars are decoded.
            if (char1 != ' ' && char1 != '\r' && char1 != '\n') {
                if (char1 == '\t') {
                    continue;
                }
                value[n] = char1;
                ++n;
            }
        }
        final int length = n;
        return decode(value, 0, length);
    }
}

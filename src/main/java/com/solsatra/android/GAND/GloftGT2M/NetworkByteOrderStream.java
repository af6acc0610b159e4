/*
 * Serializes typed values into a ByteArrayOutputStream, each as a one-byte tag followed by its
 * payload. The tag packs a wire type into the upper bits and fieldSize minus one into the lowest
 * three bits. Strings carry a varint byte length and then their bytes, while integers carry a
 * varint. Floats and doubles carry the big-endian IEEE bytes that ByteBuffer produces by default.
 * The class keeps no state besides the stream, so values must be written in the order the reader
 * expects.
 */
package com.solsatra.android.GAND.GloftGT2M;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class NetworkByteOrderStream {
    private ByteArrayOutputStream stream = null;

    public NetworkByteOrderStream(ByteArrayOutputStream out) {
        this.stream = out;
    }

    /**
     * For example, wireType 17 and fieldSize 4 give (17 << 3) | 3 = 139. The byte cast keeps only
     * the low 8 bits, so wire types above 31 lose their top bits.
     */
    private static byte encodeTag(StreamTag tag) {
        return (byte) ((tag.wireType << 3) | (tag.fieldSize - 1));
    }

    private static void writeDoubleBytes(double value, ByteArrayOutputStream out) {
        try {
            // Always exactly 8 bytes, most significant first.
            out.write(ByteBuffer.allocate(8).putDouble(value).array());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void writeFloatBytes(float value, ByteArrayOutputStream out) {
        try {
            // Always exactly 4 bytes, most significant first.
            out.write(ByteBuffer.allocate(4).putFloat(value).array());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // First byte carries 6 value bits plus a sign bit, following bytes 7 value bits each.
    private static void writeSignedVarint(int value, ByteArrayOutputStream out) {
        // Zero needs its own case because the loops below write nothing when the value starts at
        // 0.
        if (value == 0) {
            out.write(0);
            return;
        }
        int temp = value;
        boolean sign = temp < 0;
        if (sign) {
            temp = -temp;
        }
        // Negating Integer.MIN_VALUE overflows back to itself, and the loop below needs temp > 0,
        // so this value gets its own one-byte case.
        if (temp == Integer.MIN_VALUE) {
            out.write(64);
            return;
        }
        boolean firstByte = true;
        boolean hasMore = false;
        // Worked example for -100: temp is 100. The first byte is 100 & 63 = 36, plus 64 for the
        // sign and 128 for more, giving 228. temp is now 1, so the next byte is 1, and the output
        // is 228, 1.
        while (temp > 0) {
            if (firstByte) {
                byte nextBytes = (byte) (temp & 63);
                temp >>= 6;
                if (sign) {
                    nextBytes = (byte) (nextBytes | 64);
                }
                hasMore = temp > 0;
                if (hasMore) {
                    nextBytes = (byte) (nextBytes | 128);
                }
                out.write(nextBytes);
                firstByte = false;
            } else {
                byte nextBytes2 = (byte) (temp & 127);
                temp >>= 7;
                hasMore = temp > 0;
                if (hasMore) {
                    nextBytes2 = (byte) (nextBytes2 | 128);
                }
                out.write(nextBytes2);
            }
        }
    }

    private static void writeVarint(int value, ByteArrayOutputStream out) {
        if (value == 0) {
            out.write(0);
            return;
        }
        int temp = value;
        boolean hasMore = false;
        // The unsigned shift brings negative ints to zero after five bytes instead of looping on
        // sign bits. For example, 300 is written as 172 (44 | 128) and then 2.
        while (temp != 0) {
            byte nextBytes = (byte) (temp & 127);
            temp >>>= 7;
            hasMore = temp > 0;
            if (hasMore) {
                nextBytes = (byte) (nextBytes | 128);
            }
            out.write(nextBytes);
        }
    }

    /**
     * Writes only a tag with the given wire type and fieldSize 4, with no payload after it.
     */
    public final void writeType(int typeInt) {
        StreamTag tag = new StreamTag();
        tag.wireType = typeInt;
        tag.fieldSize = 4;
        stream.write(encodeTag(tag));
    }

    public final void writeString(String valueString) {
        StreamTag tag = new StreamTag();
        tag.wireType = 17;
        tag.fieldSize = 4;
        stream.write(encodeTag(tag));
        // The length is the UTF-8 byte count, not the char count, so "é" has length 2.
        byte[] bytesValue = valueString.getBytes(Charset.forName("UTF-8"));
        NetworkByteOrderStream.writeVarint(bytesValue.length, stream);
        try {
            stream.write(bytesValue);
        } catch (IOException e) {
            GlotUtil.logInfo("NetworkByteOrderStream:ToBinary<string>: Exception when write bytes array!");
            e.printStackTrace();
        }
    }

    public final void writeEscapedString(String valueString) {
        StreamTag tag = new StreamTag();
        tag.wireType = 17;
        tag.fieldSize = 4;
        stream.write(encodeTag(tag));
        // Same layout as writeString, except the text first goes through GlotUtil.toUnicodeEscapes
        // and the length is taken from the converted bytes.
        byte[] bytesValue = GlotUtil.toUnicodeEscapes(valueString).getBytes(Charset.forName("UTF-8"));
        NetworkByteOrderStream.writeVarint(bytesValue.length, stream);
        try {
            stream.write(bytesValue);
        } catch (IOException e) {
            GlotUtil.logInfo("NetworkByteOrderStream:ToBinary<string>: Exception when write bytes array!");
            e.printStackTrace();
        }
    }

    public final void writeDouble(double value) {
        StreamTag tag = new StreamTag();
        tag.wireType = 16;
        tag.fieldSize = 8;
        stream.write(encodeTag(tag));
        NetworkByteOrderStream.writeDoubleBytes(value, stream);
    }

    public final void writeFloat(float value) {
        StreamTag tag = new StreamTag();
        tag.wireType = 5;
        tag.fieldSize = 4;
        stream.write(encodeTag(tag));
        NetworkByteOrderStream.writeFloatBytes(value, stream);
    }

    /**
     * Unsigned values get wire type 8 and the plain varint, and signed ones get 7 and the
     * sign-and-magnitude varint. A reader must therefore choose the decoder from the tag.
     */
    public final void writeTaggedInt(int value, boolean unsigned) {
        StreamTag tag = new StreamTag();
        if (unsigned) {
            tag.wireType = 8;
        } else {
            tag.wireType = 7;
        }
        tag.fieldSize = 4;
        stream.write(encodeTag(tag));
        if (unsigned) {
            NetworkByteOrderStream.writeVarint(value, stream);
        } else {
            NetworkByteOrderStream.writeSignedVarint(value, stream);
        }
    }
}

/*
 * A mutable wire type and field size pair that NetworkByteOrderStream packs into one tag byte.
 */
package com.solsatra.android.GAND.GloftGT2M;

final class StreamTag {
    public int fieldSize;
    public int wireType;

    public StreamTag() {
        this.wireType = 0;
        this.fieldSize = 0;
    }
}

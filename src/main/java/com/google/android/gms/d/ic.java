package com.google.android.gms.d;

import java.io.UnsupportedEncodingException;

public final class ic extends jd {
    private static volatile ic[] axs;
    public String awY = null;
    public String axt = null;
    public Long axu = null;
    public Float axv = null;

    /**
     * Same lazy shared empty array as ib.rA, guarded by the same jc.aza lock.
     */
    public static ic[] rB() {
        if (axs == null) {
            synchronized (jc.aza) {
                if (axs == null) {
                    axs = new ic[0];
                }
            }
        }
        return axs;
    }

    public ic() {
        this.azb = -1;
    }

    @Override
    public final jd a(iv input) throws ix, UnsupportedEncodingException {
        // Reads tagged fields until the end tag (0) or an unskippable field.
        while (true) {
            int tag = input.rF();
            switch (tag) {
                case 0:
                    break;
                case 10:
                    // A later occurrence of any field overwrites the value read before it.
                    this.awY = input.rH();
                    continue;
                case 18:
                    this.axt = input.rH();
                    continue;
                case 24:
                    this.axu = Long.valueOf(input.rJ());
                    continue;
                // 37 = 4*8+5, a fixed 32-bit field. intBitsToFloat reinterprets the raw bits
                // rather than converting a number.
                case 37:
                    this.axv = Float.valueOf(Float.intBitsToFloat(input.rK()));
                    continue;
                default:
                    if (!jf.b(input, tag)) {
                        break;
                    }
                    continue;
            }
            return this;
        }
    }

    @Override
    public final void a(iw output) throws ix {
        if (this.awY != null) {
            output.i(1, this.awY);
        }
        if (this.axt != null) {
            output.i(2, this.axt);
        }
        if (this.axu != null) {
            output.b(3, this.axu.longValue());
        }
        // The float is written as a fixed 4-byte value, which is why pe counts exactly 4 bytes
        // after the tag.
        if (this.axv != null) {
            output.a(4, this.axv.floatValue());
        }
        super.a(output);
    }

    @Override
    protected final int pe() {
        int size = super.pe();
        if (this.awY != null) {
            size += iw.j(1, this.awY);
        }
        if (this.axt != null) {
            size += iw.j(2, this.axt);
        }
        if (this.axu != null) {
            size += iw.c(3, this.axu.longValue());
        }
        if (this.axv != null) {
            this.axv.floatValue();
            // Tag size plus a fixed 4-byte float.
            return size + iw.gz(4) + 4;
        }
        return size;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ic)) {
            return false;
        }
        ic other = (ic) o;
        if (this.awY == null) {
            if (other.awY != null) {
                return false;
            }
        } else if (!this.awY.equals(other.awY)) {
            return false;
        }
        if (this.axt == null) {
            if (other.axt != null) {
                return false;
            }
        } else if (!this.axt.equals(other.axt)) {
            return false;
        }
        if (this.axu == null) {
            if (other.axu != null) {
                return false;
            }
        } else if (!this.axu.equals(other.axu)) {
            return false;
        }
        // Float.equals compares bit patterns, so NaN equals NaN and 0.0f differs from -0.0f.
        // Float.hashCode follows the same rule, so equals and hashCode stay consistent.
        if (this.axv == null) {
            if (other.axv != null) {
                return false;
            }
        } else if (!this.axv.equals(other.axv)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int hashCode = (((((((getClass().getName().hashCode() + 527) * 31) + (this.awY == null ? 0 : this.awY.hashCode())) * 31) + (this.axt == null ? 0 : this.axt.hashCode())) * 31) + (this.axu == null ? 0 : this.axu.hashCode())) * 31;
        if (this.axv != null) {
            i = this.axv.hashCode();
        }
        return hashCode + i;
    }
}

package com.google.android.gms.d;

import java.io.UnsupportedEncodingException;

public final class ib extends jd {
    private static volatile ib[] axn;
    public ic[] axo = ic.rB();
    public String awY = null;
    public Long axp = null;
    public Long axq = null;
    public Integer axr = null;

    /**
     * Lazily creates one shared zero-length array. The volatile field plus the second null check
     * under the lock make every caller get the same instance, and sharing it is harmless because
     * it has no slots to write.
     */
    public static ib[] rA() {
        if (axn == null) {
            synchronized (jc.aza) {
                if (axn == null) {
                    axn = new ib[0];
                }
            }
        }
        return axn;
    }

    public ib() {
        this.azb = -1;
    }

    @Override
    public final jd a(iv input) throws ix, UnsupportedEncodingException {
        return e(input);
    }

    @Override
    public final void a(iw output) throws ix {
        // Fields are written in ascending number order, and null fields and null array elements
        // are skipped. pe must apply the same skips so its total matches the bytes written here.
        if (this.axo != null && this.axo.length > 0) {
            for (int i = 0; i < this.axo.length; i++) {
                ic element = this.axo[i];
                if (element != null) {
                    output.a(1, element);
                }
            }
        }
        if (this.awY != null) {
            output.i(2, this.awY);
        }
        if (this.axp != null) {
            output.b(3, this.axp.longValue());
        }
        if (this.axq != null) {
            output.b(4, this.axq.longValue());
        }
        if (this.axr != null) {
            output.bu(5, this.axr);
        }
        super.a(output);
    }

    @Override
    protected final int pe() {
        // Mirrors a(iw) field for field, so a field added to one of the two methods has to be
        // added to the other.
        int size = super.pe();
        if (this.axo != null && this.axo.length > 0) {
            for (int i = 0; i < this.axo.length; i++) {
                ic element = this.axo[i];
                if (element != null) {
                    size += iw.c(1, element);
                }
            }
        }
        if (this.awY != null) {
            size += iw.j(2, this.awY);
        }
        if (this.axp != null) {
            size += iw.c(3, this.axp.longValue());
        }
        if (this.axq != null) {
            size += iw.c(4, this.axq.longValue());
        }
        if (this.axr != null) {
            return size + iw.bv(5, this.axr.intValue());
        }
        return size;
    }

    public final ib e(iv input) throws ix, UnsupportedEncodingException {
        // Reads tagged fields until the end tag (0) or an unskippable field.
        while (true) {
            int tag = input.rF();
            switch (tag) {
                // Tag 0 ends the message: the break leaves the switch and the method returns this.
                case 0:
                    break;
                case 10:
                    // Repeated field 1: append the new elements to the existing array.
                    int arrayLength = jf.c(input, 10);
                    // Existing elements are kept, so parsing into an already filled object appends
                    // to axo rather than replacing it.
                    int i = this.axo == null ? 0 : this.axo.length;
                    ic[] array = new ic[arrayLength + i];
                    if (i != 0) {
                        System.arraycopy(this.axo, 0, array, 0, i);
                    }
                    // After every element but the last, the next tag is read and dropped. The last
                    // element is read without that extra read, so the outer loop sees the tag that
                    // follows the run.
                    while (i < array.length - 1) {
                        array[i] = new ic();
                        input.b(array[i]);
                        input.rF();
                        i++;
                    }
                    array[i] = new ic();
                    input.b(array[i]);
                    this.axo = array;
                    continue;
                default:
                    if (!jf.b(input, tag)) {
                        break;
                    }
                    continue;
                case 18:
                    // A tag is the field number times 8 plus the wire type, e.g. 18 = 2*8+2 and 24
                    // = 3*8+0. A repeated scalar tag overwrites the earlier value.
                    this.awY = input.rH();
                    continue;
                case 24:
                    this.axp = Long.valueOf(input.rJ());
                    continue;
                case 32:
                    this.axq = Long.valueOf(input.rJ());
                    continue;
                case 40:
                    this.axr = Integer.valueOf(input.rI());
                    continue;
            }
            return this;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ib)) {
            return false;
        }
        ib other = (ib) o;
        // Array contents are compared first. A null field then equals only a null field.
        if (!jc.a(this.axo, other.axo)) {
            return false;
        }
        if (this.awY == null) {
            if (other.awY != null) {
                return false;
            }
        } else if (!this.awY.equals(other.awY)) {
            return false;
        }
        if (this.axp == null) {
            if (other.axp != null) {
                return false;
            }
        } else if (!this.axp.equals(other.axp)) {
            return false;
        }
        if (this.axq == null) {
            if (other.axq != null) {
                return false;
            }
        } else if (!this.axq.equals(other.axq)) {
            return false;
        }
        if (this.axr == null) {
            if (other.axr != null) {
                return false;
            }
        } else if (!this.axr.equals(other.axr)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // 527 is 17*31, the usual seed of 17 with one multiply step applied. Each later field adds
        // one more *31 step in field order, matching the fields equals compares.
        int hashCode = (((((((((getClass().getName().hashCode() + 527) * 31) + jc.c(this.axo)) * 31) + (this.awY == null ? 0 : this.awY.hashCode())) * 31) + (this.axp == null ? 0 : this.axp.hashCode())) * 31) + (this.axq == null ? 0 : this.axq.hashCode())) * 31;
        if (this.axr != null) {
            i = this.axr.hashCode();
        }
        return hashCode + i;
    }
}

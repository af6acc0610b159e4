package com.google.android.gms.d;

import java.io.UnsupportedEncodingException;

public final class id extends jd {
    public ie[] axw = ie.rC();

    public id() {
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
                    // Repeated field 1: append the new elements to the existing array.
                    int arrayLength = jf.c(input, 10);
                    // Existing elements are kept, so a second parse appends. Every element but the
                    // last drops the tag after it, leaving the tag that ends the run for the outer
                    // loop.
                    int i = this.axw == null ? 0 : this.axw.length;
                    ie[] array = new ie[arrayLength + i];
                    if (i != 0) {
                        System.arraycopy(this.axw, 0, array, 0, i);
                    }
                    while (i < array.length - 1) {
                        array[i] = new ie();
                        input.b(array[i]);
                        input.rF();
                        i++;
                    }
                    array[i] = new ie();
                    input.b(array[i]);
                    this.axw = array;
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
        if (this.axw != null && this.axw.length > 0) {
            for (int i = 0; i < this.axw.length; i++) {
                ie element = this.axw[i];
                if (element != null) {
                    output.a(1, element);
                }
            }
        }
        super.a(output);
    }

    @Override
    protected final int pe() {
        int size = super.pe();
        // A null or empty array contributes nothing beyond super.pe(), matching a(iw), which
        // writes nothing for it.
        if (this.axw == null || this.axw.length <= 0) {
            return size;
        }
        int i = size;
        for (int i2 = 0; i2 < this.axw.length; i2++) {
            ie element = this.axw[i2];
            if (element != null) {
                i += iw.c(1, element);
            }
        }
        return i;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof id)) {
            return false;
        }
        // Equality depends only on axw, and hashCode uses only the class name and axw, so the two
        // stay consistent.
        return jc.a(this.axw, ((id) o).axw);
    }

    @Override
    public final int hashCode() {
        // 527 is 17*31, the seed of 17 with one multiply step applied before axw's hash is added.
        return ((getClass().getName().hashCode() + 527) * 31) + jc.c(this.axw);
    }
}

package com.google.android.gms.ads.c.d;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class b implements Parcelable.Creator {

    // Each object field is written as the binder of its wrapper.
    static void a(a info, Parcel out) {
        int start = android.support.v4.app.b.a(out, 20293);
        android.support.v4.app.b.b(out, 1, info.aeL);
        android.support.v4.app.b.a(out, 3, com.google.android.gms.b.d.r(info.aha).asBinder(), false);
        android.support.v4.app.b.a(out, 4, com.google.android.gms.b.d.r(info.ahb).asBinder(), false);
        android.support.v4.app.b.a(out, 5, com.google.android.gms.b.d.r(info.ahc).asBinder(), false);
        android.support.v4.app.b.a(out, 6, com.google.android.gms.b.d.r(info.ahd).asBinder(), false);
        android.support.v4.app.b.b(out, start);
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        // Fields absent from the parcel stay null, or 0 for the version.
        IBinder fragmentManagerBinder = null;
        // end is where the framed block stops. The loop reads id-tagged fields until it gets
        // there.
        int end = com.google.android.gms.a.b.a.b.e(in);
        IBinder contextBinder = null;
        IBinder inAppPurchaseBinder = null;
        IBinder purchaseManagerBinder = null;
        int versionCode = 0;
        while (in.dataPosition() < end) {
            int readInt = in.readInt();
            // The cast to char keeps the low 16 bits of the header, which hold the field id. The
            // full header still goes to the readers.
            switch ((char) readInt) {
                case 1:
                    versionCode = com.google.android.gms.a.b.a.b.f(in, readInt);
                    break;
                case 3:
                    purchaseManagerBinder = com.google.android.gms.a.b.a.b.j(in, readInt);
                    break;
                case 4:
                    inAppPurchaseBinder = com.google.android.gms.a.b.a.b.j(in, readInt);
                    break;
                case 5:
                    contextBinder = com.google.android.gms.a.b.a.b.j(in, readInt);
                    break;
                case 6:
                    fragmentManagerBinder = com.google.android.gms.a.b.a.b.j(in, readInt);
                    break;
                default:
                    com.google.android.gms.a.b.a.b.d(in, readInt);
                    break;
            }
        }
        // The position must land exactly on end. If a read runs past it, this throws instead of
        // returning a partly read object.
        if (in.dataPosition() == end) {
            return new a(versionCode, purchaseManagerBinder, inAppPurchaseBinder, contextBinder, fragmentManagerBinder);
        }
        throw new com.google.android.gms.a.b.a.c("Overread allowed size end=" + end, in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new a[size];
    }
}

package com.google.android.gms.ads.c.d;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.support.v4.app.q;

import com.google.android.gms.a.b.t;
import com.google.android.gms.ads.c.a.k;

/**
 * Parcelable holder passed as an intent extra. Each object field travels as a binder and is
 * unwrapped and cast back to its type in the constructor.
 */
public final class a implements com.google.android.gms.a.b.a.a {

    static {
        new b();
    }

    public final int aeL;

    public final k ahb;

    public final Context ahc;

    public final q ahd;

    public final t aha;

    a(int versionCode, IBinder purchaseManagerBinder, IBinder inAppPurchaseBinder, IBinder contextBinder,
      IBinder fragmentManagerBinder) {
        this.aeL = versionCode;
        this.aha = (t) com.google.android.gms.b.d.h(com.google.android.gms.b.b.i(purchaseManagerBinder));
        this.ahb = (k) com.google.android.gms.b.d.h(com.google.android.gms.b.b.i(inAppPurchaseBinder));
        this.ahc = (Context) com.google.android.gms.b.d.h(com.google.android.gms.b.b.i(contextBinder));
        this.ahd = (q) com.google.android.gms.b.d.h(com.google.android.gms.b.b.i(fragmentManagerBinder));
    }

    /**
     * Returns null if the extra is missing or cannot be read, because every exception is caught,
     * including the one thrown on a null bundle.
     */
    public static a d(Intent intent) {
        try {
            Bundle extras = intent.getBundleExtra("com.google.android.gms.ads.internal.purchase.InAppPurchaseManagerInfo");
            // Without this class loader the bundle cannot find this class when unparcelling.
            extras.setClassLoader(a.class.getClassLoader());
            return (a) extras
                    .getParcelable("com.google.android.gms.ads.internal.purchase.InAppPurchaseManagerInfo");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        b.a(this, out);
    }
}

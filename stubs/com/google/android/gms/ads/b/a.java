package com.google.android.gms.ads.b;

import android.content.Context;

import com.google.android.gms.a.b_2;

/**
 * Stands in for Google Play services' advertising-id client (AdvertisingIdClient, obfuscated as
 * ads.b.a). Play services are not part of this build, so the id is never available: j answers with
 * the "not available" exception, as the real client does on a device without Play services.
 */
public final class a {
    public static b j(Context context) throws b_2 {
        throw new b_2("Google Play services is not available");
    }
}

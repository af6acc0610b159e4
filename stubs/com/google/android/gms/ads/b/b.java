package com.google.android.gms.ads.b;

/**
 * Stands in for Play services' advertising-id info (AdvertisingIdClient.Info, obfuscated as
 * ads.b.b): the id and the limit-ad-tracking flag.
 */
public final class b {
    public String aeE;
    public boolean aeF;
}

package com.google.android.gms.a;

/**
 * Stands in for Play services' "Google Play services not available" exception (obfuscated as
 * gms.a.b; the _2 keeps it apart from the package gms.a.b).
 */
public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}

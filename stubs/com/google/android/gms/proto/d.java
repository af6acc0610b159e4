package com.google.android.gms.proto;

/**
 * Stands in for the Google Play services class that GloftSdkManager extends. Nothing in the tree
 * uses a member of it, so it is empty.
 */
public class d {
}

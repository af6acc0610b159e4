/*
 * Two statics: a fixed default of 50 and the process-wide limit, which starts equal to it and
 * which other classes read and assign directly.
 */
package com.solsatra.android.GAND.GloftGT2M;

/**
 * How many events one network package may hold. HestiaConfigManager sets it from the tracking
 * config ("network_max_events_per_package") and resets it to the default before each new config.
 */
public final class EventPackageConfig
{
    public static final int defaultNetworkPackagesLimit = 50;

    public static int networkPackagesLimit = defaultNetworkPackagesLimit;
}

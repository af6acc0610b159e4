/*
 * Wraps System.currentTimeMillis and Thread.sleep. sp swallows InterruptedException, so an
 * interrupted sleep simply returns early and leaves the thread's interrupt flag cleared.
 */
package com.solsatra.android.wrapper;

/**
 * Time and sleep helpers in plain Java.
 */
public final class NativeUtils {
    /** The current time in milliseconds. */
    public static long tm() {
        return System.currentTimeMillis();
    }

    /** Sleeps for the given milliseconds; an interrupt ends the sleep early. */
    public static void sp(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
}

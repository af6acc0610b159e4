package com.google.android.gms.common;

/**
 * Stands in for Play services' "Google Play services not available" exception.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
    /**
     * Takes a message, while the real exception takes an int errorCode.
     */
    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}

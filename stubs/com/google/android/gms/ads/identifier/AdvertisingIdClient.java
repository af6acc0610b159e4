package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

/**
 * Stands in for Google Play services' advertising-id client. Play services are not part of this
 * build, so the id is never available: getAdvertisingIdInfo answers with the "not available"
 * exception, as the real client does on a device without Play services.
 */
public final class AdvertisingIdClient {
    /**
     * Unlike the real client, this never checks for the main thread, where the real client throws
     * IllegalStateException.
     */
    public static Info getAdvertisingIdInfo(Context context) throws GooglePlayServicesNotAvailableException {
        throw new GooglePlayServicesNotAvailableException("Google Play services is not available");
    }

    /** The id and the limit-ad-tracking flag. */
    public static final class Info {
        private String id;
        private boolean limitAdTrackingEnabled;

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}

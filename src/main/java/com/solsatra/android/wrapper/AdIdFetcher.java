/*
 * Fetches the advertising identifier through Google Play services on its own thread, off the
 * caller's thread, and stores the id and a status code in ActivityHolder's static fields.
 */
package com.solsatra.android.wrapper;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

final class AdIdFetcher extends Thread
{
    @Override
    public final void run() {
        try {
            final com.google.android.gms.ads.identifier.AdvertisingIdClient.Info info = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(ActivityHolder.getContext());
            // With a null result neither field is written, so both keep whatever values they held
            // before.
            if (info != null) {
                ActivityHolder.adId = info.getId();
                // Status 1 marks limited ad tracking and 0 unlimited; the catch blocks below use 2
                // and 4 and clear the id to an empty string.
                if (info.isLimitAdTrackingEnabled()) {
                    ActivityHolder.adIdStatus = 1;
                }
                else {
                    ActivityHolder.adIdStatus = 0;
                }
            }
        }
        catch (GooglePlayServicesNotAvailableException e) {
            ActivityHolder.adIdStatus = 2;
            ActivityHolder.adId = "";
            new StringBuilder("getGoogleAdId: ").append(e.getMessage());
        }
        catch (Exception ex) {
            ActivityHolder.adIdStatus = 4;
            ActivityHolder.adId = "";
            new StringBuilder("getGoogleAdId:").append(ex.getMessage());
        }
        new StringBuilder("getGoogleAdId: ").append(ActivityHolder.adId).append("\n GoogleAdIdStatus = ").append(ActivityHolder.adIdStatus);
    }
}

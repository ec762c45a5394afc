/*
 * Stand-in for the Google Mobile Ads SDK (AdMob, not served here): no network and no live ads.
 * Initializing completes at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public interface OnInitializationCompleteListener {
        void onInitializationComplete(Object initializationStatus);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Status is null here; AdMob passes an InitializationStatus.
        listener.onInitializationComplete(null);
    }

    /** Nothing here requests ads from a server, so the configuration changes nothing. */
    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }
}

/*
 * Stand-in for AdMob's interstitial (AdMob is not served here): loadAd makes it loaded at once, and
 * show() on a loaded ad counts as shown and closed at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Request ignored here; AdMob fetches an ad and reports the outcome to its AdListener.
     */
    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.d("InterstitialAd", "Shown and closed: " + adUnitId);
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}

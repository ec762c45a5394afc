/*
 * Wraps one InterstitialAd that starts loading when the object is constructed and reloads itself
 * each time it is closed. show only displays an ad that has already loaded.
 */
package quarantine.timer.stay.home.ad;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitial implements AdInterstitial {
    private InterstitialAd interstitialAd;

    AdMobInterstitial(Context context, String idInterstitial) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(idInterstitial);

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // Each close triggers a new load into the same InterstitialAd, so a later show can find a
        // fresh ad without a new wrapper.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        });
    }

    @Override
    public void show() {
        // An ad that has not loaded yet is skipped and only logged, and no request to show it
        // later is kept.
        if (interstitialAd.isLoaded()) {
            Log.d("_ad_interstitial", "AdMob Interstitial is loaded");
            interstitialAd.show();
        } else {
            Log.d("_ad_interstitial", "AdMob Interstitial isn't loaded");
        }
    }
}

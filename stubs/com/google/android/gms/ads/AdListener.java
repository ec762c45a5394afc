/* Stand-in for AdMob's ad listener (AdMob is not served here). */
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * AdMob's listener also has load and failure callbacks, which this stub lacks.
     */
    public void onAdClosed() {
    }
}

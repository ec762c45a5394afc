/*
 * Interstitial ad that AdMixin.tryToShowInterstitial shows once its probability check passes.
 */
package quarantine.timer.stay.home.ad;

public interface AdInterstitial {
    void show();
}

/*
 * Hosts the app's fragments and, once in onCreate, sets up remote config and the ad SDK, then
 * creates two interstitial ads that fragments ask it to show. The interstitial fields are lateinit
 * and assigned only in onCreate, so the tryToShow methods must not run before onCreate has
 * finished.
 */
package quarantine.timer.stay.home.control.activity

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import quarantine.timer.stay.home.R
import quarantine.timer.stay.home.ad.AdConfig
import quarantine.timer.stay.home.ad.AdInterstitial
import quarantine.timer.stay.home.ad.AdMixin
import quarantine.timer.stay.home.config.RemoteConfigMixin

class MainActivity : AppCompatActivity() {

    private lateinit var startTimerInterstitial: AdInterstitial
    private lateinit var shareInterstitial: AdInterstitial

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The remote config calls run in a fixed order: setup, then defaults, then fetch.
        RemoteConfigMixin.setupRemoteConfig()
        RemoteConfigMixin.setDefaultConfigValues()
        RemoteConfigMixin.fetch(this)

        // Google Admob
        AdMixin.initAdMob(this)
        // Each interstitial is created with its own ad unit id, so the two can be shown
        // independently.
        startTimerInterstitial = AdMixin.initAdMobInterstitial(this, AdConfig.AD_MOB_INTERSTITIAL_ID_START_TIMER)
        shareInterstitial = AdMixin.initAdMobInterstitial(this, AdConfig.AD_MOB_INTERSTITIAL_ID_SHARE)
    }

    /**
     * Called by QuarantinePeriodFragment after the start button has saved data and navigated. The
     * ad is passed to AdMixin together with the category for this event.
     */
    fun tryToShowStartTimerInterstitial() {
        AdMixin.tryToShowInterstitial(startTimerInterstitial, AdConfig.INTERSTITIAL_CATEGORY_START_TIMER)
    }

    fun tryToShowShareInterstitial() {
        AdMixin.tryToShowInterstitial(shareInterstitial, AdConfig.INTERSTITIAL_CATEGORY_SHARE)
    }
}

/*
 * Checks that banner and interstitial ads follow Remote Config values, which each test writes to a
 * temporary key=value file named by FirebaseRemoteConfig.FILE_PROPERTY before launchApp. Each
 * launch builds a fresh Remote Config instance, so it fetches whichever file is named at that
 * moment.
 */
package quarantine.timer.stay.home

import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quarantine.timer.stay.home.ad.AdConfig
import quarantine.timer.stay.home.ad.AdInterstitial
import quarantine.timer.stay.home.ad.AdMixin
import quarantine.timer.stay.home.control.activity.MainActivity

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** Points the Remote Config replacement at a file with these lines. */
    private fun remoteConfigFile(vararg lines: String) {
        val file = tmp.newFile()
        file.writeText(lines.joinToString("\n"))
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.path)
    }

    @After
    fun clearRemoteConfigFile() {
        // Otherwise the property outlives the test, and a later test's launch fetches this file
        // instead of falling back to defaults.
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY)
    }

    private fun MainActivity.layoutAd() = screen.requireView().findViewById<ViewGroup>(R.id.layout_ad)

    @Test
    fun bannerShowsOnlyWhereItsFlagIsTrue() {
        // No file is named yet, so the fetch fails and only defaults apply, which leave the first
        // screen's banner container empty.
        assertEquals(0, launchApp().layoutAd().childCount)

        remoteConfigFile("SHOW_BANNER_MAIN=true")
        val activity = launchApp()
        assertTrue(activity.layoutAd().getChildAt(0) is AdView)
        activity.pickDateAndGoNext(2020, 2, 15)
        // The file sets no banner key for the period screen, so its container holds no ad.
        assertEquals(0, activity.layoutAd().childCount)
    }

    @Test
    fun interstitialUsesFirstOpenChanceOnceThenDefault() {
        remoteConfigFile("INTERSTITIAL_PROBABILITY_START_TIMER_FIRST_OPEN=1", "INTERSTITIAL_PROBABILITY_START_TIMER_DEFAULT=0")
        launchApp()
        var shown = 0
        val interstitial = AdInterstitial { shown++ }
        // launchApp reset the first-interstitial flag, so this call gets the first-open chance of
        // 1 and the ad shows; the repeat gets the default chance of 0.
        AdMixin.tryToShowInterstitial(interstitial, AdConfig.INTERSTITIAL_CATEGORY_START_TIMER)
        assertEquals(1, shown)
        AdMixin.tryToShowInterstitial(interstitial, AdConfig.INTERSTITIAL_CATEGORY_START_TIMER)
        assertEquals(1, shown)
    }

    @Test
    fun remoteConfigActivatesFetchedValuesElseDefaults() {
        // FileReader throws for a file that does not exist, so the fetch task fails and the
        // getters fall back to defaults.
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, tmp.root.resolve("missing").path)
        launchApp()
        assertEquals(0.0, FirebaseRemoteConfig.getInstance().getDouble("INTERSTITIAL_PROBABILITY_SHARE_DEFAULT"), 0.0)
        assertFalse(FirebaseRemoteConfig.getInstance().getBoolean(AdConfig.SHOW_BANNER_TIMER))

        remoteConfigFile("INTERSTITIAL_PROBABILITY_SHARE_DEFAULT=0.5", "SHOW_BANNER_RESULT=true")
        launchApp()
        assertEquals(0.5, FirebaseRemoteConfig.getInstance().getDouble("INTERSTITIAL_PROBABILITY_SHARE_DEFAULT"), 0.0)
        assertTrue(FirebaseRemoteConfig.getInstance().getBoolean(AdConfig.SHOW_BANNER_TIMER))
    }
}

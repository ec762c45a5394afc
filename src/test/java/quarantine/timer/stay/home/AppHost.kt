/*
 * Helpers shared by the Robolectric tests: they launch MainActivity as a new process would, store
 * quarantine data, drive the date screen and find the fragment on show. Each step that can post
 * work ends with settle(), which runs the main looper until it is idle, so assertions see the
 * screen that navigation reached.
 */
package quarantine.timer.stay.home

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.DatePicker
import androidx.fragment.app.Fragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quarantine.timer.stay.home.ad.AdMixin
import quarantine.timer.stay.home.control.activity.MainActivity
import quarantine.timer.stay.home.utils.saveQuarantineDataToLocalStorage

/**
 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
 */
const val DAY = 24L * 60 * 60 * 1000

/**
 * Starts the app as a launcher does, its MAIN/LAUNCHER intent resolved from the manifest, in what a
 * new process holds: no Remote Config instance yet, the first interstitial still to come.
 */
fun launchApp(): MainActivity {
    // Static state lives on between launches in one JVM; without this reset, one successful fetch
    // would throttle later launches for the minimum fetch interval (12 hours unless the settings
    // change it) and keep old values active.
    FirebaseRemoteConfig::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    AdMixin::class.java.getDeclaredField("isInterstitialFirst").apply { isAccessible = true }.set(null, true)
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
    val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
    settle()
    return activity as MainActivity
}

/** Stores a start date and period as the app does, then starts the app again. */
fun launchWithStored(startDateInMillis: Long, periodInDays: Int): MainActivity {
    // The first launch only supplies an activity to write storage through; the second starts the
    // app over the stored data.
    launchApp().saveQuarantineDataToLocalStorage(startDateInMillis, periodInDays)
    return launchApp()
}

/** On the date screen: picks the day (month 0-based) and presses Next. */
fun MainActivity.pickDateAndGoNext(year: Int, month: Int, day: Int) {
    val view = screen.requireView()
    view.findViewById<DatePicker>(R.id.quarantine_start_date_picker).updateDate(year, month, day)
    view.findViewById<Button>(R.id.next_btn).performClick()
    settle()
}

fun settle() = shadowOf(Looper.getMainLooper()).idle()

/** The fragment that the NavHostFragment shows. */
val MainActivity.screen: Fragment
    get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment!!

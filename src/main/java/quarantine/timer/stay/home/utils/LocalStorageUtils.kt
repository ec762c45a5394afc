/*
 * Persists the quarantine start time and period length in the activity's private preferences and
 * reads them back, returning -1 for a key that was never written.
 */
package quarantine.timer.stay.home.utils

import android.app.Activity
import android.content.Context

import quarantine.timer.stay.home.R

fun Activity.saveQuarantineDataToLocalStorage(
    quarantineStartDateUnixTimeInMillis: Long,
    quarantinePeriodInDays: Int
) {
    val preferences = getPreferences(Context.MODE_PRIVATE)
    // apply writes to disk asynchronously, and getPreferences keys the file to this activity
    // class, so another activity class reads a different file.
    preferences.edit()
        .putLong(getString(R.string.quarantine_start_date_local_storage_key), quarantineStartDateUnixTimeInMillis)
        .putInt(getString(R.string.quarantine_period_days_local_storage_key), quarantinePeriodInDays)
        .apply()
}

fun Activity.readQuarantineStartDateFromLocalStorage(): Long {
    val preferences = getPreferences(Context.MODE_PRIVATE)
    return preferences.getLong(getString(R.string.quarantine_start_date_local_storage_key), -1L)
}

fun Activity.readQuarantinePeriodDaysFromLocalStorage(): Int {
    val preferences = getPreferences(Context.MODE_PRIVATE)
    return preferences.getInt(getString(R.string.quarantine_period_days_local_storage_key), -1)
}

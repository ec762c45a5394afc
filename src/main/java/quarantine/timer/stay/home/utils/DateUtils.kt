/*
 * Date helpers: the current time, date-picker fields turned into a Date, timer and day-limit
 * constants, and formatting of epoch milliseconds as a medium date in the default locale.
 */
package quarantine.timer.stay.home.utils

import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateUtils {
    companion object {
        val currentDate
            get() = Calendar.getInstance().time
        fun getDateFromDatePickerData(year: Int, month: Int, dayOfMonth: Int): Date {
            val calendar = Calendar.getInstance()
            // Month is zero-based, and the time of day stays at the current clock time.
            calendar.set(year, month, dayOfMonth)
            return calendar.time
        }
        const val MIN_DATE_UNIX_TIME_IN_MILLIS = 1572566400000L
        const val DEFAULT_TIMER_VALUE = 86400000L //24 * 60 * 60 * 1000
        const val DEFAULT_DAYS = 14
        const val MIN_DAYS = 1
        const val MAX_DAYS = 30
        const val UPDATE_TIME_IN_MILLIS  = 500L
    }
}

fun Long.convertDateInMillisToLocaleDateString(): String {
    return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(Date(this))
}

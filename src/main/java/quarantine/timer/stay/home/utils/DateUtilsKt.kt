@file:JvmName("DateUtilsKt")

package quarantine.timer.stay.home.utils

import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * Receiver is epoch millis, formatted in the medium style of the locale at call time.
 */
fun Long.convertDateInMillisToLocaleDateString(): String {
    return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(Date(this))
}

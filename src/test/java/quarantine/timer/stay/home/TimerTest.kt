/*
 * Checks the timer screen against stored start dates and periods: countdown fields, progress and
 * dates for a set period, the count-up for an unset one (-1), the reset dialog, and
 * QuarantineViewModel's derived values. Starts are set relative to System.currentTimeMillis(), so
 * the expected numbers hold whenever the test runs, with small margins for time passing during it.
 */
package quarantine.timer.stay.home

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import org.joda.time.Period
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import quarantine.timer.stay.home.control.activity.MainActivity
import quarantine.timer.stay.home.control.fragment.QuarantineDateFragment
import quarantine.timer.stay.home.control.fragment.QuarantineTimerFragment
import quarantine.timer.stay.home.utils.readQuarantinePeriodDaysFromLocalStorage
import quarantine.timer.stay.home.utils.readQuarantineStartDateFromLocalStorage
import quarantine.timer.stay.home.viewmodel.QuarantineViewModel
import java.text.DateFormat
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class TimerTest {
    private fun MainActivity.text(id: Int) = screen.requireView().findViewById<TextView>(id).text.toString()
    private fun MainActivity.visibility(id: Int) = screen.requireView().findViewById<View>(id).visibility
    private fun mediumDate(millis: Long) = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(millis))

    @Test
    fun countsDownToTheEndAndShowsZerosOnceItPassed() {
        val start = System.currentTimeMillis() - 3 * DAY
        val activity = launchWithStored(start, 14)
        assertEquals("Until the end of quarantine", activity.text(R.id.until_quarantine_end_text))
        assertEquals("0", activity.text(R.id.month_number_text))
        assertEquals("1", activity.text(R.id.week_number_text))
        // 14 − 3 = 11 days remain less the milliseconds since start was taken: 1 week and just
        // under 4 days, so the day field reads 3, or 4 at the boundary.
        assertTrue(activity.text(R.id.day_number_text) in setOf("3", "4"))
        // Progress is elapsed over period: 3 / 14 = 0.2142…, shown to one decimal as 21.4%.
        assertEquals("21.4%", activity.text(R.id.progress_number_text))
        assertEquals(mediumDate(start), activity.text(R.id.quarantine_start_date_text))
        assertEquals(mediumDate(start + 14 * DAY), activity.text(R.id.quarantine_end_date_text))
        val seconds = activity.text(R.id.sec_number_text)
        // The sleep lets a real second pass and idleFor runs the main looper's work due within a
        // second, so a running countdown must have redrawn its seconds by now.
        Thread.sleep(1100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNotEquals(seconds, activity.text(R.id.sec_number_text))

        // Started 20 days ago with a 14-day period, so the end passed 6 days ago.
        val ended = launchWithStored(System.currentTimeMillis() - 20 * DAY, 14)
        val numbers = listOf(R.id.month_number_text, R.id.week_number_text, R.id.day_number_text,
            R.id.hour_number_text, R.id.min_number_text, R.id.sec_number_text).map { ended.text(it) }
        // Past the end every field reads zero rather than a negative count, and progress stops at
        // 100.0%.
        assertEquals(listOf("0", "0", "0", "00", "00", "00"), numbers)
        assertEquals("100.0%", ended.text(R.id.progress_number_text))
    }

    @Test
    fun countsUpWithoutEnd() {
        // Two days and one hour (3,600,000 ms) ago, with -1 as the unset period.
        val activity = launchWithStored(System.currentTimeMillis() - 2 * DAY - 3_600_000, -1)
        assertEquals("Quarantine duration", activity.text(R.id.until_quarantine_end_text))
        assertEquals("2", activity.text(R.id.day_number_text))
        assertEquals("01", activity.text(R.id.hour_number_text))
        // Without an end there is no progress or end date, so these views are GONE.
        for (id in listOf(R.id.progress_text, R.id.progress_number_text, R.id.quarantine_end_title_text, R.id.quarantine_end_date_text))
            assertEquals(View.GONE, activity.visibility(id))
    }

    @Test
    fun resetAsksAndOnlyYesClearsTheData() {
        val start = System.currentTimeMillis() - 3 * DAY
        val activity = launchWithStored(start, 14)
        fun answer(button: Int) {
            activity.screen.requireView().findViewById<Button>(R.id.reset_btn).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            settle()
        }
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(activity.screen is QuarantineTimerFragment)
        assertEquals(start, activity.readQuarantineStartDateFromLocalStorage())

        answer(DialogInterface.BUTTON_POSITIVE)
        assertTrue(activity.screen is QuarantineDateFragment)
        // Yes stores -1 for both start and period, the same value an unset period uses.
        assertEquals(-1L, activity.readQuarantineStartDateFromLocalStorage())
        assertEquals(-1, activity.readQuarantinePeriodDaysFromLocalStorage())
        // The timer screen's timer stops with its view, so nothing ticks the cleared data again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(Period.ZERO, ViewModelProvider(activity).get(QuarantineViewModel::class.java).timerPeriod.value)
    }

    @Test
    fun viewModelEndDateDayCountAndFinishedFlag() {
        // Built without the app, so the derived values depend only on the fields set here.
        val viewModel = QuarantineViewModel()
        viewModel.quarantineStartDateUnixTimeInMillis = System.currentTimeMillis() - 3 * DAY
        viewModel.quarantinePeriodInDays = 2
        // The end is the start plus the period in whole days.
        assertEquals(viewModel.quarantineStartDateUnixTimeInMillis + 2 * DAY, viewModel.quarantineEndDateUnixTimeInMillis)
        viewModel.updateTimerPeriod()
        assertTrue(viewModel.isQuarantineFinished)
        // The day count runs past the 2-day period: 3 days and a few milliseconds elapsed count as
        // 4, so the day in progress is included.
        assertEquals(4, viewModel.quarantineDurationInDays)

        val running = QuarantineViewModel()
        running.quarantineStartDateUnixTimeInMillis = System.currentTimeMillis() - DAY / 2
        running.quarantinePeriodInDays = 14
        running.updateTimerPeriod()
        assertFalse(running.isQuarantineFinished)
        // Half a day elapsed already counts as day 1.
        assertEquals(1, running.quarantineDurationInDays)
    }
}

/*
 * Drives the first-run screens as a user would (date picker, Next, period screen, Start) and
 * checks which fragment shows, what QuarantineViewModel holds and what storage holds. The view
 * model is fetched with the activity as owner, which is where the test expects the picked date to
 * be.
 */
package quarantine.timer.stay.home

import android.widget.Button
import android.widget.NumberPicker
import android.widget.Switch
import android.view.View
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quarantine.timer.stay.home.control.fragment.QuarantineDateFragment
import quarantine.timer.stay.home.control.fragment.QuarantinePeriodFragment
import quarantine.timer.stay.home.control.fragment.QuarantineTimerFragment
import quarantine.timer.stay.home.utils.readQuarantinePeriodDaysFromLocalStorage
import quarantine.timer.stay.home.utils.readQuarantineStartDateFromLocalStorage
import quarantine.timer.stay.home.viewmodel.QuarantineViewModel
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SetupTest {
    @Test
    fun launchShowsDateScreenWithoutStoredDataAndTimerWithIt() {
        assertTrue(launchApp().screen is QuarantineDateFragment)
        // Stored data from a day ago with a 14-day period makes the launch open the timer instead.
        assertTrue(launchWithStored(System.currentTimeMillis() - DAY, 14).screen is QuarantineTimerFragment)
    }

    @Test
    fun nextCarriesPickedDateToPeriodScreen() {
        val activity = launchApp().apply { pickDateAndGoNext(2020, 2, 15) }
        assertTrue(activity.screen is QuarantinePeriodFragment)
        val viewModel = ViewModelProvider(activity).get(QuarantineViewModel::class.java)
        assertEquals(2020, viewModel.quarantineStartDateYear)
        assertEquals(2, viewModel.quarantineStartDateMonth)
        assertEquals(15, viewModel.quarantineStartDateDayOfMonth)
    }

    @Test
    fun startSavesDateAndPeriodAndShowsTimer() {
        val activity = launchApp().apply { pickDateAndGoNext(2020, 2, 15) }
        val view = activity.screen.requireView()
        val picker = view.findViewById<NumberPicker>(R.id.quarantine_days_number_picker)
        assertEquals(14, picker.value)
        // Changing the picker before Start checks that the picked value, not the initial 14, is
        // what gets saved.
        picker.value = 10
        view.findViewById<Button>(R.id.start_btn).performClick()
        settle()

        assertTrue(activity.screen is QuarantineTimerFragment)
        // The stored start is read back in the default time zone and only year, month and day are
        // compared, so the time of day is not checked; month 2 is March.
        val start = Calendar.getInstance().apply { timeInMillis = activity.readQuarantineStartDateFromLocalStorage() }
        assertEquals(listOf(2020, 2, 15), listOf(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)))
        assertEquals(10, activity.readQuarantinePeriodDaysFromLocalStorage())
    }

    @Test
    fun indefiniteSwitchHidesPeriodAndSavesItUnset() {
        val activity = launchApp().apply { pickDateAndGoNext(2020, 2, 15) }
        val view = activity.screen.requireView()
        // Setting isChecked fires the switch's change listener, and the assertions expect that to
        // hide the period title and picker.
        view.findViewById<Switch>(R.id.indefinite_quarantine_switch).isChecked = true
        assertEquals(View.GONE, view.findViewById<View>(R.id.quarantine_period_title_text).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.quarantine_days_number_picker).visibility)
        view.findViewById<Button>(R.id.start_btn).performClick()
        settle()

        assertTrue(activity.screen is QuarantineTimerFragment)
        // With the switch on, the period is stored as -1 rather than the picker's value.
        assertEquals(-1, activity.readQuarantinePeriodDaysFromLocalStorage())
    }
}

/*
 * Holds quarantine state for the UI and publishes the timer as a LiveData Period, with -1 marking
 * unset values. The start date comes either from the picker fields via calcStartDate or from
 * storage via readQuarantineData. updateTimerPeriod then counts down to the end date when a period
 * is set, or up from the start otherwise. reset clears everything and persists the cleared values.
 */
package quarantine.timer.stay.home.viewmodel

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import org.joda.time.Period

import quarantine.timer.stay.home.utils.DateUtils
import quarantine.timer.stay.home.utils.readQuarantinePeriodDaysFromLocalStorage
import quarantine.timer.stay.home.utils.readQuarantineStartDateFromLocalStorage
import quarantine.timer.stay.home.utils.saveQuarantineDataToLocalStorage

class QuarantineViewModel : ViewModel() {

    private val mutableTimerPeriod = MutableLiveData(Period.ZERO)
    val timerPeriod: LiveData<Period> = mutableTimerPeriod
    var quarantineStartDateYear: Int = -1
    var quarantineStartDateMonth: Int = -1
    var quarantineStartDateDayOfMonth: Int = -1

    var quarantineStartDateUnixTimeInMillis = -1L
    var quarantineEndDateUnixTimeInMillis = -1L
        get() {
            // Computed on first read and cached. For example, 14 days adds 14 × 86,400,000 =
            // 1,209,600,000 ms to the start. Setting it back to -1 forces a recompute.
            if (field == -1L)
                field =
                    quarantineStartDateUnixTimeInMillis + quarantinePeriodInDays * 24L * 60 * 60 * 1000
            return field
        }

    var quarantinePeriodInDays = -1
    var isQuarantineFinished = false
    var quarantineDurationInMillis = -1L
    /**
     * Elapsed whole days plus one: 36 hours is 129,600,000 ms, which truncates to 1 and yields 2.
     */
    val quarantineDurationInDays get() = (quarantineDurationInMillis / 1000 / 60 / 60 / 24).toInt() + 1

    fun updateTimerPeriod() {
        val currentUnixTimeInMillis = DateUtils.currentDate.time
        quarantineDurationInMillis = currentUnixTimeInMillis - quarantineStartDateUnixTimeInMillis

        // With a period set, the Period runs from now to the end date; without one, it runs from
        // the start to now.
        if (quarantinePeriodInDays != -1) {
            mutableTimerPeriod.value =
                Period(currentUnixTimeInMillis, quarantineEndDateUnixTimeInMillis)
            isQuarantineFinished = currentUnixTimeInMillis >= quarantineEndDateUnixTimeInMillis
        } else
            mutableTimerPeriod.value = Period(
                quarantineStartDateUnixTimeInMillis,
                DateUtils.currentDate.time
            )
    }

    fun saveQuarantineData(activity: Activity) {
        activity.saveQuarantineDataToLocalStorage(
            quarantineStartDateUnixTimeInMillis,
            quarantinePeriodInDays
        )
    }

    fun readQuarantineData(activity: Activity) {
        quarantineStartDateUnixTimeInMillis = activity.readQuarantineStartDateFromLocalStorage()
        quarantinePeriodInDays = activity.readQuarantinePeriodDaysFromLocalStorage()
    }

    fun reset(activity: Activity) {
        mutableTimerPeriod.value = Period.ZERO
        quarantineStartDateUnixTimeInMillis = -1L
        quarantineEndDateUnixTimeInMillis = -1L
        quarantinePeriodInDays = -1
        isQuarantineFinished = false
        quarantineDurationInMillis = -1L
        quarantineStartDateYear = -1
        quarantineStartDateMonth = -1
        quarantineStartDateDayOfMonth = -1
        // Saving the -1 values makes later reads behave as if nothing had been stored.
        saveQuarantineData(activity)
    }

    fun calcStartDate() {
        // The three picker fields must be set first, and the result carries the current time of
        // day.
        quarantineStartDateUnixTimeInMillis = DateUtils.getDateFromDatePickerData(
            quarantineStartDateYear,
            quarantineStartDateMonth,
            quarantineStartDateDayOfMonth
        ).time
    }
}

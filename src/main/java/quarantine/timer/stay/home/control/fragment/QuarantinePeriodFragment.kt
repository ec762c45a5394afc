/*
 * Second setup screen: the user chooses a quarantine length in days or an indefinite quarantine.
 * On start it computes the start date, saves the data, opens the timer screen and then asks for an
 * interstitial. calcStartDate relies on the year, month and day that the date screen stored in the
 * same activity-scoped view model. The start handler casts the host to MainActivity, so this
 * fragment must be hosted by that activity.
 */
package quarantine.timer.stay.home.control.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import quarantine.timer.stay.home.R
import quarantine.timer.stay.home.ad.AdConfig
import quarantine.timer.stay.home.ad.AdMixin
import quarantine.timer.stay.home.control.activity.MainActivity
import quarantine.timer.stay.home.utils.DateUtils
import quarantine.timer.stay.home.viewmodel.QuarantineViewModel

class QuarantinePeriodFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_quarantine_period, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewModel: QuarantineViewModel by activityViewModels()

        // View's
        val quarantinePeriodTitleText: TextView = view.findViewById(R.id.quarantine_period_title_text)
        val quarantineDaysNumberPicker: NumberPicker = view.findViewById(R.id.quarantine_days_number_picker)
        val indefiniteQuarantineSwitch: Switch = view.findViewById(R.id.indefinite_quarantine_switch)
        val startBtn: Button = view.findViewById(R.id.start_btn)
        val layoutAd: ViewGroup = view.findViewById(R.id.layout_ad)

        // Num picker
        quarantineDaysNumberPicker.minValue = DateUtils.MIN_DAYS // (Days)
        // The picker only allows values from MIN_DAYS to MAX_DAYS inclusive, so a stored period
        // always lies in that range.
        quarantineDaysNumberPicker.maxValue = DateUtils.MAX_DAYS // (Days)
        // DEFAULT_DAYS is shown first. If the user never scrolls, it is the value saved.
        quarantineDaysNumberPicker.value = DateUtils.DEFAULT_DAYS // (Days)

        // Switch
        indefiniteQuarantineSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Checking the switch hides the title and the picker, and unchecking shows them
                // again. Hiding them does not reset the picker value.
                quarantinePeriodTitleText.visibility = View.GONE
                quarantineDaysNumberPicker.visibility = View.GONE
            } else {
                quarantinePeriodTitleText.visibility = View.VISIBLE
                quarantineDaysNumberPicker.visibility = View.VISIBLE
            }
        }

        // Start
        startBtn.setOnClickListener {
            // 1. Calculate start date
            viewModel.calcStartDate()

            // 2. Set period in days
            if (!indefiniteQuarantineSwitch.isChecked)
                // The start date is calculated before this line and the data is saved after it, so
                // the save includes both. When the switch is on, nothing is assigned here, and
                // quarantinePeriodInDays keeps whatever value the view model already holds.
                viewModel.quarantinePeriodInDays = quarantineDaysNumberPicker.value

            // 3. Save data
            viewModel.saveQuarantineData(requireActivity())

            // 4. Navigate to counting time fragment
            findNavController().navigate(R.id.action_fragment_quarantine_period_to_fragment_quarantine_timer)

            // 5. Show interstitial
            (requireActivity() as MainActivity).tryToShowStartTimerInterstitial()
        }

        // The banner is loaded only when the remote config flag is true, and it uses the detail
        // banner id rather than the main one.
        if (FirebaseRemoteConfig.getInstance().getBoolean(AdConfig.SHOW_BANNER_PERIOD))
            AdMixin.initAdMobBanner(requireContext(), layoutAd, AdConfig.AD_MOB_BANNER_ID_DETAIL)
    }
}

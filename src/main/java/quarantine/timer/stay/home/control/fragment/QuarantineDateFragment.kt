/*
 * First setup screen, where the user picks the day quarantine began. The chosen year, month and
 * day are written into the activity-scoped QuarantineViewModel before the app moves on to the
 * period screen, which reads the same fields. A banner ad is loaded only when this screen's remote
 * config flag is true.
 */
package quarantine.timer.stay.home.control.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import quarantine.timer.stay.home.R
import quarantine.timer.stay.home.ad.AdConfig
import quarantine.timer.stay.home.ad.AdMixin
import quarantine.timer.stay.home.utils.DateUtils
import quarantine.timer.stay.home.viewmodel.QuarantineViewModel

class QuarantineDateFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_quarantine_date, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // activityViewModels scopes the model to the hosting activity, so values set here are
        // still there after navigating to the period screen.
        val viewModel: QuarantineViewModel by activityViewModels()

        // View's
        val quarantineStartDatePicker: DatePicker = view.findViewById(R.id.quarantine_start_date_picker)
        val nextBtn: Button = view.findViewById(R.id.next_btn)
        val layoutAd: ViewGroup = view.findViewById(R.id.layout_ad)

        // DatePicker
        quarantineStartDatePicker.minDate = DateUtils.MIN_DATE_UNIX_TIME_IN_MILLIS // Nov 1, 2019 (UTC)
        // maxDate is the current time in millis, so no start date later than today can be picked.
        quarantineStartDatePicker.maxDate = DateUtils.currentDate.time // Today

        nextBtn.setOnClickListener {
            viewModel.quarantineStartDateYear = quarantineStartDatePicker.year
            // DatePicker.month is zero-based and is stored as is. For example, March 15 is saved
            // as year, month 2, day 15.
            viewModel.quarantineStartDateMonth = quarantineStartDatePicker.month
            viewModel.quarantineStartDateDayOfMonth = quarantineStartDatePicker.dayOfMonth

            findNavController().navigate(R.id.action_fragment_quarantine_date_to_fragment_quarantine_period)
        }

        // The banner depends on the current remote config value for this flag. When it is false,
        // layoutAd is left empty.
        if (FirebaseRemoteConfig.getInstance().getBoolean(AdConfig.SHOW_BANNER_DATE))
            AdMixin.initAdMobBanner(requireContext(), layoutAd, AdConfig.AD_MOB_BANNER_ID_MAIN)
    }
}

/*
 * Entry screen that loads any saved quarantine data into the activity-scoped view model as soon as
 * its view exists. It then routes to the timer screen when a start date was found, and otherwise
 * to the date picker.
 */
package quarantine.timer.stay.home.control.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import quarantine.timer.stay.home.R
import quarantine.timer.stay.home.viewmodel.QuarantineViewModel

class SplashFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The model is shared with the activity, so the data read here is already loaded when the
        // timer screen opens.
        val viewModel: QuarantineViewModel by activityViewModels()

        // Read quarantine start date (if exist)
        viewModel.readQuarantineData(requireActivity())

        // After readQuarantineData, -1L means no saved start date. Any other value, including 0,
        // counts as saved data and leads to the timer.
        if (viewModel.quarantineStartDateUnixTimeInMillis == -1L) { // Have no data about start date
            // To quarantine dates fragment
            Navigation.findNavController(view).navigate(R.id.action_fragment_splash_to_fragment_quarantine_date)
        } else {
            // To quarantine timer fragment
            Navigation.findNavController(view).navigate(R.id.action_fragment_splash_to_fragment_quarantine_timer)
        }
    }
}

/*
 * Shows a running quarantine countdown and lets the user share a captioned photo of it. The screen
 * reads its dates from a view model scoped to the activity, and startTimer drives updates: each
 * CountDownTimer tick calls updateTimerPeriod, and the timerPeriod observer redraws the
 * month-to-second fields and the progress percentage. Sharing goes through a chain of callbacks: a
 * storage permission check, a gallery pick returned in onActivityResult, a Glide bitmap load,
 * drawing captions onto it, saving to a file, and a send chooser. A period of -1 days marks an
 * open-ended quarantine, which hides the end date and progress and restarts the timer each cycle.
 */
package quarantine.timer.stay.home.control.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import quarantine.timer.stay.home.R
import quarantine.timer.stay.home.ad.AdConfig
import quarantine.timer.stay.home.ad.AdMixin
import quarantine.timer.stay.home.control.activity.MainActivity
import quarantine.timer.stay.home.utils.DateUtils
import quarantine.timer.stay.home.utils.ImageUtils
import quarantine.timer.stay.home.utils.addShareTexts
import quarantine.timer.stay.home.utils.addToGallery
import quarantine.timer.stay.home.utils.convertDateInMillisToLocaleDateString
import quarantine.timer.stay.home.utils.save
import quarantine.timer.stay.home.utils.showAlertDialogWithOneBtn
import quarantine.timer.stay.home.utils.showAlertDialogWithTwoBtns
import quarantine.timer.stay.home.viewmodel.QuarantineViewModel

class QuarantineTimerFragment : Fragment() {

    /**
     * Scoped to the activity, so this state is shared with other fragments of the same activity,
     * such as the date screen reached after a reset.
     */
    private val viewModel by activityViewModels<QuarantineViewModel>()
    /**
     * Holds the timer most recently started; the open-ended restart replaces it, so onDestroyView
     * always cancels the live one.
     */
    private var timer: CountDownTimer? = null

    /**
     * Both codes are 1, but one is matched only in onRequestPermissionsResult and the other only
     * in onActivityResult, so they do not meet.
     */
    private companion object {
        const val REQUEST_GET_IMAGE_FROM_GALLERY = 1
        const val REQUEST_STORAGE_PERMISSIONS = 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_quarantine_timer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val untilQuarantineEndText = view.findViewById<TextView>(R.id.until_quarantine_end_text)
        val monthNumberText = view.findViewById<TextView>(R.id.month_number_text)
        val weekNumberText = view.findViewById<TextView>(R.id.week_number_text)
        val dayNumberText = view.findViewById<TextView>(R.id.day_number_text)
        val hourNumberText = view.findViewById<TextView>(R.id.hour_number_text)
        val minNumberText = view.findViewById<TextView>(R.id.min_number_text)
        val secNumberText = view.findViewById<TextView>(R.id.sec_number_text)
        val progressText = view.findViewById<TextView>(R.id.progress_text)
        val progressNumberText = view.findViewById<TextView>(R.id.progress_number_text)
        val quarantineStartDateText = view.findViewById<TextView>(R.id.quarantine_start_date_text)
        val quarantineEndTitleText = view.findViewById<TextView>(R.id.quarantine_end_title_text)
        val quarantineEndDateText = view.findViewById<TextView>(R.id.quarantine_end_date_text)
        val shareBtn = view.findViewById<Button>(R.id.share_btn)
        val resetBtn = view.findViewById<Button>(R.id.reset_btn)
        val layoutAd = view.findViewById<ViewGroup>(R.id.layout_ad)

        quarantineStartDateText.text = viewModel.quarantineStartDateUnixTimeInMillis.convertDateInMillisToLocaleDateString()
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and a
        // recreated view registers a fresh one.
        viewModel.timerPeriod.observe(viewLifecycleOwner, Observer { period ->
            if (!viewModel.isQuarantineFinished) {
                // Years fold into months, since the screen has no year field: 1 year and 2 months
                // shows 14.
                monthNumberText.text = getString(R.string.number, (period.years * 12 + period.months))
                weekNumberText.text = getString(R.string.number, period.weeks)
                dayNumberText.text = getString(R.string.number, period.days)
                hourNumberText.text = getString(R.string.two_digits_number, period.hours)
                minNumberText.text = getString(R.string.two_digits_number, period.minutes)
                secNumberText.text = getString(R.string.two_digits_number, period.seconds)
                val totalDurationInMillis = viewModel.quarantineEndDateUnixTimeInMillis - viewModel.quarantineStartDateUnixTimeInMillis
                // Elapsed time as a share of the whole span: 2.5 days into a 10-day quarantine
                // gives 25.0.
                val progressPercentage = viewModel.quarantineDurationInMillis.toDouble() / totalDurationInMillis.toDouble() * 100
                progressNumberText.text = getString(R.string.progress_number, progressPercentage)
            } else {
                // Once finished, every field is pinned to zero and progress to 100, whatever the
                // period holds.
                monthNumberText.text = getString(R.string.number, 0)
                weekNumberText.text = getString(R.string.number, 0)
                dayNumberText.text = getString(R.string.number, 0)
                hourNumberText.text = getString(R.string.two_digits_number, 0)
                minNumberText.text = getString(R.string.two_digits_number, 0)
                secNumberText.text = getString(R.string.two_digits_number, 0)
                progressNumberText.text = getString(R.string.progress_number, 100.0)
            }
        })
        // A known end date shows it; the open-ended case relabels the counter as a duration and
        // hides every end and progress view.
        if (viewModel.quarantinePeriodInDays != -1) {
            untilQuarantineEndText.text = getString(R.string.until_quarantine_end_text)
            quarantineEndDateText.text = viewModel.quarantineEndDateUnixTimeInMillis.convertDateInMillisToLocaleDateString()
        } else {
            untilQuarantineEndText.text = getString(R.string.quarantine_duration)
            progressText.visibility = View.GONE
            progressNumberText.visibility = View.GONE
            quarantineEndTitleText.visibility = View.GONE
            quarantineEndDateText.visibility = View.GONE
        }
        // The permission and picker flow and the interstitial attempt start from the same click,
        // without waiting on each other.
        shareBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                checkPermissionsAndPickImageFromGallery()
                (requireActivity() as MainActivity).tryToShowShareInterstitial()
            }
        })
        resetBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                requireContext().showAlertDialogWithTwoBtns (
                    getString(R.string.reset_timer_alert),
                    getString(R.string.yes),
                    getString(R.string.no),
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        viewModel.reset(requireActivity())
                        // Runs only after the view model is reset, so the date screen opens on the
                        // cleared state.
                        findNavController().navigate(R.id.action_fragment_quarantine_timer_to_fragment_quarantine_date)
                    },
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        dialogInterface.dismiss()
                    }
                )
            }
        })
        // The banner is shown only when the remote config flag for this screen is true; otherwise
        // the ad layout stays empty.
        if (FirebaseRemoteConfig.getInstance().getBoolean(AdConfig.SHOW_BANNER_TIMER)) {
            AdMixin.initAdMobBanner(
                requireContext(),
                layoutAd,
                AdConfig.AD_MOB_BANNER_ID_RESULT
            )
        }
        // Started last, after the observer is attached, so the first tick already has a listener
        // to update.
        startTimer()
    }

    override fun onDestroyView() {
        // The timer belongs to this view; a new view starts its own in onViewCreated.
        timer?.cancel()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_STORAGE_PERMISSIONS -> {
                // Only one permission is asked for, so index 0 is its result; an empty array, as
                // from an interrupted request, counts as a refusal and shows the alert.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImageFromGallery()
                } else {
                    requireContext().showAlertDialogWithOneBtn (
                        getString(R.string.no_permission_alert),
                        getString(R.string.ok),
                        DialogInterface.OnClickListener { dialogInterface, i ->
                            dialogInterface.dismiss()
                        }
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns a result other than RESULT_OK and is ignored.
        if (requestCode == REQUEST_GET_IMAGE_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
            // The returned intent may carry no data, so the Uri can be null; it is passed on as
            // is.
            val imageUri = data?.data
            transformImage(imageUri)
        }
    }

    private fun startTimer() {
        val countDownTime: Long
        val timerOnFinish: () -> Unit
        if (viewModel.quarantinePeriodInDays != -1) {
            // Time left to the end date; if that moment has passed the value is zero or negative,
            // and CountDownTimer then calls onFinish right after start.
            countDownTime = viewModel.quarantineEndDateUnixTimeInMillis - DateUtils.currentDate.time
            // On finish the view model is asked for the period once more, so the screen shows the
            // final state rather than the last tick.
            timerOnFinish = {
                viewModel.updateTimerPeriod()
            }

        } else {
            // Open-ended quarantine: count a day at a time and restart
            countDownTime = DateUtils.DEFAULT_TIMER_VALUE
            // 86400000 ms is 24 hours. When it runs out, a fresh 24-hour timer replaces it, so an
            // open-ended count runs as long as the view.
            timerOnFinish = {
                startTimer()
            }
        }
        // Each interval tick recomputes the period in the view model; the remaining time handed to
        // onTick is not used.
        timer = object : CountDownTimer(countDownTime, DateUtils.UPDATE_TIME_IN_MILLIS) {
            override fun onTick(timeUntilFinish: Long) {
                viewModel.updateTimerPeriod()
            }
            override fun onFinish() {
                timerOnFinish()
            }
        }
        timer?.start()
    }

    private fun checkPermissionsAndPickImageFromGallery() {
        // Writing the shared image to external storage needs this permission; with it granted, the
        // picker opens straight away.
        if (ContextCompat.checkSelfPermission(requireContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            pickImageFromGallery()
        } else {
            val permissions = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The answer arrives in onRequestPermissionsResult, which opens the picker on success.
            requestPermissions(permissions, REQUEST_STORAGE_PERMISSIONS)
        }
    }

    private fun pickImageFromGallery() {
        // The picked image comes back to onActivityResult under this request code.
        startActivityForResult(
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
            REQUEST_GET_IMAGE_FROM_GALLERY
        )
    }

    private fun transformImage(uri: Uri?) {
        // Loads the picked image as a Bitmap, center-cropped and scaled to the fixed share size,
        // so every shared image has the same dimensions.
        Glide.with(requireContext())
            .asBitmap()
            .load(uri)
            .centerCrop()
            .override(ImageUtils.IMAGE_TO_SHARE_WIDTH, ImageUtils.IMAGE_TO_SHARE_HEIGHT)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The count chooses the plural form and is also formatted into it, so 1 and 5
                    // days each get their own wording.
                    val quarantineDurationInDays = viewModel.quarantineDurationInDays
                    val shareTitle = getString(
                        R.string.share_title,
                        resources.getQuantityString(
                            R.plurals.days_number,
                            quarantineDurationInDays,
                            quarantineDurationInDays
                        )
                    )
                    // Draws the title, hashtag and app texts onto the loaded bitmap before it is
                    // saved.
                    resource.addShareTexts(
                        shareTitle,
                        getString(R.string.share_hashtag),
                        getString(R.string.app_word),
                        getString(R.string.app_name)
                    )
                    val fileToSave = ImageUtils.getFileToSave()
                    // With no file to save into, nothing is saved, shared or added to the gallery.
                    if (fileToSave != null) {
                        resource.save(fileToSave)
                        // The authority string must match the FileProvider declared for the app,
                        // or a content Uri cannot be built for the file.
                        val uri = FileProvider.getUriForFile(requireContext(), "quarantine.timer.stay.home.fileprovider", fileToSave)
                        // The chooser opens with the saved file's content Uri, and the same Uri is
                        // then handed to the gallery.
                        shareImage(uri)
                        requireContext().addToGallery(uri)
                    }
                }
                // The bitmap is used only inside onResourceReady and kept nowhere else, so there
                // is nothing to release here.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    fun shareImage(uri: Uri) {
        // A plain send intent with the image as a stream extra; the chooser lets the user pick the
        // target app.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(intent, "Share with"))
    }
}

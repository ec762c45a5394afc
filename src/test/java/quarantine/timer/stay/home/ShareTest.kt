/*
 * Tests the Share button on the timer screen: with the storage permission it opens the gallery,
 * saves the picked image as a 500×500 picture and offers it through a chooser; without it, it
 * asks, and a refusal shows an alert. Storage and permission state come from Robolectric shadows,
 * and results of started activities are fed back with receiveResult.
 */
package quarantine.timer.stay.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import quarantine.timer.stay.home.control.activity.MainActivity
import quarantine.timer.stay.home.utils.ImageUtils
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun MainActivity.clickShare() = screen.requireView().findViewById<Button>(R.id.share_btn).performClick()

    @Test
    fun pickedImageIsSavedAndSharedAt500x500() {
        // A device with mounted storage and Pictures inside it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The storage root and the public directories both point at the temporary folder, so the
        // saved picture lands under tmp.root/Pictures.
        ShadowEnvironment.setExternalStorageDirectory(tmp.root.toPath())
        ShadowEnvironment.setExternalStoragePublicDirectory(tmp.root.toPath())
        val photo = tmp.newFile("photo.jpg")
        // An 800×600 JPEG, neither side 500, so the 500×500 size checked later must come from the
        // app's resizing.
        photo.outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val app = RuntimeEnvironment.getApplication()
        // Granted up front, so Share skips the permission request and goes straight to the gallery
        // pick.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        val activity = launchWithStored(System.currentTimeMillis() - 3 * DAY, 14)
        activity.clickShare()
        val pick = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, pick.action)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.data)
        // Answers the pick as the gallery would, with the photo's file uri.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        var chooser: Intent? = null
        // The chooser follows work that idling alone does not finish, so the loop sleeps and idles
        // up to 100 times 50 ms, about 5 seconds; if it never comes, chooser stays null and the !!
        // fails.
        for (i in 1..100) {
            Thread.sleep(50)
            settle()
            chooser = shadowOf(activity).nextStartedActivity ?: continue
            break
        }

        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared uri carries the app's FileProvider authority, not a file uri.
        assertEquals("quarantine.timer.stay.home.fileprovider", uri.authority)
        val saved = File(tmp.root, "Pictures/Quarantine Timer").listFiles()!!.single()
        val bitmap = BitmapFactory.decodeFile(saved.path)
        assertEquals(listOf(500, 500), listOf(bitmap.width, bitmap.height))
        // The media scanner is told about the same uri that was shared.
        assertEquals(uri, shadowOf(app).broadcastIntents.single { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }.data)

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        // With storage removed there is no file to save to.
        assertNull(ImageUtils.getFileToSave())
    }

    /** Answers the permission dialog that Share opened, as the system does. */
    private fun MainActivity.answerPermission(result: Int) {
        // Robolectric starts the permission request as an activity for result; this reply fills
        // its names and results arrays in matching order.
        val request = shadowOf(this).nextStartedActivityForResult.intent
        shadowOf(this).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(result)))
    }

    @Test
    fun refusedPermissionShowsAlertAndGrantedOneOpensGallery() {
        val activity = launchWithStored(System.currentTimeMillis() - 3 * DAY, 14)
        activity.clickShare()
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        activity.answerPermission(PackageManager.PERMISSION_DENIED)
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text
        assertEquals(activity.getString(R.string.no_permission_alert), message)

        // A refusal does not stop a later press from asking again.
        activity.clickShare()
        activity.answerPermission(PackageManager.PERMISSION_GRANTED)
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }
}

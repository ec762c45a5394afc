package quarantine.timer.stay.home.utils

import android.os.Environment
import android.util.Log

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ImageUtils {
    companion object {
        const val IMAGE_TO_SHARE_WIDTH = 500
        const val IMAGE_TO_SHARE_HEIGHT = 500

        /**
         * Returns only a path, without creating the file. Null when storage is unmounted or the
         * folder can't be made.
         */
        fun getFileToSave(): File? {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                Log.d("_media_file", "external storage is not mounted")
                return null
            }

            val dir = File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                ), "Quarantine Timer"
            )

            if (!dir.exists() && !dir.mkdirs()) {
                Log.d("_media_file", "failed to create directory")
                return null
            }

            // Second resolution, so two saves within the same second get the same name.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            return File(dir.path + File.separator + "QUARANTINE_TIMER_IMG_" + timeStamp + ".jpg")
        }
    }
}

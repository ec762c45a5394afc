/*
 * Builds a shareable picture: getFileToSave picks a timestamped JPEG path in a folder under public
 * Pictures, addShareTexts draws white shadowed text onto a bitmap, save writes it there as JPEG,
 * and addToGallery asks the media scanner to index it. A null path means storage is not mounted or
 * the folder could not be made.
 */
package quarantine.timer.stay.home.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Environment
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ImageUtils {
    companion object {
        const val IMAGE_TO_SHARE_WIDTH = 500
        const val IMAGE_TO_SHARE_HEIGHT = 500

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

            // mkdirs runs only when the folder is missing, and false there means it could not be
            // created.
            if (!dir.exists() && !dir.mkdirs()) {
                Log.d("_media_file", "failed to create directory")
                return null
            }

            // Names have one-second resolution, so two saves within the same second map to the
            // same file.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            return File(dir.path + File.separator + "QUARANTINE_TIMER_IMG_" + timeStamp + ".jpg")
        }
    }
}

fun Bitmap.addShareTexts(title: String, hashtag: String, appWord: String, appName: String) {
    // Texts in these languages count as long, so the hashtag moves up and the app word gets its
    // own smaller line.
    val isTextLong =
        Locale.getDefault().language.let { it == "ru" || it == "uk" || it == "be" || it == "kk" || it == "es" }

    // Drawing goes straight into this bitmap, which must be mutable for Canvas to accept it.
    val canvas = Canvas(this)
    val paint = Paint()
    paint.isAntiAlias = true
    paint.color = Color.WHITE
    paint.textSize = 32f
    paint.setShadowLayer(5f, 0f, 0f, Color.BLACK)
    // draw text to left of the image
    canvas.drawText(title, 15f, 45f, paint)

    // draw text to left of the image
    canvas.drawText(hashtag, 15f, if (isTextLong) 410f else 430f, paint)

    // draw text to left of the image
    if (isTextLong) {
        paint.textSize = 16f
        canvas.drawText(appWord, 15f, 450f, paint)
    }
    paint.textSize = 22f
    canvas.drawText(if (isTextLong) appName else "$appName $appWord", 15f, 475f, paint)
}

fun Bitmap.save(fileToSave: File) {
    val out = FileOutputStream(fileToSave)
    this.compress(Bitmap.CompressFormat.JPEG, 100, out)
    out.close()
}

fun Context.addToGallery(uri: Uri) {
    val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
    mediaScanIntent.data = uri
    this.sendBroadcast(mediaScanIntent)
}

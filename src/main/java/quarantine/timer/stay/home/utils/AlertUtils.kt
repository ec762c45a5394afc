/*
 * Extension functions on Context that build an AlertDialog with a message and either two buttons
 * or one, each wired to the listener passed in, and show it at once.
 */
package quarantine.timer.stay.home.utils

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

fun Context.showAlertDialogWithTwoBtns(
    message: String,
    positiveBtnText: String,
    negativeBtnText: String,
    onPositiveBtnClickListener: DialogInterface.OnClickListener,
    onNegativeBtnClickListener: DialogInterface.OnClickListener
) {
    val builder = AlertDialog.Builder(this)
    // Cancelable is off, so the back key and taps outside the dialog do not close it; only
    // pressing a button runs its listener and closes the dialog.
    builder
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(positiveBtnText, onPositiveBtnClickListener)
        .setNegativeButton(negativeBtnText, onNegativeBtnClickListener)

    builder.create().show()
}

fun Context.showAlertDialogWithOneBtn(
    message: String,
    btnText: String,
    onBtnClickListener: DialogInterface.OnClickListener,
) {
    val builder = AlertDialog.Builder(this)
    builder
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(btnText, onBtnClickListener)

    builder.create().show()
}

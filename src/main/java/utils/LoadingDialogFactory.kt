/*
 * Builds a LoadingDialog for an activity, setting its message and both cancel behaviours in one
 * call, and does not show it.
 */
package utils

import android.app.Activity
import dialog.LoadingDialog

object LoadingDialogFactory {
    @JvmStatic
    fun create(activity: Activity, msg: String, cancelable: Boolean, outside: Boolean): LoadingDialog =
        LoadingDialog(activity).apply {
            setMessage(msg)
            setCancelable(cancelable)
            setCanceledOnTouchOutside(outside)
        }
}

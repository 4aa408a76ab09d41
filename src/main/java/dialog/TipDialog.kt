package dialog

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A message with one OK button; the listener runs when it is pressed. */
class TipDialog private constructor() {
    class Builder(private val context: Context) {
        private var listener: (() -> Unit)? = null

        fun setListener(listener: () -> Unit): Builder {
            this.listener = listener
            return this
        }

        fun build(message: String): Dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.invoke() }
            .create()
    }
}

/*
 * Builds its view in code as a horizontal row holding a spinner and a text view; setMessage can
 * change the text at any time.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A small modal dialog with a spinner and a message. */
class LoadingDialog(context: Context) : Dialog(context) {
    private val text = TextView(context)

    init {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER_VERTICAL
        // 16 dp in pixels: a density of 3 gives 48 px.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        layout.setPadding(pad, pad, pad, pad)
        layout.addView(ProgressBar(context))
        // Left padding only, which separates the text from the spinner.
        text.setPadding(pad, 0, 0, 0)
        layout.addView(text)
        setContentView(layout)
    }

    fun setMessage(msg: String?) {
        text.text = msg
    }
}

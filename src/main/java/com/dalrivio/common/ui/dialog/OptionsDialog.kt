/*
 * Builds a centred confirm dialog with an optional title, an optional message and up to two
 * buttons. The companion's create constructs the dialog, whose init blocks inflate either the
 * white or the default layout and look up its views. create then fills the title, message and
 * buttons before returning the dialog, and onCreate later attaches the inflated view at 80% of the
 * screen width. Each button click runs the matching DialogCallback method and then dismisses the
 * dialog, and swapButton makes the two actions trade places on the two button views.
 */
package com.dalrivio.common.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lannovo.R
import utils.DisplayUtils
import callback.DialogCallback

class OptionsDialog private constructor(
    context: Context,
    cancelable: Boolean,
    cancelOnTouchOutside: Boolean,
    private val themeWhite: Boolean,
    private val swapButton: Boolean
) : AlertDialog(context, R.style.common_dialog) {

    /**
     * Init blocks and property initializers run in declaration order, so dialogWidth and the views
     * are assigned in the later blocks before any method uses them.
     */
    init {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelOnTouchOutside)
    }

    /**
     * 80% of the screen width
     */
    private val dialogWidth: Int

    init {
        val width = DisplayUtils.getScreenWidth(context)
        // A screen 1080 pixels wide yields 864; the value is truncated, not rounded.
        dialogWidth = (width * 0.8).toInt()
    }

    private val contentView: View
    private val titleView: TextView
    private val messageView: TextView
    private val sureButton: TextView
    private val cancelButton: TextView
    private val bottomLayout: LinearLayout
    private val verticalLine: View

    /**
     * The layout is inflated without a parent, so the views exist right after construction and
     * create can fill them before the dialog is shown.
     */
    init {
        contentView = LayoutInflater.from(context)
            .inflate(
                if (themeWhite) R.layout.common_dialog_options_white else R.layout.common_dialog_options,
                null
            )
        // The !! makes a layout that lacks any of these ids fail at construction with a
        // NullPointerException.
        titleView = contentView.findViewById<TextView>(R.id.tvTitle)!!
        messageView = contentView.findViewById<TextView>(R.id.tvMessage)!!
        sureButton = contentView.findViewById<TextView>(R.id.btnSure)!!
        cancelButton = contentView.findViewById<TextView>(R.id.btnCancel)!!
        bottomLayout = contentView.findViewById<LinearLayout>(R.id.llBottom)!!
        verticalLine = contentView.findViewById<View>(R.id.common_dialog_vertical_line)!!
        // Lets a long message scroll inside its TextView instead of stretching the dialog.
        messageView.movementMethod = ScrollingMovementMethod.getInstance()
    }

    /**
     * whichButton 1 is the positive action (onSure) and 2 is the negative one (onCancel); any
     * other value does nothing. A null text hides the chosen button view and attaches no listener.
     * The run branch executes only on null, because apply returns its non-null receiver.
     */
    private fun setButton(
        whichButton: Int, text: CharSequence?,
        listener: DialogCallback
    ) {
        // When swapped, the positive text and onSure go on cancelButton and the negative ones go
        // on sureButton, so only the positions change, not which callback fires.
        if (swapButton) {
            //交换按钮位置
            when(whichButton){
                1 -> {
                    // 确定按钮
                    text?.apply {
                        cancelButton.text = text
                        cancelButton.setOnClickListener{
                            listener.onSure()
                            dismiss()
                        }
                    } ?: run {
                        cancelButton.visibility = View.GONE
                    }
                }
                2 -> {
                    // 取消按钮
                    text?.apply {
                        sureButton.text = text
                        sureButton.setOnClickListener{
                            listener.onCancel()
                            dismiss()
                        }
                    } ?: run {
                        sureButton.visibility = View.GONE
                    }
                }
            }
        }else {
            //原按钮位置
            when (whichButton) {
                1 -> {
                    // 确定按钮
                    text?.apply {
                        sureButton.text = text
                        sureButton.setOnClickListener {
                            listener.onSure()
                            dismiss()
                        }
                    } ?: run {
                        sureButton.visibility = View.GONE
                    }
                }
                2 -> {
                    // 取消按钮
                    text?.apply {
                        cancelButton.text = text
                        cancelButton.setOnClickListener {
                            listener.onCancel()
                            dismiss()
                        }
                    } ?: run {
                        cancelButton.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * 设置底部按钮
     */
    private fun setButtons(
        positiveButtonText: String?, negativeButtonText: String?,
        listener: DialogCallback
    ) {
        //重置
        if (TextUtils.isEmpty(positiveButtonText) && TextUtils.isEmpty(
                negativeButtonText
            )){
            // When both texts are null or empty, the whole button bar is hidden and no click
            // listeners are attached.
            bottomLayout.visibility = View.GONE
            return
        }

        // The divider shows only when both texts are non-empty, so a lone positive button appears
        // without it.
        verticalLine.visibility = if (TextUtils.isEmpty(positiveButtonText) || TextUtils.isEmpty(
                negativeButtonText)) View.GONE else View.VISIBLE
        setButton(1, positiveButtonText, listener)
        setButton(2, negativeButtonText, listener)

    }

    private fun updateMessage(msg: CharSequence?) {
        // A null or empty value hides the view; otherwise the view's visibility is left as it is.
        if (TextUtils.isEmpty(msg)) {
            messageView.visibility = View.GONE
        } else {
            messageView.text = msg
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The width is fixed at dialogWidth and the height wraps the content. Dialog.onCreate runs
        // when the dialog is first created for showing.
        val contentViewParams = LinearLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
        setContentView(contentView, contentViewParams)
    }

    private fun updateTitle(title: CharSequence?) {
        if (TextUtils.isEmpty(title)) {
            titleView.visibility = View.GONE
        } else {
            titleView.text = title
        }
    }

    /**
     * 自定义对话框
     */
    companion object OptionsDialogBuilder {

        @JvmStatic
        fun create(
            context: Context,
            title: String?,
            message: String?,
            positiveButtonText: String?,
            negativeButtonText: String?,
            cancelable: Boolean,
            cancelOnTouchOutside: Boolean,
            listener: DialogCallback,
            dismissListener: DialogInterface.OnDismissListener?,
            themeWhite: Boolean = false,
            swapButton: Boolean = false
        ): OptionsDialog {
            val builder = OptionsDialog(
                context, cancelable, cancelOnTouchOutside, themeWhite,
                swapButton)
            // The dismiss listener also fires after a button click, because each click handler
            // calls dismiss.
            dismissListener?.apply {
                builder.setOnDismissListener(this)
            }
            builder.updateTitle(title)
            builder.updateMessage(message)
            builder.setButtons(positiveButtonText, negativeButtonText, listener)
            return builder
        }

        @JvmStatic
        fun createWithDefaultButtons(
            context: Context, title: String?, message: String?,
            cancelable: Boolean, canceledOnTouchOutside: Boolean,
            callback: DialogCallback,
            dismissListener: DialogInterface.OnDismissListener? = null,
            themeWhite: Boolean = false,
            swapButton: Boolean=false
        ): OptionsDialog {
            // Both buttons get the app's common texts, so both are shown together with the
            // divider.
            val sure = context.resources.getString(R.string.common_sure)
            val cancel = context.resources.getString(R.string.common_cancel)
            return create(
                context, title, message, sure, cancel,
                cancelable, canceledOnTouchOutside, callback, dismissListener, themeWhite, swapButton
            )
        }
    }

}

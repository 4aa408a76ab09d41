/*
 * A bottom-sheet list picker built through SelectDialogBuilder. The builder inflates one content
 * view and one adapter that shares its options list, so setOptions refreshes the rows in place.
 * build wraps that view in a new dialog, applies the cancel flags and transparent backgrounds, and
 * wires row clicks to the listener with the row index before dismissing.
 */
package com.dalrivio.common.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lannovo.R
import com.dalrivio.common.ui.adapter.DialogOptionAdapter

class SelectDialog private constructor(context: Context) : BottomSheetDialog(context) {
    /**
     * Dialog 选项数据 class
     */
    class DialogOption(var name: String, var drawable: Drawable)


    class SelectDialogBuilder(val mContext: Context) {
        @SuppressLint("InflateParams")
        private val contentView: View = LayoutInflater.from(mContext)
            .inflate(R.layout.common_dialog_select, null)
        private val adapter: DialogOptionAdapter
        private var cancelable = true
        private var cancelOnTouchOutside = true
        private val options = ArrayList<DialogOption>()
        private var listener: OptionSelectListener? = null

        init {

            val recyclerView = contentView.findViewById<RecyclerView>(R.id.rvOption)!!

            recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            // The adapter is given the builder's own options list, so setOptions has to change
            // that list in place rather than replace it.
            adapter = DialogOptionAdapter(options)
            recyclerView.adapter = adapter
        }

        fun build(): SelectDialog {

            val dialog = SelectDialog(mContext)
            (contentView.parent as? ViewGroup)?.removeView(contentView)
            dialog.setContentView(contentView)
            dialog.window?.run {
                setBackgroundDrawableResource(android.R.color.transparent)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            // listener is read at click time, so a listener set after build still receives the
            // position. With no listener, a click only dismisses the dialog.
            adapter.setOnItemClickListener { adapter, view, position ->
                listener?.onSelected(position)
                dialog.dismiss()
            }

            // These flags are copied when build runs, so their setters must be called before build
            // to affect this dialog.
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)
            dialog.setCancelable(cancelable)
            dialog.window?.run {
                val design_bottom_sheet =
                    findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) //获取弹出层，其背景色为白色
                // Sets the sheet container's background to transparent, so only the content
                // layout's own background shows.
                design_bottom_sheet?.run {
                    background = ColorDrawable(Color.TRANSPARENT) //去掉半透明灰色背景
                }
            }
            return dialog
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setOptions(option: MutableList<DialogOption>): SelectDialogBuilder {
            // Copies the given items, so later changes to the caller's list do not reach the
            // adapter.
            this.options.clear()
            this.options.addAll(option)
            adapter.notifyDataSetChanged()
            return this
        }

        fun setCancelable(cancelable: Boolean): SelectDialogBuilder {
            this.cancelable = cancelable
            return this
        }

        fun setCanceledOnTouchOutside(canceled: Boolean): SelectDialogBuilder {
            this.cancelOnTouchOutside = canceled
            return this
        }

        fun setListener(listener: OptionSelectListener): SelectDialogBuilder {
            this.listener = listener
            return this
        }

    }


    interface OptionSelectListener {
        /**
         * index is the row's adapter position, which matches the order passed to setOptions.
         */
        fun onSelected(index: Int)
    }

}

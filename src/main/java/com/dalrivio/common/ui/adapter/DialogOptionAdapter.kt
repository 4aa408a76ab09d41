/*
 * Binds each DialogOption to one list row, showing its name with its drawable at the start of the
 * text.
 */
package com.dalrivio.common.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lannovo.R
import com.dalrivio.common.ui.dialog.SelectDialog.DialogOption

class DialogOptionAdapter(data: MutableList<DialogOption>) :
    BaseQuickAdapter<DialogOption, BaseViewHolder>(R.layout.common_item_dialog_option, data) {
    override fun convert(holder: BaseViewHolder, item: DialogOption) {
        val tvSelect = holder.getView<TextView>(R.id.tvSelect)
        tvSelect.text = item.name
        // setCompoundDrawables uses the drawable's existing bounds, so a drawable with no bounds
        // set draws nothing.
        tvSelect.setCompoundDrawables(item.drawable, null, null, null)
    }
}

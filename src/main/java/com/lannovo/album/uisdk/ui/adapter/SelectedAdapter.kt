/*
 * Shows the picked media as a numbered strip. Each row loads its thumbnail from the item path,
 * shows a 1-based number and marks images or videos with a type icon. Videos also show their
 * duration when it is positive. setMaskVisible switches a row between a masked state and a
 * deletable one.
 */
package com.lannovo.album.uisdk.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lannovo.album.R
import com.lannovo.album.api.bean.MediaInfo
import com.lannovo.album.api.bean.MediaType
import utils.DurationFormat
import loader.ImageLoader

class SelectedAdapter(list: MutableList<MediaInfo>)
    : BaseQuickAdapter<MediaInfo, BaseViewHolder>(R.layout.album_item_selected, list) {

    override fun convert(helper: BaseViewHolder, item: MediaInfo) {
        // Layout position at bind time; the number label is this value plus one, so the first row
        // shows "1".
        val position = helper.layoutPosition

        val dataHolder: ImageView = helper.getView(R.id.ivIcon)
        val typeView: ImageView = helper.getView(R.id.ivItemType)
        val durationView: TextView = helper.getView(R.id.tvDuration)

        ImageLoader.loadImage(dataHolder,
            item.path,
            R.drawable.pecom_ic_default
        )
        helper.setText(R.id.tvMediaNum, (position + 1).toString())

        when (item.type) {
            MediaType.TYPE_IMAGE -> {
                ImageLoader.loadResource(typeView, R.drawable.album_ic_image)
                durationView.visibility = View.GONE
            }

            MediaType.TYPE_VIDEO -> {
                ImageLoader.loadResource(typeView, R.drawable.album_ic_video)

                // A video whose duration is 0 or less has the label hidden, though its text is
                // still set.
                durationView.visibility = if (item.duration > 0) View.VISIBLE else View.GONE
                durationView.text = DurationFormat.formatDuration(item.duration)
            }

            else -> {
            }
        }
    }

    /**
     * The mask and the delete icon are always set to opposite states: true shows the mask and
     * hides ivDelete, and false does the reverse.
     */
    fun setMaskVisible(helper: BaseViewHolder, visibility: Boolean){
        helper.setVisible(R.id.mask, visibility)
        helper.setVisible(R.id.ivDelete, !visibility)
    }
}

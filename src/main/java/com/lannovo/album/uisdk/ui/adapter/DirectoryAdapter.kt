/*
 * Lists media folders with a thumbnail, name and size, marking one row as selected. selectByName
 * moves that mark by folder name and asks AdapterNotifier to refresh the old and new positions.
 */
package com.lannovo.album.uisdk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lannovo.album.R
import util.AdapterNotifier
import model.DirectoryItem
import loader.ImageLoader
import kotlin.math.max

/**
 * 媒体文件夹适配器
 */
class DirectoryAdapter(private val directoryList: MutableList<DirectoryItem>) :
    BaseQuickAdapter<DirectoryItem, BaseViewHolder>(R.layout.album_item_directory, directoryList) {

    /**
     * Starts at the first row; convert compares it with each holder's layout position to decide
     * whether ivSelected is shown.
     */
    private var selectedPosition: Int = 0

    override fun convert(helper: BaseViewHolder, item: DirectoryItem) {
        ImageLoader.loadImage(helper.getView(R.id.ivIcon),
                item.image?.dataPath,
                R.drawable.pecom_ic_default)

        helper.setText(R.id.tvName, item.name)
                .setText(R.id.tvSize, item.size)
                .setVisible(R.id.ivSelected, selectedPosition == helper.layoutPosition)
    }

    /**
     *选择文件夹
     *
     * @param name name
     */
    fun selectByName(name: String?) {

        val oldPosition = selectedPosition
        var position = -1
        // The iterator starts after the last element and walks backward, so with duplicate names
        // the last matching folder wins; nextIndex right after previous() is the index of the item
        // just returned.
        val ite = directoryList.listIterator(directoryList.size)
        while (ite.hasPrevious()) {
            val item = ite.previous()
            if (name == item.name) {
                position = ite.nextIndex()
                break
            }
        }

        // With no match, position stays -1 and is clamped to 0, so the first folder becomes
        // selected.
        selectedPosition = max(position, 0)

        AdapterNotifier.notifySelectionChanged(this, oldPosition, selectedPosition)
    }
}

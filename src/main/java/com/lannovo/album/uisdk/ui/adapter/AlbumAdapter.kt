/*
 * Binds album entries into a grid with one layout for images and one for videos, chosen in convert
 * by each item's type value. Images are loaded according to their mime type. Videos get a
 * thumbnail plus a formatted duration. Both show the ivEdit icon only when the adapter was built
 * with edit set. setItemListener sends row taps and ivEdit taps to an AlbumItemListener, and
 * showNumber briefly flashes a selection number over a row that is on screen.
 */
package com.lannovo.album.uisdk.ui.adapter

import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lannovo.album.R
import com.lannovo.album.api.bean.MediaType
import model.AlbumItem
import utils.DisplayUtils
import utils.DurationFormat
import listener.AlbumItemListener
import loader.ImageLoader

class AlbumAdapter(private val edit: Boolean,
                   list: MutableList<AlbumItem>?)
    : BaseMultiItemQuickAdapter<AlbumItem, BaseViewHolder>(list) {
    /**
     * Both sides are 80dp converted to pixels; they are used only in the webp branch, where the
     * loader is given an explicit target size.
     */
    private val imageWidth = DisplayUtils.dpToPixel(80f)
    private val imageHeight = DisplayUtils.dpToPixel(80f)
    private val logTag = "AlbumAdapter"
    
    /**
     * Nothing in this class reassigns it, so every bind currently sets the mask enabled.
     */
    private var enabled = true

    /**
     * Each MediaType value is tied to its own layout, and convert dispatches on the same values,
     * so a new type needs an entry here and a branch there.
     */
    init {
        addItemType(MediaType.TYPE_IMAGE.value, R.layout.album_item_album_image)
        addItemType(MediaType.TYPE_VIDEO.value, R.layout.album_item_album_video)
    }

    override fun convert(helper: BaseViewHolder, item: AlbumItem) {
        Log.e(logTag, "convert: ${helper.itemViewType} $item")
        // An item whose view type matches neither value gets no content bound, only the mask state
        // below.
        when (helper.itemViewType) {
            MediaType.TYPE_IMAGE.value -> {
                bindImageItem(helper, item)
            }

            MediaType.TYPE_VIDEO.value -> {
                bindVideoItem(helper, item)
            }
        }

        //渲染过程中, 保持 enabled 状态
        helper.setEnabled(R.id.mask, enabled)
    }
    

    private fun bindImageItem(helper: BaseViewHolder, item: AlbumItem) {
        // The path may be null when the item has no image; it is still passed to the loader along
        // with the default drawable.
        val path: String? = item.image?.dataPath
        // Only the mime type's ending is checked, so "image/webp" takes the sized load and
        // "image/gif" the GIF load. A null image or null mime type skips this block, and the elvis
        // branch loads the path as a plain image.
        item.image?.mimeType?.run {
            when {
                endsWith("webp") -> {
                    ImageLoader.loadImageSized(helper.getView(R.id.ivIcon),
                            path,
                            imageWidth,
                            imageHeight,
                            R.drawable.pecom_ic_default)
                }
                endsWith("gif") -> {
                    ImageLoader.loadGif(helper.getView(R.id.ivIcon),
                            path,
                            true,
                            R.drawable.pecom_ic_default)
                }
                else -> {
                    ImageLoader.loadImage(helper.getView(R.id.ivIcon),
                            path,
                            R.drawable.pecom_ic_default)
                }
            }
        } ?: ImageLoader.loadImage(helper.getView(R.id.ivIcon),
                path,
                R.drawable.pecom_ic_default)
        
        helper.setVisible(R.id.ivEdit, edit)
    }

    private fun bindVideoItem(helper: BaseViewHolder, item: AlbumItem) {
        // Videos load their thumbnail from the same image path, with no webp or gif branching.
        ImageLoader.loadImage(helper.getView(R.id.ivIcon),
                item.image?.dataPath,
                R.drawable.pecom_ic_default)
        helper.setText(R.id.tvDuration, DurationFormat.formatDuration(item.duration))
        helper.setVisible(R.id.ivEdit, edit)
    }

    /**
     * Edit clicks come only from ivEdit. Image and video rows both report onItemPreview with the
     * item, and other item types get no edit callback.
     */
    fun setItemListener(listener: AlbumItemListener) {
        // Registering ivEdit is what lets taps on it reach the child click listener below instead
        // of the row click listener.
        addChildClickViewIds(R.id.ivEdit)
        // A row tap reports the position together with the item at that index in the adapter's
        // data.
        setOnItemClickListener { _, _, position ->
            listener.onItemClick(position, data[position])
        }

        setOnItemChildClickListener { adapter, _, position ->
            if (adapter.getItemViewType(position) == MediaType.TYPE_IMAGE.value) {
                listener.onItemPreview(data[position])
            } else if (adapter.getItemViewType(position) == MediaType.TYPE_VIDEO.value) {
                listener.onItemPreview(data[position])
            }
        }
    }
    

    /**
     *显示多选后的标识号码
     *
     * @param position 显示的项
     * @param number 显示的文体
     */
    fun showNumber(position: Int, number: Int) {
        // Both views are found only for rows currently attached; for an off-screen row either is
        // null and the method returns without changing anything.
        val rlNum: View? = this.getViewByPosition(position, R.id.rlNum)
        val tv: View? = this.getViewByPosition(position, R.id.tvNum)

        if (rlNum == null || tv == null) return
        val textView = tv as TextView
        textView.text = number.toString()

        // The container is shown just before the animation and hidden again in onAnimationEnd, so
        // the number stays visible only while album_center_show runs.
        rlNum.visibility = View.VISIBLE
        val scaleAnimation = AnimationUtils.loadAnimation(
                context, R.anim.album_center_show)
        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                rlNum.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        // The animation plays on the number text, while its end callback hides the surrounding
        // rlNum container.
        textView.startAnimation(scaleAnimation)
    }
}

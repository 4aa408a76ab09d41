package listener

import com.lannovo.album.api.bean.MediaInfo

/** What the album fragment tells its activity: preview a medium, the tab (media mode) changed. */
interface GalleryListener {
    fun previewMedia(info: MediaInfo, selected: Boolean)
    fun onModeChanged(type: Int)
}

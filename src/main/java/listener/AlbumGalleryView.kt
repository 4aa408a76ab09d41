package listener

import com.lannovo.album.api.bean.MediaInfo
import v2.MediaCountCallback

/** What a gallery page asks the album fragment: select a medium (the count comes back), preview one, multi-select. */
interface AlbumGalleryView {
    fun onMediaSelected(mediaInfo: MediaInfo, isAdd: Boolean)
    fun addMedia(mediaInfo: MediaInfo, callback: MediaCountCallback)
    fun canSelectMore(): Boolean
}

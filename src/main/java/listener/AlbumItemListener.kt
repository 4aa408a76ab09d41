package listener

import model.AlbumItem

/** A gallery cell tapped (select) or its edit mark tapped (preview). */
interface AlbumItemListener {
    fun onItemClick(pos: Int, cell: AlbumItem)
    fun onItemPreview(cell: AlbumItem)
}

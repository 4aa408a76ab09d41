/*
 * Runs one content-resolver query per media kind and turns each row that has a file path into an
 * AlbumItem, keeping the row's bucket id, bucket name and modification date. rows merges the video
 * and image results and sorts them newest first. loadMedia keeps only the items, while
 * loadDirectories groups them by bucket into folder entries. Nothing is cached; each call queries
 * the store again.
 */
package com.lannovo.album.uisdk.viewmodel

import android.content.ContentResolver
import android.provider.MediaStore
import com.alvaza.base.gallery.IImage
import com.lannovo.album.api.bean.MediaType
import model.AlbumItem
import model.DirectoryItem

/** Reads images and videos from the device's media store (type 0 all, 1 video, 2 photo; bucket "0" all folders). */
internal object MediaStoreSource {
    /**
     * The IImage handed to AlbumItem: the row's file path and its MIME type, which may be null.
     */
    private class StoreImage(override val dataPath: String, override val mimeType: String?) : IImage

    /**
     * Carries the grouping and sorting keys next to the item.
     */
    private class Row(val item: AlbumItem, val bucketId: String, val bucketName: String?, val date: Long)

    @Suppress("DEPRECATION")
    private fun query(resolver: ContentResolver, video: Boolean, bucketId: String): List<Row> {
        val uri = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = mutableListOf(
            MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATE_MODIFIED
        )
        /**
         * Duration is requested only for videos, so for images its column index is -1 and the
         * duration reads 0.
         */
        if (video) projection += MediaStore.MediaColumns.DURATION
        /**
         * For "0" there is no WHERE clause; any other bucket id is bound as an argument rather
         * than joined into the SQL.
         */
        val selection = if (bucketId == "0") null else MediaStore.MediaColumns.BUCKET_ID + " = ?"
        val args = if (bucketId == "0") null else arrayOf(bucketId)
        val rows = mutableListOf<Row>()
        /**
         * query may return null, and the result is then empty; use closes the cursor even when
         * reading throws.
         */
        resolver.query(uri, projection.toTypedArray(), selection, args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")?.use { c ->
            val iData = c.getColumnIndex(MediaStore.MediaColumns.DATA)
            val iMime = c.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
            val iBucket = c.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)
            val iName = c.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
            val iDate = c.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)
            val iDur = c.getColumnIndex(MediaStore.MediaColumns.DURATION)
            while (c.moveToNext()) {
                val path = if (iData >= 0) c.getString(iData) else null
                // Rows without a path are skipped, so they count toward no folder.
                if (path.isNullOrEmpty()) continue
                val image = StoreImage(path, if (iMime >= 0) c.getString(iMime) else null)
                val duration = if (iDur >= 0) c.getLong(iDur) else 0L
                val item = AlbumItem(image, duration, if (video) MediaType.TYPE_VIDEO else MediaType.TYPE_IMAGE)
                rows += Row(item, if (iBucket >= 0) c.getString(iBucket) ?: "" else "", if (iName >= 0) c.getString(iName) else null,
                    if (iDate >= 0) c.getLong(iDate) else 0L)
            }
        }
        return rows
    }

    private fun rows(resolver: ContentResolver, type: Int, bucketId: String): List<Row> {
        val list = mutableListOf<Row>()
        if (type != 2) list += query(resolver, true, bucketId)
        if (type != 1) list += query(resolver, false, bucketId)
        // Each query is already ordered by date, but the merged list needs one more sort. The sort
        // is stable, so at equal dates videos stay ahead of images. Type 1 queries videos only,
        // type 2 images only, and any other value both.
        return list.sortedByDescending { it.date }
    }

    fun loadMedia(resolver: ContentResolver, type: Int, bucketId: String = "0"): List<AlbumItem> =
        rows(resolver, type, bucketId).map { it.item }

    /** The folders holding media of the type; the first entry ("0") holds all of them. */
    fun loadDirectories(resolver: ContentResolver, type: Int): List<DirectoryItem> {
        val all = rows(resolver, type, "0")
        // The all-folders entry: the newest item's image as cover (null when there is none), an
        // empty name and the total count as text.
        val dirs = mutableListOf(DirectoryItem(all.firstOrNull()?.item?.image, "", all.size.toString(), "0"))
        // groupBy keeps first-seen key order, so folders follow their newest item and each cover
        // is that folder's newest. For example, rows A, B, A give A "2" then B "1". A null bucket
        // name falls back to the id.
        all.groupBy { it.bucketId }.forEach { (id, list) ->
            dirs += DirectoryItem(list.first().item.image, list.first().bucketName ?: id, list.size.toString(), id)
        }
        return dirs
    }
}

package parser

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.webkit.MimeTypeMap
import media.MediaInfo
import java.io.File

/**
 * Reads what the face-swap screen needs of a local picture or video: its kind (by the file
 * name's MIME type), its pixel size (the picture's bounds, the video's metadata) and a video's
 * duration. Null when the file does not exist.
 */
object MediaInfoParser {
    @JvmStatic
    fun parse(context: Context, path: String): MediaInfo? {
        val file = File(path)
        if (!file.isFile) return null
        val ext = MimeTypeMap.getFileExtensionFromUrl(file.name.replace(' ', '_')).lowercase()
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: ""
        return if (mime.startsWith("video/")) {
            val r = MediaMetadataRetriever()
            try {
                r.setDataSource(path)
                val w = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
                val h = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
                val d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
                MediaInfo(path, w, h, true, d.toString())
            } catch (e: Exception) {
                MediaInfo(path, 0, 0, true, "0")
            } finally {
                try { r.release() } catch (e: Exception) { }
            }
        } else {
            val o = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, o)
            MediaInfo(path, o.outWidth.coerceAtLeast(0), o.outHeight.coerceAtLeast(0), false, "0")
        }
    }
}

package utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** The file path behind a content or file Uri, or null when the store gives none. */
object PathResolver {
    /** A path as the module passes it (a file path, or a content/file Uri) as a file path. */
    @JvmStatic
    fun resolvePath(context: Context, path: String?): String? {
        if (path == null || !(path.startsWith("content://") || path.startsWith("file://"))) return path
        return getPath(context, Uri.parse(path)) ?: path
    }

    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if ("file" == uri.scheme) return uri.path
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { c ->
                if (c.moveToFirst()) c.getString(0) else null
            }
        } catch (e: Exception) {
            null
        }
    }
}

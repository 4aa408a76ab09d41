package utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** The file path behind a content or file Uri, or null when the store gives none. */
object PathResolver {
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

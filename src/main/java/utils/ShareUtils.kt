/*
 * Each public share method fixes a MIME type and hands off to share, which maps every path through
 * uriOf, builds a send intent granting read access, and starts it; on success the result carries
 * the first path exactly as it was passed in.
 */
package utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.dalrivio.common.bean.ResultInfo
import java.io.File

/**
 * Shares files with another app (a named package and activity) or through the system chooser.
 * A failure comes back as code 101 with the exception's message.
 */
object ShareUtils {
    const val FAIL_CODE = 101

    @JvmStatic
    fun getMimeType(context: Context, path: String): String {
        val lower = path.lowercase()
        return when {
            lower.endsWith(".mp4") || lower.endsWith(".mov") || lower.endsWith(".3gp") -> "video/*"
            lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".webp") || lower.endsWith(".gif") -> "image/*"
            else -> "*/*"
        }
    }

    @JvmStatic
    @JvmOverloads
    fun shareVideo(context: Context, list: List<String>, title: String, pkg: String? = null, activity: String? = null) =
        share(context, list, title, "video/*", pkg, activity)

    @JvmStatic
    @JvmOverloads
    fun shareImage(context: Context, list: List<String>, title: String, pkg: String? = null, activity: String? = null) =
        share(context, list, title, "image/*", pkg, activity)

    @JvmStatic
    @JvmOverloads
    fun shareFile(context: Context, list: List<String>, title: String, pkg: String? = null, activity: String? = null) =
        share(context, list, title, "*/*", pkg, activity)

    /**
     * An empty list throws IndexOutOfBoundsException at uris[0]; it is caught like any other
     * exception, so the caller gets the failure result rather than a throw.
     */
    private fun share(context: Context, list: List<String>, title: String, mime: String, pkg: String?, activity: String?): ResultInfo<String> {
        return try {
            val uris = ArrayList<Uri>()
            for (p in list) uris.add(uriOf(context, p))
            // Two or more Uris need SEND_MULTIPLE with an ArrayList extra, and a single Uri goes
            // out as one EXTRA_STREAM.
            val intent = Intent(if (uris.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND)
            intent.type = mime
            if (uris.size > 1) intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            else intent.putExtra(Intent.EXTRA_STREAM, uris[0])
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // A direct target needs both pkg and activity; if either is null, the user picks from
            // a chooser titled with title.
            val start = if (pkg != null && activity != null) {
                intent.component = ComponentName(pkg, activity)
                intent
            } else {
                Intent.createChooser(intent, title)
            }
            // A context that is not an Activity, such as the application, needs a new task here,
            // or startActivity throws.
            if (context !is android.app.Activity) start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(start)
            ResultInfo(list[0])
        } catch (e: Exception) {
            ResultInfo(null, FAIL_CODE, e.message)
        }
    }

    /**
     * Content paths pass through unchanged, and other paths get a Uri from the app's FileProvider
     * authority (package name plus ".fileprovider"); a file outside that provider's roots makes
     * getUriForFile throw, so it falls back to a plain file Uri.
     */
    private fun uriOf(context: Context, path: String): Uri {
        if (path.startsWith("content:")) return Uri.parse(path)
        return try {
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))
        } catch (e: IllegalArgumentException) {
            Uri.fromFile(File(path))
        }
    }
}

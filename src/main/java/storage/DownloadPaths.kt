package storage

import com.daltetra.api.DalteTraInit
import java.io.File

/** New files for downloaded AI results, in the app's own download folder. */
object DownloadPaths {
    /** A new path <download dir>/<kind>/<kind>_<time>.<ext>; its folder exists. */
    fun newPath(kind: String, ext: String): String {
        val dir = File(DalteTraInit.context.getExternalFilesDir(null) ?: DalteTraInit.context.filesDir, "ai/$kind")
        dir.mkdirs()
        return File(dir, "${kind}_${System.currentTimeMillis()}.$ext").absolutePath
    }
}

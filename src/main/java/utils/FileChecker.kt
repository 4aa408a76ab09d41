package utils

import java.io.File

object FileChecker {
    /** True when no file is at [path] (or the path is empty). */
    @JvmStatic
    fun isMissing(path: String?): Boolean = path.isNullOrEmpty() || !File(path).exists()
}

package permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

/** Fills in the media-read permissions the album still lacks for the media it shows (support 0 all, 1 video, 2 photo). */
object DisplayUtils {
    @JvmStatic
    fun checkPermissions(activity: Activity, out: MutableList<String>, media: Boolean, support: Int) {
        if (!media) return
        val wanted = mutableListOf<String>()
        if (Build.VERSION.SDK_INT >= 33) {
            if (support != 2) wanted += Manifest.permission.READ_MEDIA_VIDEO
            if (support != 1) wanted += Manifest.permission.READ_MEDIA_IMAGES
            if (Build.VERSION.SDK_INT >= 34 && activity.checkSelfPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                // partial access granted: the album shows the selected media and the manage bar
                return
            }
        } else {
            wanted += Manifest.permission.READ_EXTERNAL_STORAGE
        }
        wanted.filterTo(out) { activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
    }
}

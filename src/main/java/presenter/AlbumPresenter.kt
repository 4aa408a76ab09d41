package presenter

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Runtime permissions of the album's screens: asks for a list and reports granted or refused; on
 * API 34+ with only partial media access it offers the "manage" bar that asks again.
 */
class AlbumPresenter(private val activity: ComponentActivity, private val tag: String?, private val callback: PermissionCallback) {
    interface PermissionCallback {
        fun onCancel()
        fun onSuccess()
    }

    private val launcher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        val partial = Build.VERSION.SDK_INT >= 34 && result[Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED] == true
        if (result.values.all { it } || partial) callback.onSuccess() else callback.onCancel()
    }

    fun request(permissions: List<String>) {
        val list = permissions.toMutableList()
        if (Build.VERSION.SDK_INT >= 34 && (Manifest.permission.READ_MEDIA_IMAGES in list || Manifest.permission.READ_MEDIA_VIDEO in list)) {
            list += Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
        }
        launcher.launch(list.distinct().toTypedArray())
    }

    private fun granted(p: String) = activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED

    /** Only the user's selection of media may be read (API 34+): show the bar to change it. */
    fun shouldShowManageBar(support: Int): Boolean {
        if (Build.VERSION.SDK_INT < 34) return false
        val full = when (support) {
            1 -> granted(Manifest.permission.READ_MEDIA_VIDEO)
            2 -> granted(Manifest.permission.READ_MEDIA_IMAGES)
            else -> granted(Manifest.permission.READ_MEDIA_VIDEO) && granted(Manifest.permission.READ_MEDIA_IMAGES)
        }
        return !full && granted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
    }

    fun openManagePage(support: Int) {
        val list = when (support) {
            1 -> listOf(Manifest.permission.READ_MEDIA_VIDEO)
            2 -> listOf(Manifest.permission.READ_MEDIA_IMAGES)
            else -> listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        }
        request(list)
    }
}

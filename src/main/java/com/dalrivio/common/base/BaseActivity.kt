/*
 * Gives activities a shared startup path: onCreate sets the content view, sends back presses to
 * onBackPressedExit, wires the presenter's callbacks, runs initExtra, then in a coroutine asks
 * getPermissionsToRequest and either calls init directly or goes through checkPermission.
 * checkPermission keeps only ungranted permissions and may drop media entries on API 34+, then
 * hands the rest to the presenter or calls onPermissionGranted, which by default runs init. A
 * cancel shows a toast and finishes. The settings dialog opens app details, and on return
 * checkStoragePermission re-checks by API level. It also holds a reusable loading dialog and toast
 * helpers.
 */
package com.dalrivio.common.base

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.lannovo.R
import com.dalrivio.common.ui.dialog.OptionsDialog
import dialog.LoadingDialog
import kotlinx.coroutines.launch
import callback.DialogCallback
import utils.LoadingDialogFactory
import utils.ToastHelper
import presenter.AlbumPresenter

abstract class BaseActivity : com.lannovo.base.BaseActivity() {
    /**
     * Built in onCreate, so getPermissionHelper returns null if it is called before onCreate.
     */
    private var permissionHelper: AlbumPresenter? = null

    abstract fun getLayoutId(): Int

    abstract fun init()

    /**
     * Created on the first showLoading and reused afterwards; onDestroy dismisses it.
     */
    var loadingDialog: LoadingDialog? = null

    /**
     * 弹出loading加载框
     * @param msg 显示内容
     */
    fun showLoading(msg: String = getString(R.string.common_loading), cancelable: Boolean = false, outside: Boolean = false) {
        // Only the first call passes cancelable and outside to the factory; later calls reuse the
        // dialog and change only its message.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.create(this, msg, cancelable, outside)
        } else {
            loadingDialog?.setMessage(msg)
        }
        loadingDialog?.show()
        loadingDialog?.setMessage(msg)
    }

    /**
     * 关闭加载框
     */
    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Runs after the content view and presenter are set but before getPermissionsToRequest, so its
     * work precedes init.
     */
    open fun initExtra() {

    }

    open fun createContentView(): View? = null

    /**
     * 请求权限
     */
    open suspend fun getPermissionsToRequest(): List<String>? {
        // 如果需要请求权限的话，返回需要请求的权限，权限会统一请求；返回 null 时直接 init()
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null view from createContentView takes precedence over getLayoutId.
        val contentView = createContentView()
        if (contentView != null) {
            setContentView(contentView)
        } else {
            setContentView(getLayoutId())
        }
        // The callback is enabled, so every back press goes to onBackPressedExit; override that to
        // change back behaviour.
        onBackPressedDispatcher.addCallback(object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressedExit()
            }
        })
        permissionHelper = AlbumPresenter(this, null,
            object : AlbumPresenter.PermissionCallback {
                override fun onCancel() {
                    onPermissionCanceled()
                }

                override fun onSuccess() {
                    onPermissionGranted()
                }
            })
        initExtra()
        // lifecycleScope lets the suspend getPermissionsToRequest run and is cancelled when the
        // activity is destroyed, so init may run later than onCreate if the call suspends.
        lifecycleScope.launch {
            val permissionsToRequest = getPermissionsToRequest()
            // An empty list still goes to checkPermission, which finds nothing to request and ends
            // in onPermissionGranted; only null calls init here directly.
            if (permissionsToRequest != null) {
                checkPermission(permissionsToRequest)
            } else {
                init()
            }
        }
    }

    fun getPermissionHelper(): AlbumPresenter? {
        return permissionHelper
    }

    open fun onPermissionCanceled(){
        onToast(R.string.common_permission_cancel)
        finish()
    }

    /**
     * Presenter success and both check paths end here, so an override must call init itself or
     * call super.
     */
    open fun onPermissionGranted(){
        init()
    }

    /**
     * 显示提示框
     */
    fun showPermissionDialog() {
        // Sure opens the app settings screen; cancel finishes the activity, so the user either
        // grants access there or leaves.
        OptionsDialog.create(
            this,
            getString(R.string.common_dialog_title),
            getString(R.string.common_dialog_message_permission),
            getString(R.string.common_authorization),
            getString(R.string.common_exit),
            false,
            false,
            object : DialogCallback {
                override fun onSure() {
                    openAppSettings()
                }

                override fun onCancel() {
                    finish()
                }
            },
            null
        ).show()
    }

    /**
     * 打开设置页面，返回后重新检测存储权限
     */
    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Registered in a field initializer, before onCreate; the result code is ignored and
            // storage access is re-checked whenever the user returns from settings.
            checkStoragePermission()
        }

    /**
     * 打开应用详情设置页面
     */
    fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI points the settings screen at this app's own details page.
        intent.data = Uri.fromParts("package", packageName, null)
        settingsLauncher.launch(intent)
    }

    /**
     * 存储读写权限检测,根据版本区分
     */
    @SuppressLint("ObsoleteSdkInt")
    fun checkStoragePermission() {
        when {
            // On API 34+ only the user-selected visual media permission is checked, so partial
            // photo access counts as granted.
            Build.VERSION.SDK_INT >= 34 -> { // API 34 Android 14
                if (checkSelfPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog()
                } else {
                    onPermissionGranted()
                }
            }
            // On API 33 both images and video must be granted; missing either one shows the
            // dialog.
            Build.VERSION.SDK_INT >= 33 -> { // API 33 Android 13
                if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
                ) {
                    showPermissionDialog()
                } else {
                    onPermissionGranted()
                }
            }
            else -> { // 小于 API 33
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog()
                } else {
                    onPermissionGranted()
                }
            }
        }
    }

    /**
     * 检测并请求未授予的权限，全部已授予时直接 onPermissionGranted()
     */
    @SuppressLint("ObsoleteSdkInt")
    fun checkPermission(list: List<String>, tip: Boolean = false, isAuto: Boolean = true) {
        // isAuto false skips the API 34 media filtering below.
        var permission = list
        val permissionsToRequest = ArrayList<String>()
        val permissionList: MutableList<String?> = ArrayList()
        var i = 0
        val size: Int = permission.size
        // Collects the ungranted permissions in input order into two lists that stay
        // index-aligned.
        while (i < size) {
            val p = permission[i]
            if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(p)
                permissionList.add(p)
            }
            i++
        }

        // 区别处理读取照片
        when {
            isAuto && permissionsToRequest.isNotEmpty() -> {
                when {
                    Build.VERSION.SDK_INT >= 34 -> { // API 34 Android 14
                        // The filter runs when a rationale is not due for images or for video. If
                        // user-selected access is granted, image and video entries are dropped.
                        // For example, [CAMERA, READ_MEDIA_IMAGES, READ_MEDIA_VIDEO] with partial
                        // access granted becomes [CAMERA]; if only the two media entries were
                        // asked for, nothing is left and onPermissionGranted runs.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                this@BaseActivity,
                                Manifest.permission.READ_MEDIA_IMAGES
                            )
                            || !ActivityCompat.shouldShowRequestPermissionRationale(
                                this@BaseActivity,
                                Manifest.permission.READ_MEDIA_VIDEO
                            )
                        ) {
                            // 已授予部分照片视频访问权限，忽略请求图片影像读取权限
                            if (checkSelfPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                                var i = 0
                                while (i < permissionList.size) {
                                    if (permissionList[i] == Manifest.permission.READ_MEDIA_IMAGES || permissionList[i] == Manifest.permission.READ_MEDIA_VIDEO) {
                                        // Removing index i from both lists keeps them aligned; i--
                                        // followed by i++ re-checks the element that shifted into
                                        // slot i.
                                        permissionList.removeAt(i)
                                        permissionsToRequest.removeAt(i)
                                        i--
                                    }
                                    i++
                                }
                            }
                        }
                    }
                }
            }
        }
        when {
            permissionsToRequest.isNotEmpty() -> {
                // The presenter's callback later calls onPermissionCanceled or
                // onPermissionGranted.
                permissionHelper?.request(permissionsToRequest)
            }
            else -> {
                onPermissionGranted()
            }
        }
    }

    fun onToast(id: Int) {
        // Resolves the string resource and shows it through the same path as the String overload.
        onToast(getString(id))
    }

    fun onToast(msg: String) {
        ToastHelper.show(this, msg)
    }

    /**
     * 主动退出Activity
     */
    open fun onBackPressedExit() {
        finish()
    }

    override fun onDestroy() {
        // The loading dialog is dismissed before super.onDestroy. After that, Glide's memory cache
        // is cleared and a collection and finalization are requested.
        dismissLoading()
        super.onDestroy()
        com.bumptech.glide.Glide.get(this).clearMemory()
        System.gc();
        System.runFinalization();
    }
}

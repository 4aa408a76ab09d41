/*
 * Shows the image or video passed in the "_path" extra, then has the user pick face images before
 * it opens a task-creation fragment for a face swap. onCreate registers the result launchers and
 * calls updateMedia, which wires the next button to showFaceItems. showFaceItems builds faceList,
 * one slot per face the task needs. From there the user goes to a multi-face picker, a saved-face
 * library, or a camera/file choice dialog. Each of these routes fills selectedPaths, and startTask
 * runs only once that list is as long as faceList. The task fragment's result is handed back to
 * the caller, after which the activity finishes.
 */
package com.daltetra.uisdk.ui.activity.swap

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.daltetra.template.databinding.AiItemTemplateDatailBinding
import com.daltetra.uisdk.bean.data.AIEditResult
import com.daltetra.uisdk.bean.data.ItemInfo
import com.daltetra.uisdk.ui.contract.PreviewImageContract
import com.daltetra.uisdk.ui.contract.SwapFaceDetailsContract
import com.daltetra.uisdk.ui.fragment.swap.FaceLibraryManagerFragment
import com.daltetra.uisdk.ui.fragment.swap.MultiFaceFragment
import com.daltetra.uisdk.ui.fragment.swap.TaskCreateFragment
import com.bumptech.glide.Glide
import com.alvaza.base.lib.utils.FileUtils
import com.synerel.base.AbsBaseActvity
import parser.MediaInfoParser
import media.MediaInfo
import dialog.ChoiceDialog
import java.io.File
import model.FaceItem
import callbacks.CallbackRegistry
import util.FaceStorage

class TemplateDetailActivity : AbsBaseActvity() {
    lateinit var mBinding: AiItemTemplateDatailBinding
    private var itemInfo: ItemInfo? = null
    private var multiFaceFragment: MultiFaceFragment? = null
    private var taskCreateFragment: TaskCreateFragment? = null
    private var fileLauncher: ActivityResultLauncher<Void?>? = null
    private var cameraLauncher: ActivityResultLauncher<Void?>? = null
    private var imageLauncher: ActivityResultLauncher<String?>? = null
    private var mediaInfo: MediaInfo? = null
    private var faceLibraryFragment: FaceLibraryManagerFragment? = null
    private var dialog: ChoiceDialog? = null

    /**
     * Chosen face image paths. Confirm callbacks rebuild this list from scratch, while the
     * image-preview result appends to it, so its size is always compared with faceList before a
     * task starts.
     */
    private val selectedPaths = ArrayList<String>()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = AiItemTemplateDatailBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        val path = intent.getStringExtra("_path")

        // With no path there is nothing to show, so the activity closes before any launcher is
        // registered.
        if (path == null) {
            finish()
            return
        }

        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why this happens in onCreate.
        registerLaunchers()
        updateMedia(path)
    }

    fun updateMedia(path: String) {
        mediaInfo = MediaInfoParser.parse(this, path)
        Log.e(TAG, "updateUI: $path >$mediaInfo")
        // If parsing yields null, nothing is shown and the next button gets no listener.
        mediaInfo?.let {
            itemInfo =
                ItemInfo("", "", "", "", it.width * 1.0f / it.height, it.duration)
            itemInfo?.localPath = it.path.toString()
            mBinding.btnNext.setOnClickListener {
                itemInfo?.let { info ->
                    showFaceItems(info)
                }
            }
            // Images are loaded into the thumbnail with the player hidden; videos are set up and
            // start playing at once.
            if (!it.isVideo) {
                mBinding.player.visibility = View.GONE
                mBinding.ivThumb.visibility = View.VISIBLE
                Glide.with(this).load(path).into(mBinding.ivThumb)
            } else {
                mBinding.player.visibility = View.VISIBLE
                mBinding.player.setUp(path, true, null, null, "")
                mBinding.player.startPlayLogic()
            }
            mBinding.parent.setAspectRatio(it.width * 1.0f / it.height);
        }
    }

    /**
     * One entry per face slot; its size is the number of face images required before a task can
     * start.
     */
    private val faceList = ArrayList<FaceItem>()

    private fun showFaceItems(it: ItemInfo) {
        itemInfo = it
        selectedPaths.clear()
        faceList.clear()
        // Stored face slots are read only when a preview path exists and the local file is
        // present. Otherwise a single placeholder slot of type 1 with an empty path is used.
        if (!TextUtils.isEmpty(it.previewPath) && it.hasLocalFile()) {
            var config = itemInfo?.project;
            // The config is cached on itemInfo, so later taps skip loading it again.
            if (config == null) {
                config = FaceStorage.loadConfig(it.localPath)
                itemInfo?.project = config
            }
            if (config != null && config.items != null) {
                val l = config.items!!.size
                if (l > 0) {
                    for (i in 0..<l) {
                        val item = config.items!![i]
                        // Each item's file name is resolved against the media's local path.
                        val file = File(it.localPath, item.fileName)
                        val faceItem = FaceItem(item.faceType, file.absolutePath)
                        faceList.add(faceItem)
                    }
                }
            }
        } else {
            faceList.add(FaceItem(1, ""))
        }
        // Two or more slots open the multi-face picker. Zero or one slot takes the single-face
        // route, where saved faces decide between the library and the choice dialog.
        if (faceList.size > 1) {
            multiFaceFragment = MultiFaceFragment.newInstance()?.apply {
                setSelectedFaces(faceList)
                setCallback(object : MultiFaceFragment.MultiFaceCallback {
                    override fun onFacesConfirmed(list: List<FaceItem>) {
                        // Only confirmed paths that exist on disk are kept. The task starts only
                        // if every slot received one; otherwise the fragment stays open.
                        selectedPaths.clear()
                        for (i in list.indices) {
                            if (FileUtils.isExist(list[i].path)) {
                                selectedPaths.add(list[i].path)
                            }
                        }
                        if (faceList.size == selectedPaths.size) {
                            startTask()
                            hideFragments()
                        }
                    }

                    override fun onCancel() {
                        hideFragments()
                    }

                })
            }
            multiFaceFragment?.let {
                mBinding.multiFaceParent.visibility = View.VISIBLE
                replaceFragment(mBinding.multiFaceParent.id, it)
            }
        } else {
            val list = FaceStorage.load(this)
            if (list.size > 0) {
                showFaceLibrary()
            } else {
                showChoiceDialog()
            }
        }
    }

    private fun replaceFragment(id: Int, fragment: Fragment) {
        // commitAllowingStateLoss avoids an exception when state has already been saved, but the
        // change may be lost on restore.
        this.supportFragmentManager.beginTransaction().replace(id, fragment)
            .commitAllowingStateLoss()
    }


    private fun registerLaunchers() {
        // A previewed image is saved to FaceStorage and appended to the selection. The task starts
        // as soon as the count matches faceList.
        imageLauncher =
            registerForActivityResult(PreviewImageContract()) { result: String? ->
                // 处理返回的图片路径
                result?.let {
                    FaceStorage.save(this, it)
                    selectedPaths.add(it)
                    if (faceList.size == selectedPaths.size) {
                        startTask()
                    }
                }
            }

        // The camera contract comes from the host as well; without it the camera choice is hidden.
        CallbackRegistry.instance.getCameraContract()?.let { cameraContract ->
            cameraLauncher =
                registerForActivityResult(cameraContract) { result: ArrayList<String>? ->
                    result?.let {
                        if (it.size > 0) {
                            imageLauncher?.launch(it[0])
                        }
                    }
                }
        }

        // If the registry has no pick contract, fileLauncher stays null and choosing a file does
        // nothing.
        CallbackRegistry.instance.getPickContract()?.let { pick1FileContract ->
            fileLauncher =
                registerForActivityResult(pick1FileContract) { result: ArrayList<String>? ->
                    // 处理返回的图片路径
                    result?.let {
                        if (it.size > 0) {
                            imageLauncher?.launch(it[0])
                        }
                    }
                }
        }
    }

    private fun showChoiceDialog() {
        val build = ChoiceDialog.Builder(this).apply {
            setCallback(object : ChoiceDialog.Callback {
                override fun onCamera() {
                    // The dialog is dismissed before the launcher runs; a null launcher means
                    // nothing further happens.
                    onCancel()
                    cameraLauncher?.launch(null)
                }

                override fun onFile() {
                    onCancel()
                    fileLauncher?.launch(null)
                }

                override fun onCancel() {
                    // dialog is assigned right after build and before show, so it is set whenever
                    // this callback fires.
                    dialog!!.dismiss()
                    dialog = null
                }

            })
        }.build()
        dialog = build

        dialog?.show()
    }


    private fun showFaceLibrary() {
        faceLibraryFragment = FaceLibraryManagerFragment.newInstance()?.apply {
            // The library gets the same faceList, and its confirm handler follows the same
            // all-slots-filled rule as the multi-face picker.
            setFaces(faceList)
            setCallback(object : FaceLibraryManagerFragment.ManagerCallback {
                override fun onFacesConfirmed(list: List<FaceItem>) {
                    selectedPaths.clear()
                    for (i in list.indices) {
                        if (FileUtils.isExist(list[i].path)) {
                            selectedPaths.add(list[i].path)
                        }
                    }
                    if (faceList.size == selectedPaths.size) {
                        startTask()
                        hideFragments()
                    }
                }

                override fun onCancel() {
                    hideFragments()
                }
            })
        }
        faceLibraryFragment?.let {
            mBinding.multiFaceParent.visibility = View.VISIBLE
            replaceFragment(mBinding.multiFaceParent.id, it)
        }
    }

    private fun startTask() {
        // mediaInfo is set here because the next button is wired only after parsing succeeds;
        // video media selects the video task type.
        createTask(if (mediaInfo!!.isVideo) "AIFaceSwapVideo" else "AIFaceSwapPic")
    }

    /**
     * Both picker fragments are removed and their references cleared, so the next showFaceItems
     * builds fresh instances.
     */
    private fun hideFragments() {
        mBinding.multiFaceParent.visibility = View.GONE
        multiFaceFragment?.let {
            this.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            multiFaceFragment = null
        }

        faceLibraryFragment?.let {
            this.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            faceLibraryFragment = null
        }

    }

    private fun createTask(taskType: String) {
        taskCreateFragment = TaskCreateFragment.newInstance(
            taskType,
            itemInfo!!,
            selectedPaths
        )?.apply {
            setEditListener(object : TaskCreateFragment.EditListener {
                override fun onEditResult(result: AIEditResult) {
                    // The edit result goes back to the caller as a RESULT_OK intent, and the
                    // activity then closes.
                    setResult(
                        Activity.RESULT_OK,
                        SwapFaceDetailsContract.createResultIntent(result)
                    )
                    finish()
                }

                override fun close() {
                    // close removes this fragment, clears the reference and hides its container,
                    // so a later createTask starts cleanly.
                    taskCreateFragment?.let {
                        this@TemplateDetailActivity.supportFragmentManager.beginTransaction()
                            .remove(this@apply)
                            .commitAllowingStateLoss()
                    }
                    taskCreateFragment = null
                    mBinding.taskParent.visibility = View.GONE
                }
            })
        }
        // If newInstance returns null, no fragment is shown and the container stays hidden.
        taskCreateFragment?.let {
            replaceFragment(mBinding.taskParent.id, it)

            mBinding.taskParent.visibility = View.VISIBLE
        }
    }
}

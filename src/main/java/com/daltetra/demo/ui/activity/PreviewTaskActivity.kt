/*
 * Shows a vertically paged list of finished task drafts for one task type, starts playback as
 * pages settle, and lets the user save a draft's output to the gallery or share it. init loads
 * drafts on the IO dispatcher and moves state-2 drafts to state 3. It then hands the filtered list
 * and a starting index to showList, which wires the adapter's button callback and the page
 * callback. Saving and sharing meet in currentDraft and sharePlatform. When a draft has no usable
 * local output, downloadFile fetches urlTask, openFile inserts it into the gallery and records the
 * output path, and shareTo runs again for the stored target unless that target is 4.
 */
package com.daltetra.demo.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.daltetra.api.DalteTraInit
import com.daltetra.demo.bean.PreviewConfig
import com.daltetra.demo.databinding.PreviewTaskLayoutBinding
import com.daltetra.demo.ui.adapter.PreviewAdapter
import com.daltetra.uisdk.bean.TaskDraft
import com.daltetra.uisdk.manager.layout.LinearManager
import com.bumptech.glide.Glide
import com.alvaza.base.downfile.utils.DownLoadUtils
import com.alvaza.base.downfile.utils.IDownListener
import com.alvaza.base.lib.utils.FileUtils
import com.alvaza.base.lib.utils.StatusBarUtil
import com.dalrivio.common.base.BaseActivity
import com.dalrivio.common.bean.ResultInfo
import dialog.TipDialog
import util.PreferenceDelegates
import extension.setupAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pager.PageCallback
import player.PlayerManager
import res.Ids
import res.Layouts
import res.Strings
import storage.DownloadPaths
import utils.FileChecker
import com.alvaza.base.lib.utils.InsertToGalleryUtils
import utils.PathResolver
import utils.ShareUtils

/**
 * Expects a PreviewConfig extra under the key written by createIntent; without it, init finishes
 * the activity at once.
 */
class PreviewTaskActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return Layouts.preview_task_layout
    }

    /**
     * Set in createContentView, which must run before anything touches dataList.
     */
    private lateinit var viewBinding: PreviewTaskLayoutBinding

    override fun createContentView(): View {
        viewBinding = PreviewTaskLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    /**
     * Holds at most one tip dialog, because showSavedDialog dismisses the previous one before
     * building a new one.
     */
    private var dialog: Dialog? = null
    /**
     * The draft of the row whose button was last pressed. openFile, buildShareResult and shareTo
     * all act on it, so it must be set before they run.
     */
    private var currentDraft: TaskDraft? = null
    /**
     * Share target to resume after a download finishes. Values 0 to 3 match shareTo's targets,
     * while 4 means a plain save to the album with no share afterwards.
     */
    private var sharePlatform = 4

    /**
     * Read from the launching intent under the same key createIntent uses; it is null when the
     * extra is absent.
     */
    private val config by PreferenceDelegates.intentExtra<PreviewConfig>("_item_bean")

    private fun getConfig2(): PreviewConfig? {
        return config
    }

    /**
     * position is an index into the filtered list, not into the full draft list; it is applied
     * last, after both callbacks are installed.
     */
    private fun showList(list: ArrayList<TaskDraft>, position: Int) {

        val manager = LinearManager(this, RecyclerView.VERTICAL, false)
        val adapter = PreviewAdapter(
            this,
            Glide.with(this),
            list
        )
        viewBinding.dataList.setupAdapter(adapter, manager)
        // Every button press first pauses playback and refreshes that row, then records the
        // pressed row as currentDraft before dispatching on the view id.
        adapter.setListener2 { index, viewId ->
            PlayerManager.getInstance().pause()
            adapter.notifyStateChanged(index)
            val item = adapter.getItem(index)
            currentDraft = item
            if (viewId == Ids.btnLeft || viewId == Ids.btnHome) {
                onBackPressedExit()
            } else if (viewId == Ids.btnShare) {
                shareTo(3)
            } else if (viewId == Ids.btnAlbum) {
                sharePlatform = 4
                // With no local output, the album action downloads urlTask and saves it; because
                // sharePlatform is 4, openFile then only shows the saved tip. With an output path
                // already set, the dialog is shown straight away.
                if ((item == null || item.outPath == null)) {
                    val url = currentDraft?.urlTask
                    url?.let { it1 ->
                        downloadFile(it1, true)
                    }
                } else {
                    showSavedDialog()
                }
            } else if (viewId == Ids.dy) {
                shareTo(0)
            } else if (viewId == Ids.wechat) {
                shareTo(1)
            } else if (viewId == Ids.qq) {
                shareTo(2)
            }
            PlayerManager.getInstance().pause()
        }
        manager.setPageCallback(object : PageCallback {
            // Set by onScrollStart, so onPageSelected acts only after a scroll has begun, and only
            // once per scroll because it clears the flag.
            private var scroll = false
            override fun onScrollStart(isNext: Boolean, position: Int) {
                scroll = true
                PlayerManager.getInstance().stopPlayback()
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                if (scroll) {
                    val playing = PlayerManager.getInstance().playingPosition()
                    val item = adapter.getItem(position)
                    // If the settled page is not the one the player reports as playing, playback
                    // starts on that page's player view; if it is the same page, the stopped
                    // player is restarted. Rows with taskModel 1 are not started either way.
                    if (position != playing) {
                        val view = manager.findViewByPosition(position)
                        if (view != null) {
                            val holder = PreviewAdapter.ItemHolder(view)
                            if (item.taskModel != 1) {
                                holder.player.startPlayLogic()
                            }
                        }
                    } else {
                        if (item.taskModel != 1) {
                            PlayerManager.getInstance().start()
                        }
                    }
                    scroll = false
                }
            }
        })
        manager.scrollToPosition(position)
    }

    /**
     * Replaces any open dialog with the save-success tip; tapping the tip dismisses it and clears
     * the reference.
     */
    private fun showSavedDialog() {
        dismissDialog()
        dialog = TipDialog.Builder(this).setListener {
            dismissDialog()
        }.build(getString(Strings.save2album_success))
        dialog?.show()
    }

    /**
     * With no dialog open, it only clears the field, so repeated calls are harmless.
     */
    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setImmersiveStatusBar(this, false)
    }

    /**
     * Keeps only drafts whose state is at least 2, in repository order. Example: states [1, 2, 3]
     * with the config's dbId on the state-3 draft give a two-item list and position 1, and the
     * state-2 draft is moved to 3 and written back during the same pass.
     */
    public override fun init() {
        val list: ArrayList<TaskDraft> = ArrayList()
        val config2 = getConfig2()
        if (config2 == null) {
            finish()
        } else {
            // Loading and updates run on the IO dispatcher; the list reaches the UI only after
            // switching back to Main.
            this.lifecycleScope.launch(Dispatchers.IO) {
                val drafts: List<TaskDraft> = DalteTraInit.getDraftList(config2.taskType)
                // Stays 0 when no kept draft matches config2.dbId, so the list then opens at its
                // first item.
                var position = 0
                drafts.forEach {
                    if (it.state >= 2) {
                        list.add(it)
                        if (it.dbId == config2.dbId) {
                            position = list.indexOf(it)
                        }
                        if (it.state == 2) {
                            it.changeState(3)
                            DalteTraInit.updateDraft(it)
                        }
                    }
                }

                withContext(Dispatchers.Main) {
                    showList(list, position)
                }
            }
        }
    }

    /**
     * path is the freshly downloaded file. getPreviewCode picks the gallery insert: 1 image, 2
     * video, 3 mp3 audio, and any other code a generic file type.
     */
    private fun openFile(path: String, showDialog: Boolean) {
        currentDraft?.apply {
            var uri: Uri? = null
            when (getPreviewCode()) {
                1 -> {
                    uri = InsertToGalleryUtils.insertImageToGallery(this@PreviewTaskActivity, path, showName, "image/*")
                }
                2 -> {
                    uri = InsertToGalleryUtils.insertVideoToGallery(this@PreviewTaskActivity, path, showName, "video/*")
                }
                3 -> {
                    uri = InsertToGalleryUtils.insertToGallery(this@PreviewTaskActivity, path, showName, "audio/mp3")
                }
                else -> {
                    uri = InsertToGalleryUtils.insertToGallery(this@PreviewTaskActivity, path, showName, "file/*")
                }
            }
            // Resolves the inserted entry's file path. If insertion gave no Uri, or the Uri
            // resolves to null, the downloaded path itself becomes the output.
            val out = uri?.let { PathResolver.getPath(this@PreviewTaskActivity, it) } ?: path
            setOutputTask(out)
            // State 4 and the draft are persisted on IO. The downloaded copy is deleted only when
            // the gallery entry resolved to a different path, so the file behind out is kept.
            lifecycleScope.launch(Dispatchers.IO) {
                changeState(4)
                DalteTraInit.updateDraft(this@apply)
                if (out != path) {
                    FileUtils.deleteAll(path)
                }
            }
            if (showDialog) {
                showSavedDialog()
            }
            // Resumes a share that shareTo started before the download; now that outPath is set,
            // shareTo takes its file branch.
            if (sharePlatform != 4) {
                shareTo(sharePlatform)
            }
        }
    }

    /**
     * Picks a fresh download path whose folder and extension follow getPreviewCode (1 png, 2 mp4,
     * 3 mp3, 4 json, 5 zip, otherwise tmp), and uses the URL's hash as the download id. Progress
     * updates keep the loading view current, and the finished, failed and canceled callbacks each
     * hide it.
     */
    private fun downloadFile(url: String, showDialog: Boolean) {
        currentDraft?.apply {
            val downloadPath: String
            when (getPreviewCode()) {
                1 -> {
                    downloadPath = DownloadPaths.newPath("image", "png")
                }
                2 -> {
                    downloadPath = DownloadPaths.newPath("video", "mp4")
                }
                3 -> {
                    downloadPath = DownloadPaths.newPath("audio", "mp3")
                }
                4 -> {
                    downloadPath = DownloadPaths.newPath("json", "json")
                }
                5 -> {
                    downloadPath = DownloadPaths.newPath("zip", "zip")
                }
                else -> {
                    downloadPath = DownloadPaths.newPath("file", "tmp")
                }
            }
            val utils =
                DownLoadUtils(this@PreviewTaskActivity, url.hashCode().toLong(), url, downloadPath)
            utils.DownFile(object : IDownListener {

                override fun Finished(id: Long, path: String) {
                    dismissLoading()
                    // Restores the draft captured when the download began, because the user may
                    // have pressed another row's button while it ran.
                    currentDraft = this@apply
                    openFile(downloadPath, showDialog)
                }

                override fun onFailed(id: Long, code: Int) {
                    dismissLoading()
                    onToast(getString(Strings.ai_error_download))
                }

                override fun Canceled(id: Long) {
                    dismissLoading()
                }

                override fun onProgress(id: Long, progress: Int) {
                    showLoading(
                        getString(Strings.ai_download_progress, progress)
                    )
                }

            })
        }
    }

    /**
     * Returns null when there is no current draft or it has no outPath. Otherwise the MIME type
     * from ShareUtils chooses the video, image or generic file share, each aimed at the given
     * package and activity.
     */
    private fun buildShareResult(packageName: String?, activityName: String?): ResultInfo<String>? {
        currentDraft?.apply {
            if (outPath != null) {
                val info: ResultInfo<String>
                val type = ShareUtils.getMimeType(this@PreviewTaskActivity, outPath!!)
                val list = ArrayList<String>()
                list.add(outPath!!)
                if (type == "video/*") {
                    val title = getString(Strings.common_share)
                    info = ShareUtils.shareVideo(
                        this@PreviewTaskActivity,
                        list,
                        title,
                        packageName,
                        activityName
                    )
                } else if (type == "image/*") {
                    val title = getString(Strings.common_share)
                    info = ShareUtils.shareImage(
                        this@PreviewTaskActivity,
                        list,
                        title,
                        packageName,
                        activityName
                    )
                } else {
                    val title = getString(Strings.common_share)
                    info = ShareUtils.shareFile(
                        this@PreviewTaskActivity,
                        list,
                        title,
                        packageName,
                        activityName
                    )
                }
                return info
            }
        }
        return null
    }

    /**
     * Records target first, so a download started below can resume this share in openFile. A share
     * runs only when outPath is set and FileChecker does not report the file missing; otherwise
     * urlTask, if present, is downloaded without the saved tip.
     */
    private fun shareTo(target: Int) {
        sharePlatform = target
        val outPath = currentDraft?.outPath
        val hasFile = outPath != null && !FileChecker.isMissing(outPath)
        if (hasFile) {
            if (target == 0) { // douyin
                val info = buildShareResult(
                    "com.ss.android.ugc.aweme",
                    "com.ss.android.ugc.aweme.share.ui.SystemShareNewActivity"
                )
                // A result code of 101 whose message contains "Unable to find explicit activity"
                // makes this target retry with a second activity name, and only then show the
                // no-app toast. Any other 101 message is shown as it is.
                if (info != null && info.code == 101) {
                    info.message?.apply {
                        if (this.contains("Unable to find explicit activity")) {
                            // fall back to the older share activity
                            val info = buildShareResult(
                                "com.ss.android.ugc.aweme",
                                "com.ss.android.ugc.aweme.share.SystemShareActivity"
                            )
                            if (info != null && info.code == 101) {
                                info.message?.apply {
                                    if (this.contains("Unable to find explicit activity")) {
                                        onToast(Strings.common_share_no_app)
                                    } else {
                                        onToast(this)
                                    }
                                }
                            }
                        } else {
                            onToast(this)
                        }
                    }
                }
            } else if (target == 1) { // wechat
                // Same result handling as target 0, but with no fallback activity.
                val info = buildShareResult(
                    "com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI"
                )
                if (info != null && info.code == 101) {
                    info.message?.apply {
                        if (this.contains("Unable to find explicit activity")) {
                            onToast(Strings.common_share_no_app)
                        } else {
                            onToast(this)
                        }
                    }
                }
            } else if (target == 2) { //qq
                val info = buildShareResult(
                    "com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity"
                )
                if (info != null && info.code == 101) {
                    info.message?.apply {
                        if (this.contains("Unable to find explicit activity")) {
                            onToast(Strings.common_share_no_app)
                        } else {
                            onToast(this)
                        }
                    }
                }
            } else if (target == 3) { // other
                // Target 3 calls the ShareUtils overloads without a package or activity name, and
                // shows no toast for the result.
                currentDraft?.apply {
                    if (outPath != null) {
                        val info: ResultInfo<String>
                        val type = ShareUtils.getMimeType(this@PreviewTaskActivity, outPath!!)
                        val list = ArrayList<String>()
                        list.add(outPath!!)
                        if (type == "video/*") {
                            val title = getString(Strings.common_share)
                            info = ShareUtils.shareVideo(
                                this@PreviewTaskActivity,
                                list,
                                title
                            )
                        } else if (type == "image/*") {
                            val title = getString(Strings.common_share)
                            info = ShareUtils.shareImage(
                                this@PreviewTaskActivity,
                                list,
                                title
                            )
                        } else {
                            val title = getString(Strings.common_share)
                            info = ShareUtils.shareFile(
                                this@PreviewTaskActivity,
                                list,
                                title
                            )
                        }
                    }
                }
            }
        } else {
            // Passing false for showDialog makes openFile skip the saved tip and go straight on to
            // shareTo for the stored target.
            currentDraft?.urlTask?.apply {
                downloadFile(this, false)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        PlayerManager.getInstance().pause()
    }

    /**
     * Dismisses any open dialog and releases every player held by PlayerManager when the screen is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissDialog()
        PlayerManager.releaseAll()
    }

    /**
     * Builds the launch intent; the extra key must match the one the config delegate reads.
     */
    companion object Launcher {
        @JvmStatic
        fun createIntent(context: Context, config: PreviewConfig): Intent {
            val intent = Intent(context, PreviewTaskActivity::class.java)
            intent.putExtra("_item_bean", config)
            return intent
        }
    }
}

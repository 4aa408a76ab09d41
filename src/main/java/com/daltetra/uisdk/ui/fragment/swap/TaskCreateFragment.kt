/*
 * Shows a task-creation screen that uploads one selected media item, submits a task built from the
 * uploaded URL and the argument media list, and shows progress until the task finishes. initView
 * stores the type in the view model and binds views by wait type. It then observes DraftStore
 * drafts and starts uploadMedia. The upload's onEnd hands the item to uploadItem, whose success
 * callback stores a TaskBean, may start a once-per-second fake-progress loop, and saves the bean
 * to DraftStore. When an observed draft matches that bean's task, the fragment either reports at
 * once or stops polling, animates to 100% and then reports. The callbacks and coroutines share
 * isFinish, progress and taskBean.
 */
package com.daltetra.uisdk.ui.fragment.swap

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import c0.ProgressListener
import c0.TaskCallback
import c0.TaskRequest
import c0.Uploader
import com.daltetra.template.R
import com.daltetra.template.databinding.AiFragmentTaskCreateBinding
import com.daltetra.uisdk.bean.data.AIEditResult
import com.daltetra.uisdk.bean.data.ItemInfo
import com.daltetra.uisdk.bean.data.TaskBean
import com.daltetra.uisdk.bean.type.TaskType
import com.daltetra.uisdk.viewmodel.CreateTaskViewModel
import com.alvaza.base.lib.utils.FileUtils
import com.alvaza.base.lib.utils.ThreadPoolUtils
import com.dalrivio.common.base.BaseFragment
import d3.load
import d3.loadUrl
import util.PreferenceDelegates.argument
import utils.DisplayUtils.dpToPx
import utils.PathResolver
import taskstore.TaskDatabaseManager
import callbacks.CallbackRegistry
import b0.DraftStore
import player.PlayerManager
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TaskCreateFragment : BaseFragment() {

    /**
     * newInstance packs the type, item and media list under "_type", "_info" and "_media", the
     * same keys the argument delegates below read back.
     */
    companion object Factory {
        @JvmStatic
        fun newInstance(
            type: String,
            item: ItemInfo,
            mediaList: ArrayList<String>
        ): TaskCreateFragment {
            return TaskCreateFragment().apply {
                arguments = Bundle().apply {
                    putString("_type", type)
                    putParcelable("_info", item)
                    putStringArrayList("_media", mediaList)
                }
            }

        }
    }

    /**
     * Set by onError and onSuccess; once true, later onProgress callbacks from the task request no
     * longer reach the view model.
     */
    private var isFinish = false
    /**
     * Last fraction from 0 to 1 passed to updateProgress, read by computeFakeProgress and
     * animateProgress as the base for their next step; it stays 0 for wait types because
     * updateProgress returns first.
     */
    private var progress = 0f

    // Values read from the fragment arguments
    val mType: String by argument("_type", "")
    val mMediaList: ArrayList<String> by argument("_media", ArrayList())
    val mItemInfo: ItemInfo? by argument<ItemInfo?>("_info", null)

    private val viewModel: CreateTaskViewModel by lazy {
        ViewModelProvider(this)[CreateTaskViewModel::class.java]
    }

    private val TAG = "TaskCreateFragment"
    /**
     * Recomputed on every read from viewModel.taskType: "AIFaceSwapVideo" gives 2, "AIFaceSwapPic"
     * gives 1, anything else -1, so initView must set taskType before anything reads it.
     */
    private val mediaTypeCode: Int
        get() {
            return when (viewModel.taskType) {
                "AIFaceSwapVideo" -> 2
                "AIFaceSwapPic" -> 1
                else -> -1
            }
        }

    /**
     * Picks the long layout with preview, skips progress updates and polling, and makes the draft
     * observer report immediately.
     */
    private val isWaitType: Boolean
        get() {
            return TaskType.waitTypeList.contains(mediaTypeCode)
        }

    private var taskBean: TaskBean? = null

    /**
     * mItemInfo!! throws when no "_info" argument was given; mediaTypeCode is captured here so the
     * onEnd callback uses the code from call time.
     */
    private fun uploadMedia() {
        viewModel.progress.postValue(0f)
        isFinish = false
        val info = mItemInfo!!
        val mediaTypeCode = mediaTypeCode
        updateProgress(0f)
        ThreadPoolUtils.execute(object : ThreadPoolUtils.ThreadPoolRunnable() {
            override fun onBackground() {
                val uploader = Uploader()
                // context!! throws if the fragment is detached before this background work runs.
                val context = context!!
                val path = info.localPath
                val realPath: String? = PathResolver.resolvePath(context, path)
                val resultUrl: String? =
                    uploader.upload(this@TaskCreateFragment.context, realPath, ProgressLogger(this@TaskCreateFragment))
                Log.e(TAG, "run: $resultUrl")
                // The uploaded URL overwrites previewPath, which uploadItem then submits as the
                // task URL; a null upload result leaves previewPath null.
                info.previewPath = resultUrl
                info.altName = resultUrl
            }

            override fun onEnd() {
                super.onEnd()
                uploadItem(mediaTypeCode, info)
            }
        })
    }

    /**
     * Only logs upload progress; the progress bar is not driven by the upload.
     */
    private class ProgressLogger(private val fragment: TaskCreateFragment) : ProgressListener {
        override fun onProgress(progress: Float) {
            Log.e(fragment.TAG, "onProgress: $progress")
        }
    }

    /**
     * Returns without wiring anything if the view is not inflated; btnCancel acts as retry by
     * calling showError with no message.
     */
    private fun bindViews() {
        val mb = binding ?: return
        mb.home.setOnClickListener { onHomeClick(it) }
        mb.btnClose.setOnClickListener { onCloseClick(it) }
        mb.btnCancel.setOnClickListener { onRetryClick(it) }
        mb.btnBackstage.setOnClickListener { onFinishClick(it) }

        if (isWaitType) {
            // bindViews runs before uploadMedia, so the preview loaded here still uses the item's
            // pre-upload previewPath.
            mb.ivLogo.load(Uri.parse("file:///android_asset/logo.gif"), radius = dpToPx(5f))
            val info = mItemInfo!!
            mb.parent.setAspectRatio(info.ratio)
            if (mediaTypeCode == 2) {
                mb.player.isVisible = true
                mb.ivThumb.isVisible = false
                mb.player.setPlayTag(info.templateId)
                mb.player.setUp(info.previewPath, true, null, null, info.name)
                mb.player.startPlayLogic()
                mb.player.setIsTouchWiget(false)
            } else {
                mb.player.isVisible = false
                mb.ivThumb.isVisible = true
                mb.ivThumb.loadUrl(info.previewPath)
            }
            mb.longLayout.isVisible = true
        } else {
            mb.shortLayout.isVisible = true
        }
    }

    private fun onHomeClick(view: View) {
        listener?.onEditResult(AIEditResult("task", mediaTypeCode, -1))
    }

    private fun onCloseClick(view: View) {
        listener?.close()
    }

    private fun onRetryClick(view: View) {
        showError(null)
    }

    private fun onFinishClick(view: View) {
        listener?.onEditResult(AIEditResult("task", mediaTypeCode, -1))
    }

    /**
     * Returns silently when detached, so neither success nor error is reported for this upload.
     */
    private fun uploadItem(mediaTypeCode: Int, info: ItemInfo) {
        val url = info.previewPath
        val request = TaskRequest(url, mMediaList, info.previewPath)
        val ctx = context ?: return
        request.submit(ctx, object : TaskCallback {
            override fun onError(msg: String) {
                isFinish = true
                showError(msg)
            }

            override fun onProgress(progress: Float) {
                if (!isFinish) {
                    viewModel.progress.postValue(progress)
                }
            }

            override fun onSuccess(taskId: String) {
                isFinish = true
                // An unknown type code (-1) discards the task id: no bean is stored and no polling
                // starts.
                if (mediaTypeCode == -1) return
                val bean: TaskBean = if (2 == (mediaTypeCode)) {
                    TaskBean(
                        mediaTypeCode, taskId, info.name, info.templateId,
                        info.previewPath, info.ratio, info.previewPath
                    )
                } else {
                    TaskBean(
                        mediaTypeCode, taskId, info.name, info.templateId,
                        info.previewPath, info.ratio, info.previewPath
                    )
                }
                TaskDatabaseManager.getInstance().insert(bean)
                taskBean = bean
                // Only non-wait types poll; wait types rely solely on the draft observer in
                // initView.
                if (!isWaitType) {
                    startPolling()
                }
                DraftStore.instance.save(bean)
                CallbackRegistry.instance.dispatch(null)

            }
        })
    }

    /**
     * The step is fixed once as a twentieth of what remains, e.g. from 0.6 each 50 ms tick adds
     * 0.02, reaching 1 after about 20 ticks or one second.
     */
    private suspend fun animateProgress() {
        val step = (1 - progress) / 20
        while (progress < 1f) {
            withContext(Dispatchers.Main) {
                updateProgress(progress + step)
            }
            delay(50)
        }
    }

    // 伪造任务进度，loading
    private fun computeFakeProgress(): Float {
        val progress = progress
        val real = min(progress, 1f)
        val rd = Math.random()
        val count = when {
            real < 0.2 -> rd * 0.08f          // 0% - 20%: 0 - 0.08
            real < 0.4 -> rd * 0.04f          // 20% - 40%: 0 - 0.04
            real < 0.6 -> rd * 0.02f          // 40% - 60%: 0 - 0.02
            real < 0.8 -> rd * 0.01f          // 60% - 80%: 0 - 0.01
            else -> rd * 0.02f * (1 - real)  // 80% - 100%: (0 - 0.02) * (1 - real)
        }
        val newVal = (progress + count).toFloat()
        return min(newVal, 1f)
    }

    /**
     * Loops once per second until the draft observer sets bean.taskId to null; each call passes
     * backstage=true, which enables btnCancel.
     */
    private fun startPolling() {
        val bean = taskBean ?: return
        bean.taskId ?: return
        lifecycleScope.launch(Dispatchers.IO) {

            while (bean.taskId != null) {
                withContext(Dispatchers.Main) {
                    updateProgress(computeFakeProgress(), true)
                }
                delay(1000)
            }
        }
    }

    /**
     * For progress 0.456 the title becomes the task string plus "45%..."; btnBackstage appears
     * only above 0.7, and calls without backstage disable btnCancel.
     */
    private fun updateProgress(progress: Float, backstage: Boolean = false) {
        if (isWaitType) return
        this.progress = progress
        val progressTxt = getString(R.string.ai_task_process)
        binding?.let { mb ->
            var textStr = progressTxt
            if (progress > 0f) {
                val num = min(progress * 100, 100f).toInt()
                textStr += "$num%..."
            } else {
                textStr += "..."
            }
            mb.tvTitle.text = textStr
            mb.progressBar.progress = (this.progress * 100).toInt()
            mb.btnCancel.isEnabled = backstage
            mb.btnBackstage.isVisible = progress > 0.7f
        }
    }

    var listener: EditListener? = null
        private set

    fun setEditListener(listener: EditListener?) {
        this.listener = listener
    }

    /**
     * The toast shows only for a non-null message, and the database row and output files are
     * removed only when a listener is set and a bean was stored; only non-wait types close.
     */
    private fun showError(msg: String?) {
        msg?.let { showToastMessage(it) }
        binding?.let { mb ->
            mb.btnClose.isVisible = true
        }
        val listener = listener
        if (listener != null) {
            val taskBean = taskBean
            if (taskBean != null) {
                TaskDatabaseManager.getInstance().delete(taskBean.dbId.toLong())
                FileUtils.deleteAll(taskBean.outPath)
            }
            if (!isWaitType) {
                listener.close()
            }
        }
    }

    override fun getLayoutId() = R.layout.ai_fragment_task_create

    /**
     * taskType is set before bindViews because mediaTypeCode, and so isWaitType, read it; the
     * observer is registered before uploadMedia so a save made on success is not missed.
     */
    override fun initView() {
        var type: String? = mType
        viewModel.taskType = type
        bindViews()
        val data = DraftStore.instance.drafts()
        data.observe(this@TaskCreateFragment) { dt ->
            val bean = taskBean ?: return@observe
            // A draft counts only when its task field equals the stored bean's and the bean
            // exists, i.e. after onSuccess.
            if (dt != null && bean.task == dt.task) {
                if (isWaitType) {
                    listener?.onEditResult(AIEditResult("task", mediaTypeCode, dt.dbId))
                } else {
                    // Clearing taskId ends the startPolling loop before animateProgress finishes
                    // the bar and the result with the draft's dbId is reported on the main thread.
                    bean.taskId = null
                    lifecycleScope.launch(Dispatchers.IO) {
                        animateProgress()
                        withContext(Dispatchers.Main) {
                            listener?.onEditResult(
                                AIEditResult(
                                    "task",
                                    mediaTypeCode,
                                    dt.dbId
                                )
                            )
                        }
                    }
                }
            }
        }
        uploadMedia()
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        val mb = AiFragmentTaskCreateBinding.inflate(inflater, container, false)
        binding = mb
        return mb.root
    }

    var binding: AiFragmentTaskCreateBinding? = null

    interface EditListener {
        fun onEditResult(result: AIEditResult)
        fun close()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding so later progress or error callbacks find it null and skip view
        // updates; all players are released.
        binding = null
        PlayerManager.releaseAll()
    }

    override fun onPause() {
        super.onPause()
        // Pauses playback whenever the fragment leaves the foreground.
        PlayerManager.getInstance().pause()
    }
}

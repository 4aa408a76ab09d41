package com.quarefen.demo

import android.app.Application
import androidx.activity.result.contract.ActivityResultContract
import com.daltetra.api.AiCustomizeCallback
import com.daltetra.api.DalteTraInit
import com.daltetra.api.bean.AiConfig
import com.daltetra.api.bean.MediaMaterialConfig
import com.daltetra.uisdk.bean.TaskDraft
import com.dalvenor.gemplayer.R
import com.lannovo.album.api.AlbumConfig
import com.lannovo.album.api.AlbumConfigProvider
import com.lannovo.album.api.AlbumContracts
import eventbus.TaskEventBus
import state.TaskState

/**
 * The app as host of the AI module (com.daltetra): starts it once with the service URLs of the
 * setting `ai_service_url`, and answers what the module asks its host for (album configuration,
 * album pick through AlbumContracts; no camera; task changes to TaskEventBus).
 */
class AiModuleHost : AiCustomizeCallback {
    override fun onAlbumConfig(config: MediaMaterialConfig) {
        val support = when {
            config.albumSupport >= 0 -> config.albumSupport
            config.isVideo && !config.isImage -> 1
            config.isImage && !config.isVideo -> 2
            else -> 0
        }
        AlbumConfigProvider.setConfig(AlbumConfig.Builder().setSupport(support).setHidden(true).setCountRange(1, config.limitNum).build())
    }

    override fun onActionCamera(): ActivityResultContract<Void, ArrayList<String>>? = null

    override fun onActionCamera2(): ActivityResultContract<String, ArrayList<String>>? = null

    @Suppress("UNCHECKED_CAST")
    override fun onActionAlbum(): ActivityResultContract<Void, ArrayList<String>>? =
        AlbumContracts() as ActivityResultContract<Void, ArrayList<String>>

    /** A draft saved or changed: the open AI home reloads and recounts; a task found done (state 2) opens its preview. */
    override fun updateTaskState(draft: TaskDraft?) {
        TaskEventBus.post(TaskState("refreshNum", taskModel = draft?.taskModel ?: 0, dbId = draft?.dbId ?: 0, isCompleted = draft?.state == 2))
    }

    companion object {
        /** Called once from AppImpl.onCreate. */
        @JvmStatic
        fun start(app: Application) {
            val url = app.getString(R.string.ai_service_url)
            DalteTraInit.configuration = AiConfig.Builder().setBaseUrl2(url).setUploadUrl2(url).setPrivateCloudUrl2(url).build()
            DalteTraInit.init(app, callback = AiModuleHost())
        }
    }
}

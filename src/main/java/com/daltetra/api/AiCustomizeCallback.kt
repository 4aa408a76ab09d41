/*
 * Defines the hooks a host registers through DalteTraInit.init: album settings, camera and album
 * result contracts, and draft state updates.
 */
package com.daltetra.api

import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.Keep
import com.daltetra.api.bean.MediaMaterialConfig
import com.daltetra.uisdk.bean.TaskDraft

@Keep
interface AiCustomizeCallback {

    fun onAlbumConfig(config: MediaMaterialConfig)

    /**
     * A null return lets a host offer no camera contract.
     */
    fun onActionCamera(): ActivityResultContract<Void, ArrayList<String>>?

    fun onActionCamera2(): ActivityResultContract<String, ArrayList<String>>?

    fun onActionAlbum(): ActivityResultContract<Void, ArrayList<String>>?

    fun updateTaskState(draft: TaskDraft?)
}

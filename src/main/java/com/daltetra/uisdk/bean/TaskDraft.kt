/*
 * Describes a saved task draft whose subclasses supply its stored fields and state changes. The
 * base class derives preview and editing behaviour from taskModel.
 */
package com.daltetra.uisdk.bean

import androidx.annotation.Keep

import com.daltetra.uisdk.bean.type.TaskType

@Keep
abstract class TaskDraft {
    abstract val dbId: Long

    abstract val taskModel: Int


    abstract val task: String

    abstract val previewPath: String?

    abstract fun configDir(): String?

    abstract val time: Long

    abstract val showName: String

    abstract val state: Int

    abstract val isWait: Boolean

    abstract val outPath: String?

    abstract val cover: String?

    abstract val version: Int

    abstract var urlTask: String?

    abstract fun setOutputTask(outPath: String)

    abstract fun changeState(state: Int)

    open fun getPreviewCode(): Int {
        val taskModel = taskModel
        // The lists are checked in order, so a model in both the mp4 and mp3 lists gets 2, and a
        // model in none of them gets 1.
        return when {
            TaskType.mp4TypeList.contains(taskModel) -> 2
            TaskType.mp3TypeList.contains(taskModel) -> 3
            TaskType.zipTypeList.contains(taskModel) -> 5
            else -> 1
        }
    }

    open fun isContinueEdit(): Boolean =
        taskModel in TaskType.continueEditTypeList

}

/*
 * Room entity for one saved task draft, exposed to the rest of the UI through the TaskDraft
 * accessors it overrides. Most getters pass a constructor field straight through, while time,
 * previewPath and getPreviewCode choose between fields. The id starts at 0 so Room assigns a fresh
 * key on insert.
 */
package com.daltetra.uisdk.database.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.daltetra.uisdk.bean.TaskDraft
import com.daltetra.uisdk.bean.type.TaskType
import util.FileCheck
import util.PathUtils

@Entity
@Keep
class Draft(
    var ver: Int,
    var title: String,
    var localPath: String,
    val createTime: Long,
    var taskTime: Long,

    // 任务的id
    var taskId: String?,
    var taskType: Int,
    var taskState: Int = 1,

    var taskUrl: String? = null, //线上链接地址
    var taskOutput: String? = null, //本地输出文件
    var author: String = "DalteTra",
    var previewType: Int = 1

) : TaskDraft() {

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    override val dbId: Long get() {
        return id
    }

    override val task: String get() {
        // A draft with no task id reports "0" instead of null.
        return taskId ?: "0"
    }

    override val taskModel: Int get() {
        return taskType
    }

    override val state: Int get() {
        return taskState
    }

    override val time: Long get() {
        // A taskTime of zero or below falls back to createTime, so taskTime 0 with createTime 500
        // gives 500.
        return if (taskTime > 0) taskTime else createTime
    }

    override val showName: String get() {
        return title
    }

    override fun configDir(): String {
        return localPath
    }

    override val cover: String get() {
        return PathUtils.joiner.join(localPath, "cover.png")
    }

    override val previewPath: String? get() {
        // The local output file wins only while it still exists on disk; otherwise the online URL
        // is returned, which may itself be null.
        return if (taskOutput != null && FileCheck.exists(taskOutput!!)) {
            taskOutput
        } else taskUrl;
    }

    override fun getPreviewCode(): Int {
        val taskModel = taskModel
        // The checks run in order, so a type in both lists gives 2. A type in neither list returns
        // the stored previewType, which defaults to 1.
        if (taskModel in TaskType.mp4TypeList) {
            return 2
        }
        if (taskModel in TaskType.mp3TypeList) {
            return 3
        }
        return previewType
    }

    override var urlTask: String?
        get() = taskUrl
        set(url) { taskUrl = url }

    override val outPath: String? get() {
        return taskOutput
    }

    override fun changeState(state: Int) {
        taskState = state
    }

    override val isWait: Boolean get() {
        return TaskType.waitTypeList.contains(taskType)
    }

    override fun setOutputTask(path: String) {
        taskOutput = path
    }

    override val version: Int get() {
        return ver
    }
}

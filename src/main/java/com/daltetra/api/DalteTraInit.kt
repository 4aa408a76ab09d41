/*
 * Single entry object that stores the app context and keys once, then routes draft and task
 * queries, deletions and updates to one of two stores. Task models 1 and 2 live in
 * TaskDatabaseManager, and other kinds live in the DraftDatabase held here. init must run first,
 * because the listing and deletion paths for types 1 and 2 read the lateinit context.
 */
package com.daltetra.api

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.Keep
import taskquery.TaskQuery
import com.daltetra.api.bean.AiConfig
import com.daltetra.uisdk.bean.TaskDraft
import com.daltetra.uisdk.bean.data.TaskBean
import com.daltetra.uisdk.database.entity.Draft
import com.alvaza.base.lib.utils.FileUtils
import draftstore.DraftDatabase
import lifecycle.AppLifecycle
import taskstore.TaskDatabaseManager
import callbacks.CallbackRegistry

@SuppressLint("StaticFieldLeak")
@Keep
object DalteTraInit {

    private var isInitializer = false

    lateinit var context: Context

    var APP_KEY = ""

    var SERVICE_KEY = ""

    var configuration = AiConfig.Builder().build()

    val draftSource = DraftDatabase()

    fun init(
        context: Context,
        appKey: String = "",
        serviceKey: String = "",
        rootName: String? = null,
        callback: AiCustomizeCallback?
    ) {
        // Later calls return here, so keys or a callback passed to them are dropped.
        if (isInitializer) return
        isInitializer = true
        // Using the application context keeps this static object from pinning an Activity.
        this.context = context.applicationContext
        APP_KEY = appKey
        SERVICE_KEY = serviceKey
        CallbackRegistry.instance.registerCustomCallback(callback)
        // 创建AI存储根目录
        context.getExternalFilesDir(rootName)
        TaskDatabaseManager.getInstance().init(context)
    }

    fun onExitApp() {
        AppLifecycle.instance.onExitApp()
    }

    fun taskNetwork(taskId: String): String? {
        return TaskQuery().query(taskId)
    }

    /**
     * 获取草稿箱
     * @param taskType 运行类型
     * @return 草稿箱列表
     */
    fun getDraftList(taskType: Int): List<TaskDraft> {
        val arrayList = arrayListOf<TaskDraft>()
        // 运行类型1、2使用任务数据库
        if (taskType == 1 || taskType == 2) {
            // Re-initialises with the stored context before each query; reading that context
            // before init throws UninitializedPropertyAccessException.
            TaskDatabaseManager.getInstance().init(context)
            val list = TaskDatabaseManager.getInstance().queryTasks(taskType)
            arrayList.addAll(list)
        } else {
            // 获取草稿箱
            val draft = draftSource.queryDrafts(taskType)
            arrayList.addAll(draft)
        }
        return arrayList
    }

    fun getDraftList(): List<TaskDraft> {
        val arrayList = arrayListOf<TaskDraft>()
        // Drafts come first in the merged list, followed by whatever queryAllTasks returns.
        val source: List<TaskDraft> = draftSource.queryAllDrafts()
        arrayList.addAll(source)
        val queueAndTask: ArrayList<TaskBean> = TaskDatabaseManager.getInstance().queryAllTasks()
        arrayList.addAll(queueAndTask)
        return arrayList
    }

    /**
     * 删除草稿
     * return true:删除成功
     */
    fun deleteDraft(draft: TaskDraft?): Boolean {
        draft ?: return false
        var isDelete = false
        val taskModel = draft.taskModel
        if (taskModel == 1 || taskModel == 2) {
            TaskDatabaseManager.getInstance().init(context)
            // Success here needs exactly one row removed, while the draft store accepts any
            // positive count.
            isDelete = TaskDatabaseManager.getInstance().deleteTask(draft.dbId) == 1
        } else {
            isDelete = draftSource.deleteDraft(draft.dbId) > 0
        }
        // Files under configDir are removed only after the database delete succeeds, so a failed
        // delete keeps them.
        if (isDelete) {
            FileUtils.deleteAll(draft.configDir())
        }
        return isDelete
    }

    fun updateDraft(draft: TaskDraft?): Boolean {
        draft ?: return false
        // Picks the store by runtime class rather than by taskModel as deleteDraft does, and any
        // other TaskDraft returns false.
        return if (draft is TaskBean) {
            TaskDatabaseManager.getInstance().updateTask(draft) > 0
        } else if (draft is Draft) {
            draftSource.updateDraft(draft) > 0
        } else false
    }
}

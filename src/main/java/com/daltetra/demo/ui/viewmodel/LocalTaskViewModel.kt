/*
 * Loads drafts of a type on the IO dispatcher, checks each draft in state 1 over the network, and
 * caches the list per type in a synchronized map. resultLiveData then carries the refreshed type,
 * so observers can read that list through getDraftsOfType.
 */
package com.daltetra.demo.ui.viewmodel

import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.daltetra.api.DalteTraInit
import com.daltetra.uisdk.bean.TaskDraft
import com.dalrivio.common.bean.ResultInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.Collections

class LocalTaskViewModel : ViewModel() {

    var currentDraft: TaskDraft? = null

    private val draftsByType: MutableMap<Int, List<TaskDraft>> =
        Collections.synchronizedMap(mutableMapOf<Int, List<TaskDraft>>())

    /**
     * Null until a refresh for that type has finished.
     */
    fun getDraftsOfType(type: Int): List<TaskDraft>? = draftsByType[type]

    /**
     * 刷新草稿任务
     */
    val resultLiveData = MutableLiveData<ResultInfo<Int>>()
    val draftListLiveData = MutableLiveData<List<TaskDraft>>()

    private val tag = "LocalTaskViewModel"

    fun refreshDrafts(type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val list = DalteTraInit.getDraftList(type)
            Log.e(tag, "refreshDraftList: $type >$list")
            list.forEach {
                checkTaskResult(it)
            }
            // Stored before posting, so an observer reacting to the type already finds the list.
            draftsByType[type] = list
            resultLiveData.postValue(ResultInfo(type))
        }
    }


    /**
     * Queries a fresh list instead of the cache and counts only states 1 and 2.
     */
    fun countPendingDrafts(type: Int) = DalteTraInit.getDraftList(type).count {
        it.state < 3 && it.state >= 1
    }


    /**
     * 查询任务结果
     */
    private fun checkTaskResult(draft: TaskDraft) {
        if (draft.state == 1) {
            val result = DalteTraInit.taskNetwork(draft.task)
            // An empty result leaves the draft unchanged and unsaved, so the next refresh checks
            // it again; "failed" moves it to -1, and any other result moves it to 2 with that
            // result kept as urlTask.
            if (!TextUtils.isEmpty(result)) {
                if (TextUtils.equals("failed", result)) {
                    draft.changeState(-1)
                } else {
                    draft.changeState(2)
                    //更新urlTask
                    draft.urlTask = result
                }
                DalteTraInit.updateDraft(draft)
            }
        }
    }
}

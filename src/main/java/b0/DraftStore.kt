package b0

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.daltetra.uisdk.bean.TaskDraft

/**
 * The last task draft stored by the face swap (TaskCreateFragment saves the task it submitted; its
 * observers learn that the task is stored and running in the background).
 */
class DraftStore private constructor() {
    private val live = MutableLiveData<TaskDraft?>()

    fun drafts(): LiveData<TaskDraft?> = live

    fun save(draft: TaskDraft?) {
        if (Looper.myLooper() == Looper.getMainLooper()) live.value = draft else live.postValue(draft)
    }

    companion object {
        @JvmStatic
        val instance: DraftStore by lazy { DraftStore() }
    }
}

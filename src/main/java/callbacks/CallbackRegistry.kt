/*
 * Keeps one host callback in a lazily created singleton and routes the module's picker and
 * task-state requests to it. Each getter returns null while no callback is registered, and
 * registering again replaces the previous one.
 */
package callbacks

import androidx.activity.result.contract.ActivityResultContract
import com.daltetra.api.AiCustomizeCallback
import com.daltetra.uisdk.bean.TaskDraft

/**
 * Holds the host's AiCustomizeCallback (handed to DalteTraInit.init) and gives the module the
 * host's album and camera pickers and task-state updates through it.
 */
class CallbackRegistry private constructor() {
    var callback: AiCustomizeCallback? = null
        private set

    fun registerCustomCallback(cb: AiCustomizeCallback?) {
        callback = cb
    }

    /**
     * The cast is unchecked, so the host's contract types are not verified here;
     * getGalleryContract returns this same album contract.
     */
    @Suppress("UNCHECKED_CAST")
    fun getPickContract(): ActivityResultContract<Void?, ArrayList<String>>? =
        callback?.onActionAlbum() as ActivityResultContract<Void?, ArrayList<String>>?

    fun getGalleryContract(): ActivityResultContract<Void?, ArrayList<String>>? = getPickContract()

    @Suppress("UNCHECKED_CAST")
    fun getCameraContract(): ActivityResultContract<Void?, ArrayList<String>>? =
        callback?.onActionCamera() as ActivityResultContract<Void?, ArrayList<String>>?

    fun dispatch(draft: TaskDraft?) {
        callback?.updateTaskState(draft)
    }

    companion object {
        @JvmStatic
        val instance: CallbackRegistry by lazy { CallbackRegistry() }
    }
}

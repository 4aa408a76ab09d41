package eventbus

import android.os.Handler
import android.os.Looper
import listener.TaskStateListener
import state.TaskState
import java.util.concurrent.CopyOnWriteArrayList

/** Hands task changes to the registered screens, on the main thread. */
object TaskEventBus {
    private val listeners = CopyOnWriteArrayList<TaskStateListener>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun register(listener: TaskStateListener) {
        listeners.addIfAbsent(listener)
    }

    fun unregister(listener: TaskStateListener) {
        listeners.remove(listener)
    }

    /** The drafts changed: lists reload and badges are recounted. */
    fun notifyChanged() {
        post(TaskState("refreshNum"))
    }

    fun post(state: TaskState) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (l in listeners) l.onTaskStateChanged(state)
        } else {
            mainHandler.post { for (l in listeners) l.onTaskStateChanged(state) }
        }
    }
}

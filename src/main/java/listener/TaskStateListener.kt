package listener

import state.TaskState

/** Told by TaskEventBus when AI tasks or drafts change. */
interface TaskStateListener {
    fun onTaskStateChanged(state: TaskState)
}

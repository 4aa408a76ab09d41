package state

/**
 * A change of the AI tasks, as TaskEventBus hands it to its listeners: type() is "task" (show the
 * page of index()), "refreshNum" (drafts changed, recount), "success" or "share"; taskModel, dbId
 * and isCompleted name the draft the change is about.
 */
class TaskState(
    private val type: String,
    private val index: Int = 0,
    val taskModel: Int = 0,
    val dbId: Long = 0,
    val isCompleted: Boolean = false
) {
    fun type(): String = type

    fun index(): Int = index

    override fun toString(): String =
        "TaskState(type=$type, index=$index, taskModel=$taskModel, dbId=$dbId, isCompleted=$isCompleted)"
}

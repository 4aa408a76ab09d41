package repository

import android.content.Context
import com.daltetra.uisdk.bean.type.TaskType
import res.Strings

/** The task types the AI home shows as tabs, and their names. */
object DraftRepository {
    fun menuIds(): List<Int> = listOf(TaskType.FACE_SWAP_IMAGE, TaskType.FACE_SWAP_VIDEO)

    fun menuNames(context: Context): Map<Int, String> = loadTypeNames(context)

    fun loadTypeNames(context: Context): Map<Int, String> = linkedMapOf(
        TaskType.FACE_SWAP_IMAGE to context.getString(Strings.task_type_face_swap_image),
        TaskType.FACE_SWAP_VIDEO to context.getString(Strings.task_type_face_swap_video)
    )
}

package c0

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.daltetra.uisdk.api.RetrofitCreator
import java.util.concurrent.Executors

/**
 * Submits a face swap to the AI service: the faces (local pictures) are uploaded first, then the
 * task is created on AiConfig.baseUrl with the uploaded source url, the faces' urls and the
 * preview url. The answer (a task id, or why it was refused) comes back on the main thread.
 */
class TaskRequest(private val url: String?, private val faces: List<String>?, private val previewPath: String?) {

    fun submit(context: Context, callback: TaskCallback) {
        val main = Handler(Looper.getMainLooper())
        worker.execute {
            val result = try {
                run { p -> main.post { callback.onProgress(p) } }
            } catch (e: Exception) {
                Result.failure(e)
            }
            main.post { result.fold({ callback.onSuccess(it) }, { callback.onError(it.message ?: "task failed") }) }
        }
    }

    private fun run(progress: (Float) -> Unit): Result<String> {
        if (url.isNullOrEmpty()) return Result.failure(IllegalStateException("the source was not uploaded"))
        val api = RetrofitCreator.create(RetrofitCreator.TYPE_DEFAULT, AiApi::class.java)
            ?: return Result.failure(IllegalStateException("no AI service is configured"))
        val list = faces.orEmpty()
        val uploaded = ArrayList<String>()
        for (face in list) {
            uploaded += Uploader().upload(null, face, null)
                ?: return Result.failure(IllegalStateException("a face could not be uploaded"))
            progress(uploaded.size.toFloat() / (list.size + 1))
        }
        val answer = api.create(url, uploaded, previewPath).execute().body()
            ?: return Result.failure(IllegalStateException("the AI service gave no answer"))
        val id = answer.taskId
        return if (answer.code == 0 && !id.isNullOrEmpty()) Result.success(id)
        else Result.failure(IllegalStateException(answer.msg ?: "the task was refused"))
    }

    companion object {
        private val worker = Executors.newCachedThreadPool { r -> Thread(r, "ai-task").apply { isDaemon = true } }
    }
}

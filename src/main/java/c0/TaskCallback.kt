package c0

/** The outcome of a TaskRequest, on the main thread. */
interface TaskCallback {
    fun onError(msg: String)
    fun onProgress(progress: Float)
    fun onSuccess(taskId: String)
}

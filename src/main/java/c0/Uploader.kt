package c0

import android.content.Context
import com.daltetra.api.DalteTraInit
import com.daltetra.uisdk.api.RetrofitCreator
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.File
import java.net.URLConnection

/**
 * Uploads a local file to the AI service (AiConfig.uploadUrl, RetrofitCreator's upload client)
 * and gives the url the service stores it under; null when there is no file, no configured
 * service, or the service refuses or cannot be reached. Blocking: call it off the main thread.
 */
class Uploader {
    fun upload(context: Context?, path: String?, listener: ProgressListener?): String? {
        val file = path?.let { File(it) }?.takeIf { it.isFile } ?: return null
        val api = RetrofitCreator.create(RetrofitCreator.TYPE_UPLOAD, AiApi::class.java) ?: return null
        val type = (URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream").toMediaTypeOrNull()
        val part = MultipartBody.Part.createFormData("file", file.name, CountingBody(file, type, listener))
        return try {
            val answer = api.upload(part).execute().body()
            if (answer != null && answer.code == 0) answer.url else null
        } catch (e: Exception) {
            null
        }
    }

    /** The file as a request body that reports how much of it was written. */
    private class CountingBody(val file: File, val type: MediaType?, val listener: ProgressListener?) : RequestBody() {
        override fun contentType() = type
        override fun contentLength() = file.length()
        override fun writeTo(sink: BufferedSink) {
            val total = file.length().coerceAtLeast(1)
            var done = 0L
            file.source().use { src ->
                while (true) {
                    val n = src.read(sink.buffer, 8192)
                    if (n < 0) break
                    sink.flush()
                    done += n
                    listener?.onProgress(done.toFloat() / total)
                }
            }
        }
    }
}

package taskquery

import com.daltetra.api.DalteTraInit
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Asks the AI service (AiConfig.baseUrl) for a task's state: "" while it runs, "failed", or the
 * result file's URL. Without a configured service, or when it cannot be reached, the task counts as
 * still running ("").
 */
class TaskQuery {
    fun query(taskId: String): String? {
        val base = DalteTraInit.configuration.baseUrl
        if (base.isNullOrEmpty()) return ""
        return try {
            val url = URL(base.trimEnd('/') + "/task/query?taskId=" + URLEncoder.encode(taskId, "UTF-8"))
            val conn = url.openConnection() as HttpURLConnection
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            try {
                if (conn.responseCode != 200) "" else conn.inputStream.bufferedReader().readText().trim()
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            ""
        }
    }
}

package c0

import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The AI service's calls the face swap makes (through RetrofitCreator: the upload on AiConfig's
 * uploadUrl, the task on its baseUrl; taskquery.TaskQuery asks GET task/query?taskId= for the
 * state). Answers are JSON: code 0 for success, else code and msg.
 */
interface AiApi {
    /** Stores one file (part "file"); answers its public url. */
    @Multipart
    @POST("upload")
    fun upload(@Part file: MultipartBody.Part): Call<Answer>

    /** A face swap of the uploaded source with the uploaded faces; answers the task id. */
    @FormUrlEncoded
    @POST("task/create")
    fun create(@Field("source") source: String, @Field("face") faces: List<String>, @Field("preview") preview: String?): Call<Answer>

    class Answer {
        var code: Int = -1
        var msg: String? = null
        var url: String? = null
        var taskId: String? = null
    }
}

/*
 * Builds OkHttp calls to the API server. A KueRequest collects a url, body and tag by chaining,
 * then sends them either blocking (get, post, or requestForResponse with a RequestBlock) or queued
 * with a Callback. Every call carries the udi header. The Response extensions read the server's
 * JSON envelope, an int "code" and a "data" array, from a peeked copy, so one response can be read
 * more than once.
 */
package configs

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.peaswalk.Repository.RequestBlock
import com.ys.peaswalk.Repository.string
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject
import java.io.IOException
import kotlin.experimental.ExperimentalTypeInference

/**
 * A single client serves all requests, so they share its connection pool and threads.
 */
private val client = OkHttpClient()

fun kueRequest(context: Context) = KueRequest(context)

/** A request to the API server; it carries the device's udi in a header. */
class KueRequest(val context: Context) {
    // Built from Constants.baseUrl when the KueRequest is created, so baseUrl must be set before
    // that.
    private var url = "${Constants.baseUrl}/api/v1/token"
    private var body: RequestBody? = null
    private var tag: String? = null

    fun requestBody(body: RequestBody) = apply { this.body = body }

    fun url(url: String) = apply { this.url = url }

    fun tag(tag: String) = apply { this.tag = tag }

    // Replaces any earlier body with a form holding udi and app_name.
    fun commonFormBuilder() = apply {
        body = FormBody.Builder().add("udi", Constants.udi).add("app_name", Constants.appName).build()
    }

    fun get(): Response = client.newCall(build("GET", null)).execute()

    // OkHttp rejects a POST with a null body, so a body must be set first.
    fun post(): Response = client.newCall(build("POST", body)).execute()

    @OptIn(ExperimentalTypeInference::class)
    @OverloadResolutionByLambdaReturnType
    fun requestForResponse(block: () -> RequestBlock<Response?>): Response? = try {
        block().request()
    } catch (e: IOException) {
        null
    }

    @OptIn(ExperimentalTypeInference::class)
    @OverloadResolutionByLambdaReturnType
    fun requestForResponse(callback: () -> Callback) =
        client.newCall(build(if (body == null) "GET" else "POST", body)).enqueue(callback())

    private fun build(method: String, body: RequestBody?) =
        Request.Builder().url(url).method(method, body).tag(tag).header("udi", Constants.udi).build()
}

/** The app's one preference store. */
fun Context.prefs(): SharedPreferences = getSharedPreferences("kue", Context.MODE_PRIVATE)

fun getSharedPrefs(context: Context) = context.prefs()

/** The "data" array of the body, or null where there is none. */
inline fun <reified T> Response.parseBody(): List<T>? = runCatching {
    val data = JSONObject(string()).getJSONArray("data").toString()
    // Because T is reified, Gson can be given the full List<T> type. For example,
    // {"data":[{"title":"a","path":"/x"}]} parsed as NavTabEntity gives one entity.
    Gson().fromJson<List<T>>(data, TypeToken.getParameterized(List::class.java, T::class.java).type)
}.getOrNull()

fun Response.responseCode() = peekBody(Long.MAX_VALUE).responseCode()

/**
 * Gives -1 when the body is not JSON or has no int "code"; for example, {"code":0} gives 0.
 */
fun ResponseBody.responseCode() = runCatching { JSONObject(string()).getInt("code") }.getOrDefault(-1)

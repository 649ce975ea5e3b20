/*
 * Sends one HTTP request asynchronously and turns the outcome into a typed success or a Failure,
 * always on the main thread. execute builds the URL, body and Authorization header from the
 * constructor fields and enqueues the call on a shared OkHttpClient. The OkHttp callback then
 * reads the reply, parses it and passes the result through deliver. Credentials are read when
 * execute runs, so they must be set on the verifier beforehand.
 */
package com.zenrovel.renrinex.business.data.behavior.basement

import android.content.Context
import android.os.Handler
import com.google.gson.Gson
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Credentials
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Sends one request of a contract to the server of the verifier (base URL + version + path): GET
 * parameters in the query, POST and PUT parameters as a JSON body, with the credential that the
 * token type names. The reply's JSON is read into an instance of the response class, whose mapper
 * then gets the reply too; the callback hears onSuccess or onFailure on the main thread.
 */
class BehaviorExecutor<T : BehaviorFactory>(
    private val context: Context,
    private val appId: String,
    private val tokenType: BlockTokenType,
    private val behaviorVerifier: BehaviorVerifier,
    private val endpoint: String,
    private val version: String,
    private val method: Method,
    private val params: Map<String, Any> = emptyMap(),
    private val responseClass: Class<T>,
    private val callback: IResponse<T>,
) {
    enum class Method { GET, POST, PUT }

    interface IResponse<T> {
        fun onSuccess(success: T)
        fun onFailure(failure: Failure)
    }

    /**
     * Why a request failed: the server's code and message for a refusal (the HTTP status when
     * the reply has none), -1 when the server was not reached, -2 when the reply could not be read.
     */
    open class Failure(val code: Int, val message: String) {
        override fun toString(): String = "Failure($code, $message)"
    }

    fun execute() {
        // trimEnd keeps a base URL ending in "/" from producing "//v1". An invalid URL makes
        // toHttpUrl throw from execute itself instead of reaching the callback.
        val url = "${behaviorVerifier.baseUrl.trimEnd('/')}/$version/$endpoint".toHttpUrl().newBuilder()
        if (method == Method.GET) {
            // Values are sent with toString, so an Int 5 becomes "5".
            params.forEach { (key, value) -> url.addQueryParameter(key, value.toString()) }
        }
        // OkHttp rejects a body on GET and requires one for POST and PUT, so empty params still
        // send "{}".
        val content = if (method == Method.GET) null else gson.toJson(params).toRequestBody(JSON)
        val request = Request.Builder().url(url.build()).method(method.name, content)
        when (tokenType) {
            BlockTokenType.NONE -> Unit
            BlockTokenType.BASIC -> request.header("Authorization", Credentials.basic(appId, behaviorVerifier.appSecret))
            BlockTokenType.BEARER -> request.header("Authorization", "Bearer ${behaviorVerifier.accessToken}")
        }
        // OkHttp runs both callbacks on its own threads, which is why each result passes through
        // deliver.
        client.newCall(request.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver { callback.onFailure(Failure(-1, e.toString())) }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response, and a missing body reads as an empty string.
                val reply = response.use { it.body?.string().orEmpty() }
                if (!response.isSuccessful) {
                    // For example, a 500 reply with body {"code":7} gives Failure(7, HTTP reason
                    // phrase). A body that is not JSON falls back to both HTTP values.
                    val error = runCatching { JSONObject(reply) }.getOrNull()
                    val failure = Failure(
                        error?.optInt("code", response.code) ?: response.code,
                        error?.optString("message", response.message) ?: response.message
                    )
                    deliver { callback.onFailure(failure) }
                    return
                }
                val parsed = try {
                    // The !! turns Gson's null for an empty reply into an exception; that, and any
                    // exception from mapper, ends as Failure -2.
                    gson.fromJson(reply, responseClass)!!.also { it.mapper(reply) }
                } catch (e: Exception) {
                    deliver { callback.onFailure(Failure(-2, e.toString())) }
                    return
                }
                deliver { callback.onSuccess(parsed) }
            }
        })
    }

    private fun deliver(action: () -> Unit) {
        // Posts to the main looper, so callbacks never run on the network thread.
        Handler(context.mainLooper).post(action)
    }

    /**
     * Every executor shares these, so all requests reuse one client and its connection pool.
     */
    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
        val gson = Gson()
        val client = OkHttpClient()
    }
}

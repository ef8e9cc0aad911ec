/*
 * Helpers for server calls: a one-method request holder, a body reader that leaves the body
 * unconsumed, and a map-to-JSON request body.
 */
package com.ys.peaswalk.Repository

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/** One call to the server, run by kueRequest(...).requestForResponse. */
abstract class RequestBlock<T> {
    abstract fun request(): T
}

/** The body's text; it stays readable for later calls. */
fun Response.string(): String = peekBody(Long.MAX_VALUE).string()

/**
 * Each key becomes a JSON field, so mapOf("udi" to "a") is sent as {"udi":"a"} in UTF-8.
 */
fun Map<String, Any?>.toRequestBody(): RequestBody =
    JSONObject(this).toString().toRequestBody("application/json; charset=utf-8".toMediaType())

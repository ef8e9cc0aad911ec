/*
 * Wraps the app's server calls: each endpoint is a RequestBlock subclass whose request() builds an
 * okhttp call through kueRequest, and a public function hands that block to requestForResponse and
 * reads the result. getNavTabs and postCompetitor return parsed data to the caller. getToken
 * returns LiveData that a Callback fills later, and uploadCID sends its request without reading
 * the answer. Navigation tabs are cached in shared preferences under SP_NAV_CONFIG, and the
 * built-in default config is used when neither the server nor the cache gives at least three tabs.
 */
package com.ys.peaswalk.Repository

import android.util.Base64
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.peaswalk.data.NavTabEntity
import com.zm.base.Kue
import configs.Constants
import configs.kueRequest
import configs.parseBody
import configs.prefs
import configs.responseCode
import lib.base.core.util.StringUtils
import logging.core.LogUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import parser.JsonUtils
import utils.RC4Utils
import java.io.IOException
import java.nio.charset.Charset

object MainRepository {

    /**
     * Fetches the app config with a GET that carries an empty request body with no media type.
     */
    private class NavTabsRequestBlock: RequestBlock<Response?>() {
        override fun request(): Response {
            val url = "${Constants.baseUrl}/api/v2/app/configs"

            return kueRequest(Kue.getContext())
                .requestBody(RequestBody.create(null, ByteArray(0))).run {
                    url(url)
                    get()
                }
        }
    }

    /**
     * Uses the server list when it has at least three entries, saving the raw response text as the
     * cache. Otherwise it reads the cached JSON and falls back to the default config when the
     * cache is empty or parses to fewer than three tabs. Example: the server gives 2 tabs and the
     * cache holds 4, so the 4 cached tabs are returned; if the cache holds 1, the default tabs are
     * returned.
     */
    fun getNavTabs(): List<NavTabEntity>? {
        val response = kueRequest(Kue.getContext()).requestForResponse(::NavTabsRequestBlock)
        var resp = response?.parseBody<NavTabEntity>()

        if(response != null && !resp.isNullOrEmpty() && resp.size >= 3) {
            Kue.getContext().prefs().edit {
                putString("SP_NAV_CONFIG", response.string())
            }
        } else {
            val json = Kue.getContext().prefs().getString("SP_NAV_CONFIG", "")
            if(StringUtils.isEmpty(json)) {
                resp = parseNavTabs(Constants.getDefaultNavConfig())
            } else {
                val list = parseNavTabs(json!!)
                // A null parse counts as size 0, so it also falls back to the default config.
                resp = if ((list?.size ?: 0) < 3) {
                    parseNavTabs(Constants.getDefaultNavConfig())
                } else {
                    list
                }
            }
        }
        return resp
    }

    /**
     * Expects a JSON object whose data field holds the tab array. JSONObject throws JSONException
     * when the text is not an object or has no data key, and that exception reaches the caller.
     * The TypeToken gives Gson the List<NavTabEntity> element type, which erasure would otherwise
     * lose.
     */
    fun parseNavTabs(json: String): List<NavTabEntity>? {
        val jo = JSONObject(json)
        val listType = object : TypeToken<List<NavTabEntity>>() {}.type
        return Gson().fromJson<List<NavTabEntity>>(jo.get("data").toString(), listType)
    }

    /**
     * Reports through result whether token config succeeded. A network failure or a non-2xx status
     * posts false, and a successful HTTP response posts true only when the body's response code is
     * 0. postValue can be called from any thread.
     */
    private class GetTokenCallback(val result: MutableLiveData<Boolean>): Callback {
        override fun onFailure(call: Call, exception: IOException) = result.postValue(false)

        override fun onResponse(call: Call, response: Response) {
            if (response.isSuccessful) {
                val code = response.body!!.responseCode()
                val res = code == 0

                if (res) {
                    LogUtils.d("Config Token complete")
                } else {
                    LogUtils.d("Config Token 1")
                }
                result.postValue(res)
            } else {
                // Only the unsuccessful response is closed here, so its connection is released.
                response.close()
                result.postValue(false)
            }
        }
    }

    /**
     * Returns the LiveData at once; its value arrives later from the callback.
     */
    fun getToken(): LiveData<Boolean> = MutableLiveData<Boolean>().also {
        kueRequest(Kue.getContext()).requestForResponse { GetTokenCallback(it) }
    }

    /**
     * Posts the collected id map as the request body and attaches the given tag to the request.
     */
    private class UploadCIDRequestBlock(val jsonMap: MutableMap<String, Any?>, val tag: String = "") : RequestBlock<Response?>() {
        override fun request(): Response? {
            val url = "${Constants.baseUrl}/api/v1/client/cids"
            return kueRequest(Kue.getContext())
                .apply {
                    requestBody(jsonMap.toRequestBody())
                    tag(tag)
                    url(url)
                }.post()
        }
    }

    /**
     * Starts the map with udi and adds each push client id from preferences only when it is
     * non-empty, so vendors with no stored id are left out of the body. Example: if only GETUI_CID
     * and XM_CID are stored, the body holds udi, getui_cid and xm_cid.
     */
    fun uploadCID() {
        val jsonMap = mutableMapOf<String, Any?>(
            "udi" to Constants.udi
        )

        Kue.getContext().prefs().getString("GETUI_CID", "").let {
            if (it.isNullOrEmpty().not()) {

                jsonMap["getui_cid"] = it
                LogUtils.t("uploadCID").d( "getui_cid:$it")
            }
        }

        Kue.getContext().prefs().getString("OPPO_CID", "").let {
            if (it.isNullOrEmpty().not()) {
                jsonMap["oppo_cid"] = it
                LogUtils.t("uploadCID").d( "oppo_cid:$it")
            }
        }

        Kue.getContext().prefs().getString("VIVO_CID", "").let {
            if (it.isNullOrEmpty().not()) {
                jsonMap["vivo_cid"] = it
                LogUtils.t("uploadCID").d( "vivo_cid:$it")
            }
        }

        Kue.getContext().prefs().getString("HUAWEI_CID", "").let {
            if (it.isNullOrEmpty().not()) {
                jsonMap["huawei_cid"] = it
                LogUtils.t("uploadCID").d( "huawei_cid:$it")
            }
        }
        Kue.getContext().prefs().getString("XM_CID", "").let {
            if (it.isNullOrEmpty().not()) {
                jsonMap["xm_cid"] = it
                LogUtils.t("uploadCID").d( "xm_cid:$it")
            }
        }

        // The response is not read here, so the caller gets no result from the upload.
        kueRequest(Kue.getContext())
            .requestForResponse { UploadCIDRequestBlock(jsonMap, "uploadCID") }
    }

    /**
     * Posts to the game resources endpoint with the common form fields added by commonFormBuilder.
     */
    private class PostCompetitorRequestBlock: RequestBlock<Response?>() {
        override fun request(): Response {
            val url = "${Constants.baseUrl}/api/v1/game/resources"

            return kueRequest(Kue.getContext()).run {
                url(url)
                commonFormBuilder()
                post()
            }
        }
    }

    /**
     * Returns null unless the server code is 0 and data is a non-blank string. That string is
     * Base64-decoded with NO_WRAP, RC4-decrypted with a key fixed in the code, read as UTF-8 JSON
     * and turned into a map. Any exception while decoding or parsing is logged and also gives
     * null.
     */
    fun postCompetitor(): Map<String, Any?>? {
        val response = kueRequest(Kue.getContext()).requestForResponse(::PostCompetitorRequestBlock)
        // A null response compares unequal to 0, so success is false and the response!! below is
        // never reached with null.
        val success = response?.responseCode() == 0
        if (success) {
            try {
                val j = JSONObject(response!!.string())
                if (j.has("data")) {
                    val data = j.getString("data")
                    if (!data.isNullOrBlank()) {
                        val bytedata = Base64.decode(data.toByteArray(), Base64.NO_WRAP)
                        return RC4Utils("RC4_KEY_PLACEHOLDER".toByteArray()).decrypt(bytedata)
                            .toString(Charset.forName("UTF-8"))
                            .let { JsonUtils.toMap(JSONObject(it)) }
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(e)
            }
        }

        return null
    }

}

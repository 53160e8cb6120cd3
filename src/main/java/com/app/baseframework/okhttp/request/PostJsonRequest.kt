/*
 * JSON POST builder: each up* method stores a body source and returns a JsonRequestDelegate. When
 * the delegate runs, its own url, headers and query params are copied onto this request. request()
 * then turns the stored source into a JSON string and posts it together with the query params.
 */
package com.app.baseframework.okhttp.request

import com.app.baseframework.okhttp.SmgHttpClient
import com.app.baseframework.util.JsonUtil
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response

class PostJsonRequest : BaseRequest<PostJsonRequest> {
    /**
     * Only one of these body sources is sent; request() picks the first one that is set, in a
     * fixed order.
     */
    private var mJson: String? = null
    private var mEntity: Any? = null
    private var jsonObject: JSONObject? = null
    private var jsonArray: JSONArray? = null
    private val mJsonMap: MutableMap<String, Any?> = mutableMapOf()

    constructor(url: String) : super(url)

    /**
     * request() hands this delegate's url, headers and query params to the wrapped request, which
     * sends them with its own and the body.
     */
    class JsonRequestDelegate(private val postJsonRequest: PostJsonRequest) : BaseRequest<JsonRequestDelegate>(postJsonRequest.url) {
        override fun request(): Observable<Response<ResponseBody>> {
            // The delegate's url starts as this request's url, so it stays the same unless the
            // delegate's url was changed.
            postJsonRequest.url = url
            // Params from the delegate overwrite same-named params already on this request.
            postJsonRequest.queryParams.putAll(queryParams)
            for (i in 0 until header.size()) {
                // A header handed over by an earlier request() call is not added twice.
                if (!postJsonRequest.header.values(header.name(i)).contains(header.value(i))) {
                    postJsonRequest.addHeader(header.name(i), header.value(i))
                }
            }
            return postJsonRequest.request()
        }
    }

    /**
     * 上传map对象
     */
    fun upMap(map: Map<String?, Any?>): JsonRequestDelegate {
        // Entries merge with those from earlier upMap calls without clearing; null keys or values
        // are dropped.
        for (entry in map) {
            val key = entry.key
            val value = entry.value
            if (key != null && value != null) {
                mJsonMap[key] = value
            }
        }
        return JsonRequestDelegate(this)
    }

    /**
     * 上传String json内容
     */
    fun upJson(json: String): JsonRequestDelegate {
        this.mJson = json
        return JsonRequestDelegate(this);
    }

    /**
     * 上传实体
     */
    fun upEntity(entity: Any): JsonRequestDelegate {
        mEntity = entity
        return JsonRequestDelegate(this)
    }

    fun upJsonObject(jsonObject: JSONObject): JsonRequestDelegate {
        this.jsonObject = jsonObject
        return JsonRequestDelegate(this)
    }

    fun upJsonArray(jsonArray: JSONArray): JsonRequestDelegate {
        this.jsonArray = jsonArray
        return JsonRequestDelegate(this)
    }

    override fun request(): Observable<Response<ResponseBody>> {
        var requestJson: String? = null
        // Precedence is entity, map, JSONObject, JSONArray, then raw string. For example, after
        // upJson(...) and then upEntity(...), the entity is sent.
        if (mEntity != null) {
            requestJson = JsonUtil.getJsonStringByGson(mEntity)
        } else if (mJsonMap.isNotEmpty()) {
            requestJson = JsonUtil.getJsonStringByGson(mJsonMap);
        } else if (jsonObject != null) {
            requestJson = jsonObject.toString()
        } else if (jsonArray != null) {
            requestJson = jsonArray.toString()
        } else if (mJson != null) {
            requestJson = mJson
        }
        // With no source set, the body is an empty string that is still typed as UTF-8 JSON.
        val body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), requestJson ?: "")
        return SmgHttpClient.instance.createWebApi(this).postJson(url, header, queryParams, body)
    }
}

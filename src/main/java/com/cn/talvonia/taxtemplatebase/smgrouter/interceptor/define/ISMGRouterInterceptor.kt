/*
 * Base for router interceptors. Each subclass reports through fit whether it handles a router type
 * and navigates in doAction, and it carries a mutable priority. The two JSON helpers parse the
 * string again on every call and swallow parse errors.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define

import android.content.Context
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import org.json.JSONException
import org.json.JSONObject

abstract class ISMGRouterInterceptor(var priority:Int) {

    abstract fun fit(routerType: String):Boolean
    abstract fun doAction(
        context: Context,
        routerType: String,
        routerPath: String,
        requestcode: Int,
        callback: NavigationCallback?): Any?

    /**
     * 检测key
     */
    fun checkKey(json: String, key: String): Boolean {
        try {
            val jsonObject = JSONObject(json)
            return jsonObject.has(key)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 获取key对应的values
     */
    fun getKey(json: String, key: String): String? {
        var value: String? = null
        try {
            val jsonObject = JSONObject(json)
            // getString also throws JSONException for a missing key, so both a missing key and bad
            // JSON give null.
            value = jsonObject.getString(key)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return value
    }
}

/*
 * Declares start, success and failure callbacks for a network result, each carrying a String tag;
 * the success response may be null.
 */
package com.talvonia.advertis.define

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException

interface IAdvertisNetResultListener {
    fun iResultStart(tag: String)

    fun iResultSuccess(response: NetResponse<*>?, tag: String)

    fun iResultFailure(ex: NetException, tag: String)
}

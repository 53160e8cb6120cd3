/*
 * Asks SCLoginNetMethods for a monitor state using the tag, login type and optional TGC held in
 * its fields. It then relays the reply to onResponseListener, passing results on unchanged and
 * reducing failures to their getMsgInfo text.
 */
package cn.com.talvonia.sclogin.common.net.request

import cn.com.talvonia.sclogin.common.net.SCLoginNetMethods
import cn.com.talvonia.sclogin.common.net.request.base.RequestBase

import com.app.baseframework.net.bean.NetException

class RequestCompanyAndPersonMonitorState(var tag: String, var loginType: String, var sso_login_tgc: String?) : RequestBase() {

    override fun startRequest() {
        SCLoginNetMethods.requesetCompanyMonitorState(tag, loginType, sso_login_tgc, this)
    }

    override fun onNetSuccess(tag: String, result: Any?) {
        // Nothing is delivered when no listener is set.
        onResponseListener?.let {
            it.onSuccess(tag, result)
        }
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.let {
            it.onFailure(tag, ex.getMsgInfo())
        }
    }
}

/*
 * Fetches the company taxer list and forwards it only when it holds at least one company. Null,
 * empty or wrongly typed replies become failures, so a listener never receives an empty list
 * through onSuccess.
 */
package cn.com.talvonia.sclogin.common.net.request

import cn.com.talvonia.sclogin.activity.taxer.bean.TaxerBean
import cn.com.talvonia.sclogin.common.net.SCLoginNetMethods
import cn.com.talvonia.sclogin.common.net.request.base.RequestBase

import com.app.baseframework.net.bean.NetException

class RequestCompanyTaxers(var tag: String, var sso_login_tgc: String?) : RequestBase() {

    override fun startRequest() {
        SCLoginNetMethods.requesetCompanyTaxers(tag, sso_login_tgc, this)
    }

    override fun onNetSuccess(tag: String, result: Any?) {
        try {
            // A reply of another type throws ClassCastException here, which the catch turns into
            // parserDataFailure.
            var bean = result as TaxerBean?
            if (bean != null && bean.multipleCompanyList != null) {
                if (bean.multipleCompanyList!!.size > 0) {
                    onResponseListener?.let {
                        it.onSuccess(tag, bean)
                    }
                } else {
                    // An empty list is reported the same way as a missing one, so a list of size 0
                    // reaches onFailure with the fixed service-error message.
                    var error = NetException("服务异常，请稍后再试", "")
                    onNetFailure(tag, error)
                }
            } else {
                var error = NetException("服务异常，请稍后再试", "")
                onNetFailure(tag, error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            parserDataFailure(tag)
        }
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.let {
            it.onFailure(tag, ex.getMsgInfo())
        }
    }
}

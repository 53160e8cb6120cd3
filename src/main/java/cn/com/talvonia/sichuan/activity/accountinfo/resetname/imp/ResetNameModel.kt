/*
 * Sends the name-change request and acts as its own network listener. It parses the JSON reply and
 * reports to the presenter as success, session timeout or failure message. Every request and check
 * uses the tag "resetPhoneOrCode", so replies with other tags are ignored.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetname.imp

import cn.com.talvonia.sichuan.activity.accountinfo.resetname.define.IResetNameModel
import cn.com.talvonia.sichuan.activity.accountinfo.resetname.define.IResetNamePresenter
import cn.com.talvonia.sichuan.common.net.BaseResponeFilter
import cn.com.talvonia.sichuan.common.net.NetMethods

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener

import org.json.JSONObject

class ResetNameModel(private val presenter: IResetNamePresenter) : IResetNameModel, INetResultListener {
    override fun resetPhoneOrName(mobile: String, name: String) {
        // The same tag must match the checks in both result callbacks, or no result reaches the
        // presenter.
        NetMethods.resetPhoneName("resetPhoneOrCode", mobile, "", name, this)
    }

    override fun iResultSuccess(response: NetResponse<*>, type: String) {
        // If the filter rejects the response, nothing is reported to the presenter.
        if (BaseResponeFilter.check(response, type) && type == "resetPhoneOrCode") {
            try {
                // A non-String result or malformed JSON goes to the catch block and gives the
                // generic failure.
                val data = response.result as String
                val json = JSONObject(data)
                // A missing "success" key counts as failure.
                if (json.has("success") && json.getBoolean("success")) {
                    presenter.resetPhoneOrNameSuccess()
                } else {
                    if (json.has("message")) {
                        // Only this exact message goes to the timeout path, and any other message
                        // is shown as is.
                        if ("ajaxSessionTimeOut" == json.getString("message")) {
                            presenter.iLoginTimeout()
                        } else {

                            presenter.resetPhoneOrNameFailure(json.getString("message"))
                        }
                    } else {
                        presenter.resetPhoneOrNameFailure("修改用户名失败！")

                    }
                }

            } catch (e: Exception) {
                presenter.resetPhoneOrNameFailure("修改用户名失败！")
                e.printStackTrace()
            }

        }
    }

    override fun iResultFailure(e: NetException?, type: String?) {
        // Network failures report the generic message, and only for this tag.
        when (type) {
            "resetPhoneOrCode" -> presenter.resetPhoneOrNameFailure("修改用户名失败！")
            else -> {
            }
        }
    }

    override fun iResultStart(type: String?) {
    }

}

/*
 * Sends the phone-change and SMS-code requests and turns each reply into one presenter callback.
 * Each call passes a string tag and this object as the listener. The reply handlers switch on that
 * tag, so the tag strings in the requests and in the when branches must match. Replies first pass
 * BaseResponeFilter.check, and a rejected reply gets no callback.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetphone.imp

import cn.com.talvonia.sichuan.activity.accountinfo.resetphone.define.IResetPhoneModel
import cn.com.talvonia.sichuan.activity.accountinfo.resetphone.define.IResetPhonePresenter
import cn.com.talvonia.sichuan.common.net.BaseResponeFilter
import cn.com.talvonia.sichuan.common.net.NetMethods

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener

import org.json.JSONObject

class ResetPhoneModel(private val presenter: IResetPhonePresenter) : IResetPhoneModel, INetResultListener {
    override fun resetPhoneOrCode(mobile: String, code: String) {
        NetMethods.requesetModfiyPhone("resetPhoneOrCode", mobile, code, this)
    }

    override fun getCaptchCode(phone: String) {
        NetMethods.requesetModfiyPhoneSmsCode("getCaptchCode", phone, this)
    }

    override fun iResultStart(requestTag: String) {
    }

    override fun iResultSuccess(netResponse: NetResponse<*>, requestTag: String) {
        if (!BaseResponeFilter.check(netResponse, requestTag)) {
            return
        }
        // Both tags are handled the same way. {"success":true} gives the success callback, and
        // {"success":false,"message":"x"} gives failure("x"). A reply with neither a true success
        // nor a message gets the fixed fallback text, and the timeout message gives no callback at
        // all.
        when (requestTag) {
            "resetPhoneOrCode" -> try {
                // A result that is not a String, or text that is not valid JSON, throws here and
                // lands in the catch, which reports the fallback text.
                val json = JSONObject(netResponse.result as String)
                if (json.has("success") && json.getBoolean("success")) {
                    presenter.resetPhoneOrCodeSuccess()
                } else if (json.has("message")) {
                    if ("ajaxSessionTimeOut" == json.getString("message")) {
                        // session timeout: nothing is reported to the presenter
                    } else {
                        presenter.resetPhoneOrCodeFailure(json.getString("message"))
                    }
                } else {
                    presenter.resetPhoneOrCodeFailure("修改手机号失败。")
                }
            } catch (e: Exception) {
                presenter.resetPhoneOrCodeFailure("修改手机号失败。")
                e.printStackTrace()
            }

            "getCaptchCode" -> try {
                val json = JSONObject(netResponse.result as String)
                if (json.has("success") && json.getBoolean("success")) {
                    presenter.getCaptchCodeSuccess()
                } else if (json.has("message")) {
                    if ("ajaxSessionTimeOut" == json.getString("message")) {
                        // session timeout: nothing is reported to the presenter
                    } else {
                        presenter.getCaptchCodeFailure(json.getString("message"))
                    }
                } else {
                    presenter.getCaptchCodeFailure("获取验证码失败。")
                }
            } catch (e: Exception) {
                presenter.getCaptchCodeFailure("获取验证码失败。")
                e.printStackTrace()
            }
        }
    }

    /**
     * Transport failures report only the fixed fallback text. The exception is not passed on, and
     * a null or unknown tag produces no callback.
     */
    override fun iResultFailure(exception: NetException?, requestTag: String?) {
        requestTag?.run {
            when (requestTag) {
                "resetPhoneOrCode" -> presenter.resetPhoneOrCodeFailure("修改手机号失败。")
                "getCaptchCode" -> presenter.getCaptchCodeFailure("获取验证码失败。")
            }
        }
    }
}

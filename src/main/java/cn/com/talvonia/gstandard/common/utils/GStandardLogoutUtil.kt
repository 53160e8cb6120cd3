/*
 * Logs the user out and announces it. logout checks login status under the object's lock, may show
 * the shared progress dialog, and either sends the logout request or skips it according to
 * GStandardManager.isLoginOutRequest. Every outcome reaches onNetSuccess, which clears the user
 * and red points and calls updateDynamic. Its callback runs next, which dismisses the dialog,
 * posts LogInOutEvent(false), logs analytics and notifies the listener. loginOutWithOutRequest
 * clears and posts at once, with no request, refresh, dialog or listener.
 */
package cn.com.talvonia.gstandard.common.utils

import android.content.Context
import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.net.GStandardNetMethods
import cn.com.talvonia.gstandard.common.preferences.PreferencesStandardManager
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.view.dialog.ProgressDialog
import com.app.baseframework.view.toast.ToastTools
import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import org.simple.eventbus.EventBus

/**
 * 登录相关引导类
 */
object GStandardLogoutUtil {
    /**
     * 显示加载对话框
     */
    private var progressDialog: ProgressDialog? = null

    fun logout(context: Context, isNeedLoading: Boolean) {
        logout(context, isNeedLoading, null)
    }

    /**
     * In the code here this is only ever called with true, after the dynamic refresh has finished.
     */
    interface ILogoutListener {
        fun iLogoutResult(logoutResult: Boolean)
    }

    /**
     * 退出登录   不走接口请求直接退出
     */
    fun loginOutWithOutRequest(context: Context) {
        UserManager.getInstance().setLogout()
        PreferencesStandardManager.getInstance().setRedPointList(null)
        EventBus.getDefault().post(LogInOutEvent(false))
        SMGAnalyticsManager.onEvent(context, "gstandard_click_logout")
    }

    /**
     * 退出登录
     */
    fun logout(context: Context, isNeedLoading: Boolean, iLogoutListener: ILogoutListener?) {
        // The lock covers only the status check and the start of the request, so callbacks that
        // arrive later run outside it.
        synchronized(this) {
            if (!UserManager.getInstance().isLoginStatus) {
                return
            }
            iShowLoading(context, isNeedLoading, true)
            if (GStandardManager.isLoginOutRequest) {
                GStandardNetMethods.loginOut(UserManager.getInstance().getToken(), object : INetResultListener {
                    override fun iResultStart(tag: String?) {}
                    override fun iResultFailure(ex: NetException, tag: String?) {
                        //接口失败也按退出成功处理
                        onNetSuccess(context, isNeedLoading, iLogoutListener)
                    }

                    override fun iResultSuccess(response: NetResponse<*>?, tag: String?) {
                        onNetSuccess(context, isNeedLoading, iLogoutListener)
                    }
                })
            } else {
                onNetSuccess(context, isNeedLoading, iLogoutListener)
            }
        }
    }

    /**
     * 退出请求结束后清除登录状态
     */
    private fun onNetSuccess(context: Context, isNeedLoading: Boolean, iLogoutListener: ILogoutListener?) {
        // The status is checked again because this runs from a callback. If the user is already
        // logged out, nothing below runs, including next.
        if (UserManager.getInstance().isLoginStatus) {
            UserManager.getInstance().setLogout()
            PreferencesStandardManager.getInstance().setRedPointList(null)
            updateDynamic(context, isNeedLoading, iLogoutListener)
        }
    }

    /**
     * 加载对话框
     */
    private fun iShowLoading(context: Context?, isNeedLoading: Boolean, isShow: Boolean) {
        // Nothing happens unless loading was requested and a context is given. Exceptions from
        // show or dismiss are only logged.
        if (isNeedLoading) {
            if (context != null) {
                try {
                    if (progressDialog == null) {
                        progressDialog = ProgressDialog(context)
                    }
                    if (isShow) {
                        if (progressDialog != null) {
                            progressDialog!!.show()
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog!!.dismiss()
                        }
                        progressDialog = null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 更新动态化
     */
    private fun updateDynamic(context: Context, isNeedLoading: Boolean, iLogoutListener: ILogoutListener?) {
        //刷新动态化数据
        GStandardManager.updateBannerData(context,GStandardUserTypeUtil.currentDynamicTag)
        //新版动态化数据
        GStandardManager.checkViewUpdate(context,GStandardUserTypeUtil.currentDynamicTag,object : INetResultListener{
            override fun iResultStart(tag: String?) {

            }

            // Failure and success end the same way, so logout completes even when the refresh
            // request fails.
            override fun iResultFailure(ex: NetException?, tag: String?) {
                next(context, isNeedLoading, iLogoutListener)
            }

            override fun iResultSuccess(response: NetResponse<*>?, tag: String?) {
                next(context, isNeedLoading, iLogoutListener)
            }
        })
    }

    private fun next(context: Context, isNeedLoading: Boolean, iLogoutListener: ILogoutListener?) {
        iShowLoading(context, isNeedLoading, false)
        if (isNeedLoading) {
            // The toast appears only for calls that asked for the dialog.
            ToastTools.showToast("退出登录成功")
        }
        EventBus.getDefault().post(LogInOutEvent(false))
        SMGAnalyticsManager.onEvent(context, "gstandard_click_logout")
        if (iLogoutListener != null) {
            iLogoutListener.iLogoutResult(true)
        }
    }
}

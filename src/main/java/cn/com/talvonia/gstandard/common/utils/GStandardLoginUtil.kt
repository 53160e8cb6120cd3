/*
 * Sends the user to the login page and handles a successful login. showLogin may log out first,
 * clears WebView cookies when nobody is logged in, and routes to the login target from the
 * GStandardManager config. loginSuccess stores the response, refreshes dynamic page data for the
 * current tag and reports the user type to analytics.
 */
package cn.com.talvonia.gstandard.common.utils

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.JsonUtil
import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.talvonia.bundle.account.plugin.EncryptPreference

/**
 * 登录相关引导类
 */
object GStandardLoginUtil{

    /**
     * 跳转登录页
     */
    @JvmStatic
    fun showLogin(context: Context) {
        showLogin(context,true)
    }

    /**
     * 跳转登录页  是否强制跳转
     * 如果不是强制跳转  则用户已经是登录状态不会跳转到登录页面
     */
    @JvmStatic
    fun showLogin(context: Context, isForceShowLogin: Boolean) {
        // A non-forced call returns at once for a logged-in user, while a forced one logs out
        // first without a dialog.
        if (!isForceShowLogin) {
            if (UserManager.getInstance().isLoginStatus) {
                return
            }
        } else {
            GStandardLogoutUtil.logout(context, false)
        }
        // The status is read after that logout, so cookies are cleared only if the user is already
        // logged out here. A logout still waiting on its request leaves them in place.
        if (!UserManager.getInstance().isLoginStatus) { //已经未登录状态  需要清除cookie
            clearCookie(context)
        }
        val info = GStandardManager.getConfig()
        val router = if (info != null) info.router else null
        // This is null when the config or its router is missing, and isEmpty then skips navigation
        // for null and empty routes alike.
        val loginRouter = if ((info == null || router == null)) null else router!!.login
        if (!TextUtils.isEmpty(loginRouter)) {
            SMGRouterBox.instance.onAction(context, SMGRouterBox.SMGDynamicRouter, loginRouter!!, SMGRouterBox.NoRssult)
        }
    }

    /**
     * 登录成功
     */
    @JvmStatic
    fun loginSuccess(context: Context, loginResponse: LoginResponseBean, iNetResultListener: INetResultListener) {
        try {
            // A failure here is only logged, so the refreshes and analytics below still run.
            EncryptPreference.putEncryptString("login_data_new", JsonUtil.getJsonStringByGson(loginResponse))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val currentDynamicTag = GStandardUserTypeUtil.currentDynamicTag
        //刷新动态化数据
        GStandardManager.updateBannerData(context,currentDynamicTag)
        //新版动态化数据
        GStandardManager.checkViewUpdate(context,currentDynamicTag,iNetResultListener)
        val paramerter: MutableMap<String, String> = LinkedHashMap()
        paramerter["userType"] = loginResponse.userType
        SMGAnalyticsManager.onEvent(context, "gstandard_click_login_loginSuccess", paramerter)
    }

    /**
     * 清除COOKIE
     *
     * @param context
     */
    private fun clearCookie(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, removal runs asynchronously and flush persists the cookie store.
            // Older versions need CookieSyncManager created before syncing.
            CookieManager.getInstance().removeAllCookies { }
            CookieManager.getInstance().flush()
        } else {
            CookieSyncManager.createInstance(context)
            CookieManager.getInstance().removeAllCookie()
            CookieSyncManager.getInstance().sync()
        }
    }
}

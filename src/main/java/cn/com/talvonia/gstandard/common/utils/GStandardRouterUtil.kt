/*
 * Opens a router address in one of three ways. Addresses with the native prefix go straight to
 * SMGRouterBox's dynamic router. Any other address first has the server placeholder replaced by
 * the configured dynamic server, and may get the tgc added. It is then opened through the
 * configured web route via SMGRouterManager, or through WebX5StandardActivity when no route is
 * set. Overloads without a tgc take the current UserManager token, and overloads without a request
 * code pass -1, which means no result is awaited. The online-params variants first look the
 * address up by key in the online configs.
 */
package cn.com.talvonia.gstandard.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import cn.com.talvonia.gstandard.activity.web.WebX5StandardActivity
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.init.GStandardManager

import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.talvonia.smgrouter.SMGRouterManager

/**
 * Description : router工具类
 */
object GStandardRouterUtil {
    /**
     * native小路由前缀
     */
    private var RULE_NATIVE_ROUTER = "smg"

    private const val REQUEST_CODE_ROUTER_DEFAULT: Int = 37008
    /**
     * Delegates with the current user's token as tgc.
     */
    fun openRouter(context: Context, title: String?, routerUrl: String, isNeedTgc: Boolean) {
        openRouter(context, title, routerUrl, isNeedTgc, UserManager.getInstance().token)
    }

    fun openRouter(context: Context, title: String?, routerUrl: String, isNeedTgc: Boolean, tgc: String) {
        // A request code of -1 selects the fire-and-forget paths in openRouterForResult.
        openRouterForResult(context, title, routerUrl, isNeedTgc, tgc, -1)
    }

    fun openRouterOnlineParams(
            context: Context,
            title: String?,
            onlineParamsKey: String,
            defaultUrl: String,
            isNeedTgc: Boolean
    ) {
        // Same as the tgc overload, using the current user's token.
        openRouterOnlineParams(context, title, onlineParamsKey, defaultUrl, isNeedTgc, UserManager.getInstance().token)
    }

    fun openRouterOnlineParams(
            context: Context,
            title: String?,
            onlineParamsKey: String,
            defaultUrl: String,
            isNeedTgc: Boolean,
            tgc: String
    ) {
        openRouterOnlineParamsForResult(context, title, onlineParamsKey, defaultUrl, isNeedTgc, tgc, -1)
    }

    fun openRouterOnlineParamsForResult(
            context: Context,
            title: String?,
            onlineParamsKey: String,
            defaultUrl: String,
            isNeedTgc: Boolean,
            requestCode: Int
    ) {
        openRouterOnlineParamsForResult(context, title, onlineParamsKey, defaultUrl, isNeedTgc, UserManager.getInstance().token, requestCode)
    }

    fun openRouterOnlineParamsForResult(
            context: Context,
            title: String?,
            onlineParamsKey: String,
            defaultUrl: String,
            isNeedTgc: Boolean,
            tgc: String,
            requestCode: Int
    ) {
        // Every bean whose key matches overwrites routerUrl, so the last match wins. For example,
        // beans ("a","u1") and ("a","u2") with key "a" give "u2". With no match, or null configs,
        // defaultUrl is kept.
        var routerUrl = defaultUrl
        val onlineConfigBeans = GStandardManager.getOnlineConfigs()
        if (null != onlineConfigBeans) {
            for (bean in onlineConfigBeans) {
                if (TextUtils.equals(onlineParamsKey, bean.onlineParamKey)) {
                    routerUrl = bean.onlineParamValue
                }
            }
        }
        openRouterForResult(context, title, routerUrl, isNeedTgc, tgc, requestCode)
    }

    fun openRouterForResult(context: Context, title: String?, routerUrl: String, isNeedTgc: Boolean, requestCode: Int) {
        openRouterForResult(context, title, routerUrl, isNeedTgc, UserManager.getInstance().token, requestCode)
    }

    /**
     * 打开client
     *
     * @param context
     * @param title     标题，可选参数
     * @param routerUrl 路由地址：http 地址、smg:// 开头的 native 路由，或包含 ${smgServerAddress} 占位的地址
     * @param isNeedTgc 是否需要把 tgc 加载到路由地址中
     */
    fun openRouterForResult(context: Context, title: String?, routerUrl: String, isNeedTgc: Boolean, tgc: String, requestCode: Int) {
        var routerUrl = routerUrl
        // The native check runs before any rewriting, so a native address is passed on unchanged
        // and never gets the tgc, even when isNeedTgc is true.
        if (fit(routerUrl)) {
            SMGRouterBox.instance.onAction(context, SMGRouterBox.SMGDynamicRouter, routerUrl, requestCode, null)
            return
        }
        if (!TextUtils.isEmpty(routerUrl)) {
            val dynamicServer = GStandardManager.getConfig()?.configPlatform?.dynamicServerAddress
            if (null != dynamicServer) {
                // Replaces every occurrence of the placeholder key. This is skipped when the
                // config, platform or dynamic server is absent.
                routerUrl = routerUrl.replace(GStandardConstantValue.ConfigPlatform.getSmgServerAddressKey(), dynamicServer.value)
            }
        }
        // The tgc is added only when it is both requested and non-empty.
        if (isNeedTgc && !TextUtils.isEmpty(tgc)) {
            routerUrl = GStandardParserTypeUtil.parserTgcPath(routerUrl, tgc)
        }
        // The configured web route decides the path. A null or empty route falls back to starting
        // WebX5StandardActivity directly.
        val router = GStandardManager.getConfig()?.router
        val routerApp = router?.web
        //获取 H5 的依赖 arouter 路由，然后根据配置的路由去加载
        if (!TextUtils.isEmpty(routerApp)) {
            // The "title" extra is attached only for a non-empty title, while "url" is always
            // sent.
            if (TextUtils.isEmpty(title)) {
                if (requestCode == -1) {
                    SMGRouterManager.getInstance().onAction(Uri.parse(routerApp))?.withString("url", routerUrl)?.navigation()
                } else {
                    // Any request code other than -1 needs an Activity context, or this cast
                    // throws ClassCastException.
                    SMGRouterManager.getInstance().onAction(Uri.parse(routerApp))?.withString("url", routerUrl)?.navigation(context as Activity, requestCode)
                }
            } else {
                if (requestCode == -1) {
                    SMGRouterManager.getInstance().onAction(Uri.parse(routerApp))?.withString("title", title)?.withString("url", routerUrl)?.navigation()
                } else {
                    SMGRouterManager.getInstance().onAction(Uri.parse(routerApp))?.withString("title", title)?.withString("url", routerUrl)?.navigation(context as Activity, requestCode)
                }
            }
        } else {
            //没有正确配置H5路由，还是使用默认的去加载
            val intent = Intent(context, WebX5StandardActivity::class.java)
            val bundle = Bundle()
            if (!TextUtils.isEmpty(title)) {
                bundle.putString("title", title)
            }
            bundle.putString("url", routerUrl)
            // NEW_TASK is added only on the no-result path, which lets a non-Activity context
            // start the page. The for-result path leaves it off.
            if (requestCode == -1) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtras(bundle)
            if (requestCode == -1) {
                context.startActivity(intent)
            } else {
                (context as Activity).startActivityForResult(intent, requestCode)
            }
        }
    }

    /**
     * 地址是否符合native协议
     */
    private fun fit(nativeRouterName: String?): Boolean {
        return null != nativeRouterName && nativeRouterName.startsWith(RULE_NATIVE_ROUTER) && nativeRouterName.contains("://")
    }

    /**
     * Applies only the placeholder substitution from openRouterForResult, without any tgc or
     * navigation.
     */
    fun getRealWebUrl(webUrl: String): String {
        var webUrl = webUrl
        if (!TextUtils.isEmpty(webUrl)) {
            val dynamicServer = GStandardManager.getConfig()?.configPlatform?.dynamicServerAddress
            if (null != dynamicServer) {
                webUrl = webUrl.replace(GStandardConstantValue.ConfigPlatform.getSmgServerAddressKey(), dynamicServer.value)
            }
        }
        return webUrl
    }
}

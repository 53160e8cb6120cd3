/*
 * Opens a web page either through a configured router path or, when no path is configured, by
 * starting WebX5StandardActivity directly. The shorter overloads fill in the current user's token
 * and a request code of -1, and all of them end in the full openWebForResult. That method rewrites
 * the server-address placeholder to the dynamic domain, optionally inserts the token, and then
 * picks how to launch. The online-params variants first look the URL up by key in the online
 * configs, falling back to the default URL. getRealWebUrl applies the same domain rewrite without
 * opening anything.
 */
package cn.com.talvonia.gstandard.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import cn.com.talvonia.gstandard.activity.web.WebX5StandardActivity
import cn.com.talvonia.gstandard.common.constant.StandardConstantValue
import cn.com.talvonia.gstandard.common.init.GStandardManager

import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.talvonia.smgrouter.SMGRouterManager

/**
 * <pre>
 * desc   : web相关工具类
 * </pre>
 */
object GStandardWebUtil {

    @JvmOverloads
    fun openWeb(
        context: Context,
        title: String,
        webUrl: String,
        isNeedTgc: Boolean,
        tgc: String = UserManager.getInstance().token
    ) {
        openWebForResult(context, title, webUrl, isNeedTgc, tgc, -1)
    }

    fun openWebForResult(
        context: Context,
        title: String,
        webUrl: String,
        isNeedTgc: Boolean,
        requestCode: Int
    ) {
        openWebForResult(context, title, webUrl, isNeedTgc, UserManager.getInstance().token, requestCode)
    }

    fun openWebForResult(
        context: Context,
        title: String,
        webUrl: String,
        isNeedTgc: Boolean,
        tgc: String,
        requestCode: Int
    ) {
        // The placeholder is only replaced for a non-empty URL and when a dynamic server address
        // is configured; otherwise the URL passes through unchanged.
        var url = webUrl
        if (!TextUtils.isEmpty(webUrl)) {
            //获取动态域名
            val dynamicServerAddress = GStandardManager.getConfig()?.configPlatform?.dynamicServerAddress
            if (dynamicServerAddress != null) {
                //替换域名
                url = url.replace(
                    StandardConstantValue.ConfigPlatform.getSmgServerAddressKey(),
                    dynamicServerAddress.value
                )
            }
        }
        // Token insertion runs after the domain rewrite and runs even for an empty URL.
        if (isNeedTgc) {
            //替换tgc
            url = GStandardParserTypeUtil.parserTgcPath(url, tgc)
        }
        val webPath = GStandardManager.getConfig()?.router?.web
        // A non-empty router path takes priority over the built-in activity; the title extra is
        // only attached when title is non-empty, and -1 selects plain navigation over navigation
        // for a result.
        if (!TextUtils.isEmpty(webPath)) {
            if (TextUtils.isEmpty(title)) {
                if (requestCode == -1) {
                    // If onAction returns null for this path, the !! throws a
                    // NullPointerException.
                    SMGRouterManager.getInstance().onAction(Uri.parse(webPath))!!
                        .withString("url", url)
                        .navigation()
                } else {
                    // With a request code, context must be an Activity or the cast throws.
                    SMGRouterManager.getInstance().onAction(Uri.parse(webPath))!!
                        .withString("url", url)
                        .navigation(context as Activity, requestCode)
                }
            } else {
                if (requestCode == -1) {
                    SMGRouterManager.getInstance().onAction(Uri.parse(webPath))!!
                        .withString("title", title)
                        .withString("url", url)
                        .navigation()
                } else {
                    SMGRouterManager.getInstance().onAction(Uri.parse(webPath))!!
                        .withString("title", title)
                        .withString("url", url)
                        .navigation(context as Activity, requestCode)
                }
            }
        } else {
            val intent = Intent(context, WebX5StandardActivity::class.java)
            val bundle = Bundle()
            if (!TextUtils.isEmpty(title)) {
                bundle.putString("title", title)
            }
            bundle.putString("url", url)
            // NEW_TASK is added only when no result is expected, so starting from a non-Activity
            // context works; the for-result path instead requires an Activity context, cast below.
            if (requestCode == -1) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtras(bundle)
            if (requestCode == -1) {
                context.startActivity(intent)
            } else {
                (context as Activity).startActivityForResult(intent, requestCode)
            }
        }
    }

    @JvmOverloads
    fun openWebOnlineParams(
        context: Context,
        title: String,
        onlineParamsKey: String,
        defaultUrl: String,
        isNeedTgc: Boolean,
        tgc: String = UserManager.getInstance().token
    ) {
        openWebOnlineParamsForResult(context, title, onlineParamsKey, defaultUrl, isNeedTgc, tgc, -1)
    }

    fun openWebOnlineParamsForResult(
        context: Context,
        title: String,
        onlineParamsKey: String,
        defaultUrl: String,
        isNeedTgc: Boolean,
        requestCode: Int
    ) {
        openWebOnlineParamsForResult(
            context,
            title,
            onlineParamsKey,
            defaultUrl,
            isNeedTgc,
            UserManager.getInstance().token,
            requestCode
        )
    }

    fun openWebOnlineParamsForResult(
        context: Context,
        title: String,
        onlineParamsKey: String,
        defaultUrl: String,
        isNeedTgc: Boolean,
        tgc: String,
        requestCode: Int
    ) {
        var url = defaultUrl
        val onlineConfigs = GStandardManager.getOnlineConfigs()
        if (onlineConfigs != null) {
            // The loop does not stop at the first match, so with duplicate keys the last matching
            // entry wins; with no match, defaultUrl is kept.
            for (bean in onlineConfigs) {
                if (TextUtils.equals(onlineParamsKey, bean.onlineParamKey)) {
                    url = bean.onlineParamValue
                }
            }
        }
        openWebForResult(context, title, url, isNeedTgc, tgc, requestCode)
    }

    /**
     * Same domain rewrite as openWebForResult, returned instead of opened; empty input, or no
     * dynamic address, returns webUrl as is.
     */
    fun getRealWebUrl(webUrl: String): String {
        return if (!TextUtils.isEmpty(webUrl)) {
            var dynamicServerAddress = GStandardManager.getConfig()?.configPlatform?.dynamicServerAddress
            if (dynamicServerAddress != null) {
                //替换域名
                webUrl.replace(
                    StandardConstantValue.ConfigPlatform.getSmgServerAddressKey(),
                    dynamicServerAddress.value
                )
            } else {
                webUrl
            }

        } else {
            webUrl
        }
    }
}

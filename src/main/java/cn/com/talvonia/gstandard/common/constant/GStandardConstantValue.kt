/*
 * Exposes server addresses and config-platform values, each read live from
 * GStandardManager.getConfig() on every call, with a fixed fallback when the config or a field is
 * missing. ConfigPlatform holds the online-parameter cache key, the app id, the placeholder key
 * for the dynamic server address, and default online-config URLs built from that placeholder.
 * EnvironmUrl builds the business base URL, the config-platform URL with its context path, and the
 * method paths for each request type. Because every value is computed when read, a newly loaded
 * config applies from the next call.
 */
package cn.com.talvonia.gstandard.common.constant

import android.text.TextUtils
import cn.com.talvonia.gstandard.common.init.GStandardManager

/**
 * 项目中的服务地址和配置平台参数，取自 [GStandardManager.init] 加载的 GStandardBean 配置
 * （environment、configPlatform）。旧版见 [StandardConstantValue]。
 */
object GStandardConstantValue {

    object ConfigPlatform {

        /**
         * 在线参数在本地保存时使用的 key
         */
        @JvmField
        var CONFIG_ONLINEPARAMS_KEY = "CONFIG_ONLINEPARAMS_KEY"

        /**
         * These are getters, not constants: each read prefixes the current placeholder key, so the
         * default gives "#serveraddress#/yhzx-web/yhzxapp/index.html#/personInfo".
         */
        object OnlineConfig {
            val ONLINE_CONFIG_USERINFO_PERSONAL_DEFAULT: String
                get() = getSmgServerAddressKey() + "/yhzx-web/yhzxapp/index.html#/personInfo"

            val ONLINE_CONFIG_USERINFO_ENTERPRISE_DEFAULT: String
                get() = getSmgServerAddressKey() + "/yhzx-web/yhzxapp/index.html#/companyInfo"

            val ONLINE_CONFIG_TAB_TAX_DEFAULT: String
                get() = getSmgServerAddressKey() + "/zmpt-web/zmptApp/index.html?type=1#/menu"

            val ONLINE_CONFIG_TAB_SERVICE_DEFAULT: String
                get() = getSmgServerAddressKey() + "/zmpt-web/zmptApp/index.html?type=2#/menu"
        }

        /**
         * 配置平台的 appid，未配置时为 "YOUR_APP_ID"
         */
        @JvmStatic
        fun getSmgAppId(): String {
            val appid = GStandardManager.getConfig()?.configPlatform?.appid
            // TextUtils.isEmpty treats null and "" alike, so the !! after the check cannot throw.
            return if (TextUtils.isEmpty(appid)) "YOUR_APP_ID" else appid!!
        }

        /**
         * 动态服务地址在 URL 中的占位 key，未配置时为 "#serveraddress#"
         */
        @JvmStatic
        fun getSmgServerAddressKey(): String {
            val key = GStandardManager.getConfig()?.configPlatform?.dynamicServerAddress?.key
            // The same null-or-empty rule applies here, so the !! cannot throw.
            return if (TextUtils.isEmpty(key)) "#serveraddress#" else key!!
        }
    }

    object EnvironmUrl {

        /**
         * Used when contextUrl is null or empty.
         */
        private const val DEFAULT_CONTEXT_URL = "/zmpt-web/api"

        /**
         * 业务服务地址 environment.baseUrl，未配置时为 ""
         */
        @JvmStatic
        val baseUrl: String
            get() = GStandardManager.getConfig()?.environment?.baseUrl ?: ""

        /**
         * 配置平台地址加上下文路径
         */
        @JvmStatic
        fun getSmgBaseUrl(): String {
            // Plain concatenation: with no platform baseUrl and no contextUrl configured, the
            // result is just "/zmpt-web/api".
            return getSmgSimpleBaseUrl() + getSmgContextUrl()
        }

        /**
         * 配置平台地址，不带上下文路径
         */
        @JvmStatic
        fun getSmgSimpleBaseUrl(): String {
            // Only null falls back to ""; a configured empty string is returned as it is.
            return GStandardManager.getConfig()?.configPlatform?.baseUrl ?: ""
        }

        /**
         * 配置平台上下文路径，未配置或为空时为 "/zmpt-web/api"
         */
        @JvmStatic
        fun getSmgContextUrl(): String {
            val contextUrl = GStandardManager.getConfig()?.configPlatform?.contextUrl
            return if (TextUtils.isEmpty(contextUrl)) DEFAULT_CONTEXT_URL else contextUrl!!
        }

        /**
         * 通知公告
         */
        @JvmStatic
        fun getMethodUrlNotice(): String {
            // The elvis operator replaces only null, so a configured empty method path is returned
            // unchanged; the same holds for the method getters below.
            return GStandardManager.getConfig()?.configPlatform?.methodUrl?.noticeMethodUrl
                ?: "/api/v1/information/get"
        }

        /**
         * 首页-动态宫格
         */
        @JvmStatic
        fun getMethodUrlDynamicNineGrid(): String {
            return GStandardManager.getConfig()?.configPlatform?.methodUrl?.dynamicNineGridMethodUrl
                ?: "/api/v1/dynamic/layout/get"
        }

        /**
         * 广告接口
         */
        @JvmStatic
        fun getMethodUrlBanner(): String {
            return GStandardManager.getConfig()?.configPlatform?.methodUrl?.bannerMethodUrl
                ?: "/api/v1/advertis/version/list"
        }

        /**
         * 参数接口
         */
        @JvmStatic
        fun getMethodUrlOnlineParams(): String {
            return GStandardManager.getConfig()?.configPlatform?.methodUrl?.onlineParamsMethodUrl
                ?: "/api/v1/config/version/list"
        }

        /**
         * 更新接口
         */
        @JvmStatic
        fun getMethodUrlVersionUpdate(): String {
            return GStandardManager.getConfig()?.configPlatform?.methodUrl?.versionUpdateMethodUrl
                ?: "/api/v1/dynamic/layout/upgrade"
        }
    }
}

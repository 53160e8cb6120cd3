/*
 * Loads an H5 page into a WebView whose address starts from a per-tab default. A matching online
 * config entry can override that address, and the dynamic server address is then filled in. The
 * tab type comes from the fragment arguments set by newInstance and is read when loadUrl runs.
 * loadUrl also keeps the WebView and the final urlPath for later reloads. While the fragment is
 * registered with EventBus, between onCreate and onDestroy, a function-location event is forwarded
 * to the page's funcLocation JavaScript function and a login change reloads the stored URL, both
 * only when the fragment is visible.
 */
package cn.com.talvonia.gstandard.fragment.web

import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.event.FuncLocationEvent
import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.preferences.PreferencesStandardManager
import cn.com.talvonia.gstandard.common.utils.GStandardParserTypeUtil
import cn.com.talvonia.gstandard.fragment.tabwebfragment.FinishCallJsWebViewClient
import cn.com.talvonia.gstandard.fragment.tabwebfragment.FuncLocationBean
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.web.WebFragment
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 根据动态配置返回H5页面地址生成WebView
 */
class StandardConfigWebFragment() : WebFragment() {
    /**
     * Set by loadUrl and null until then, so a login event that arrives before the first load
     * reloads nothing.
     */
    private var webView: WebView? = null
    companion object {
        fun newInstance(type: String): StandardConfigWebFragment {
            val fragment = StandardConfigWebFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays empty if neither a default nor a config entry matches the type, in which case the
     * server address replacement is skipped.
     */
    private var urlPath: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun loadUrl(webView: WebView?) {
        this.webView = webView
        val type = arguments?.getString("type")
        val onlineConfigs = GStandardManager.getOnlineConfigs()
        when (type) {
            "Tab_Tax" -> {
                urlPath = GStandardConstantValue.ConfigPlatform.OnlineConfig.ONLINE_CONFIG_TAB_TAX_DEFAULT
            }
            "Tab_Service" -> {
                urlPath = GStandardConstantValue.ConfigPlatform.OnlineConfig.ONLINE_CONFIG_TAB_SERVICE_DEFAULT
            }
        }
        if (onlineConfigs != null) {
            for (onlineConfig in onlineConfigs) {
                // The loop never breaks, so when several entries share the type as key, the last
                // one wins.
                if (TextUtils.equals(type, onlineConfig.onlineParamKey)) {
                    urlPath = onlineConfig.onlineParamValue
                }
            }
        }
        if (!TextUtils.isEmpty(urlPath)) {
            GStandardManager.getConfig()?.configPlatform?.dynamicServerAddress?.apply {
                // Only the placeholder text returned by getSmgServerAddressKey is swapped for the
                // configured value, and a URL without it is left unchanged.
                urlPath = urlPath.replace(GStandardConstantValue.ConfigPlatform.getSmgServerAddressKey(),this.value)
            }
        }
        webView?.apply {
            val dynamicFuncLocation = PreferencesStandardManager.getInstance().dynamicFuncLocation
            // Without a stored function location, no client is set here, and the WebView keeps
            // whatever client it already has.
            if (dynamicFuncLocation!=null){
                webViewClient = FinishCallJsWebViewClient("funcLocation",JsonUtil.getJsonStringByGson(FuncLocationBean(dynamicFuncLocation.businessType,dynamicFuncLocation.targetDataID)))
            }
            loadUrl(GStandardParserTypeUtil.parserTgcPath(urlPath))
        }
    }

    @Subscriber
    fun handleEventFuncLocation(event: FuncLocationEvent){
        //因为默认init做了fragment预加载，可能当前初始化非当前显示的fragment
        if(!isVisible){
            return
        }
        val businessType = event.getBusinessType()
        val targetDataId = event.getTargetDataId()
        callJsFun("funcLocation", JsonUtil.getJsonStringByGson(FuncLocationBean(businessType,targetDataId)),null)
    }

    @Subscriber
    fun handleEventLogInOut(event: LogInOutEvent){
        //因为默认init做了fragment预加载，可能当前初始化非当前显示的fragment
        if(!isVisible){
            return
        }
        if (event.isLogin) {//内置web，登录前后都会走一次，不需要其他手动刷新
            webView?.loadUrl(GStandardParserTypeUtil.parserTgcPath(urlPath))
        } else {//内置web,登录前后都会走一次，不需要其他手动刷新
            webView?.loadUrl(GStandardParserTypeUtil.parserTgcPath(urlPath))
        }
    }

}

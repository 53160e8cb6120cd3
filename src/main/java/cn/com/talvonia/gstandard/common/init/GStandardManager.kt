/*
 * Wires the app's shared modules together at startup and holds the state they share. `init` takes
 * a `GStandardBean` config, either given directly or parsed from an asset. It stores and persists
 * that config and fetches online parameters. It then registers the router, JS bridge,
 * dynamic-layout click and mapping interceptors, ad clicks, scan interceptors, web activity
 * classes and listeners, analytics and permissions, in that order. Privacy consent gates the X5
 * web core and analytics: setting `privacyPolicyState` to true persists it and runs those deferred
 * setups. Dynamic-layout clicks reach `dynamicClick`, which tries the global click rules, then
 * route mapping, then a second-level page, and finally opens the item's path as a web page.
 */
package cn.com.talvonia.gstandard.common.init

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.com.talvonia.dynamiclayout.DynamicEvent
import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.activity.web.WebX5StandardActivity
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.dynamic.mapping.DynamicMappingRouter
import cn.com.talvonia.gstandard.common.dynamic.mapping.DynamicMappingRouterDynamicMore
import cn.com.talvonia.gstandard.common.dynamic.mapping.DynamicMappingRouterFuncLocation
import cn.com.talvonia.gstandard.common.dynamic.mapping.DynamicMappingRouterLogout
import cn.com.talvonia.gstandard.common.dynamic.rule.DynamicLoginNeed
import cn.com.talvonia.gstandard.common.dynamic.rule.DynamicNavBarHidden
import cn.com.talvonia.gstandard.common.dynamic.rule.DynamicNeedNSR
import cn.com.talvonia.gstandard.common.dynamic.rule.DynamicTgc
import cn.com.talvonia.gstandard.common.dynamic.rule.DynamicTrace
import cn.com.talvonia.gstandard.common.init.bean.DebugToolPanelConfig
import cn.com.talvonia.gstandard.common.init.bean.EnvConfig
import cn.com.talvonia.gstandard.common.init.bean.GStandardBean
import cn.com.talvonia.gstandard.common.init.bean.GStandardBuildBean
import cn.com.talvonia.gstandard.common.init.bean.PrivacyPolicyBean
import cn.com.talvonia.gstandard.common.js.JSIOrientationChange
import cn.com.talvonia.gstandard.common.js.JSISMGSignedAgreement
import cn.com.talvonia.gstandard.common.js.JSIShowLoginView
import cn.com.talvonia.gstandard.common.js.JSIStatusViewBottomLayout
import cn.com.talvonia.gstandard.common.js.SMGImageUpload
import cn.com.talvonia.gstandard.common.js.SMGIntegratedFaceCert
import cn.com.talvonia.gstandard.common.net.GStandardNetMethods
import cn.com.talvonia.gstandard.common.preferences.PreferencesStandardManager
import cn.com.talvonia.gstandard.common.router.SMGDynamicRouterInterceptor
import cn.com.talvonia.gstandard.common.scan.ScanDefaultInterceptor
import cn.com.talvonia.gstandard.common.scan.ScanInvoiceInterceptor
import cn.com.talvonia.gstandard.common.scan.ScanOpenRouterInterceptor
import cn.com.talvonia.sichuan.common.scan.ScanSubmitInterceptor
import cn.com.talvonia.sichuan.common.scan.ScanSubmitNewInterceptor
import cn.com.talvonia.gstandard.common.scan.ScanUrlInterceptor
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil
import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil
import cn.com.talvonia.gstandard.common.utils.MyDefaultWebDoorCallback
import cn.com.talvonia.gstandard.fragment.privatepolicy.PrivacyPolicyDialog
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import cn.com.talvonia.smganalytics.umeng.bean.AnalyticsUMConfigBean
import cn.com.talvonia.smgoptimusprime.OptimusprimeKit
import cn.com.talvonia.smgoptimusprime.kit.changeenv.ChangeEnvConfigManager
import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean
import cn.com.talvonia.smgoptimusprime.kit.changeenv.interfac.ChangeEnvCallback
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.app.baseframework.net.NetRequest
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.PreferencesUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.web.WebEvent
import com.app.baseframework.web.js.JSIManager
import com.app.baseframework.web.x5web.X5WebEvent
import com.cn.talvonia.taxtemplatebase.activity.SecondDynamicLayoutActivity
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicClickManager
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicMappingManager
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.talvonia.advertis.AdvertisEvent
import com.talvonia.advertis.AdvertisUtil
import com.talvonia.advertis.bean.AdvertisTagBean
import com.talvonia.configlibrary.OnlineConfigBean
import com.talvonia.configlibrary.OnlineConfigUtils
import com.talvonia.permission.PermissionConfig
import com.talvonia.permission.SmgPermission
import com.talvonia.permission.callback.ApplyReasonCallBack
import com.tencent.smtt.sdk.QbSdk
import kotlin.properties.Delegates

/**
 * A Kotlin object, so every caller in the process shares one copy of these flags, configs and
 * listeners.
 */
object GStandardManager {
    /**
     * The build settings passed to `init`. Any caller can read them, but only `init` writes them.
     * The privacy observer and analytics setup read them with `!!`, so they must not be used
     * before `init`.
     */
    @JvmStatic
    var gStandardBuildBean: GStandardBuildBean? = null
        private set
    /**
     * Set by `init`. The `privacyPolicyState` observer dereferences it with `!!` when consent
     * turns true.
     */
    private var sApplication: Application? = null
    /**
     * Stays null until `setPrivatePolicyConfig` is called. While it is null, `showPrivatePolicy`
     * shows nothing and never invokes its callback.
     */
    private var sPrivacyPolicyBean: PrivacyPolicyBean? = null
    /**
     * The active configuration. `getConfig` falls back to the persisted copy while this is null.
     * `applyEnv` edits its addresses in place before re-running `config()`.
     */
    var gStandardBean: GStandardBean? = null

    var taxServiceNeedLogin = false

    /**
     * 是否是注销登录的数据请求
     */
    var isLoginOutRequest = false

    /**
     * 是否使用模块化小组的首页搜索过滤功能
     */
    var useModularFilterSearch = false

    /**
     * 用户隐私协议的状态
     */
    @JvmStatic
    var privacyPolicyState: Boolean by Delegates.observable(
        PreferencesUtil.getBoolean("key_privacy_policy"),
        onChange = { _, _, newValue ->
            PreferencesUtil.putBoolean("key_privacy_policy", newValue)
            //延迟初始化的一些方法，只有同意才初始化
            if (newValue) {
                // The observer fires on every assignment, even when true is assigned again, so X5
                // and analytics setup can run more than once. The initial value comes from the
                // stored preference without an assignment, so nothing runs here at startup. `init`
                // covers that case itself by checking the stored state.
                initX5(sApplication!!)
                // Analytics was already set up once by `init` with the consent flag at its
                // start-up value. This call repeats the setup with consent set to true.
                initAnalytics(newValue, sApplication!!, gStandardBuildBean!!)
            }
        })

    /**
     * 是否使用通用的动态布局点击拦截规则
     */
    var useGstandardDynamicClickRule = true

    /**
     * 点击某一个功能，是否将功能对应的TGC值添加到URL的参数中，默认情况下是true
     */
    var dynamicClickAppendTgc = true

    /**
     * These are plain vals rather than const, so Java callers reach them through getters on the
     * object instance.
     */
    val DYNAMIC_TAG_UN_LOGIN = "unlogin"

    val DYNAMIC_TAG_ENTERPRISE = "enterprise"

    val DYNAMIC_TAG_PERSONAL = "personal"


    /**
     * 设置隐私协议
     */
    @JvmStatic
    fun setPrivatePolicyConfig(privacyPolicyBean: PrivacyPolicyBean) {
        // Must be called before `showPrivatePolicy`, which otherwise does nothing.
        sPrivacyPolicyBean = privacyPolicyBean
    }

    /**
     * Same as the four-argument form with no default dynamic-layout asset, so `initDynamic` stores
     * null as the asset name.
     */
    fun init(
        application: Application,
        configAssetFileName: String,
        gStandardBuildBean: GStandardBuildBean
    ) {
        init(application, configAssetFileName, null, gStandardBuildBean)
    }

    /**
     * The asset must parse into a bean. If parsing yields null, the cast to the non-null
     * `GStandardBean` throws before any setup runs.
     */
    fun init(
        application: Application, configAssetFileName: String, defaultDynamicAssetFileName: String?,
        gStandardBuildBean: GStandardBuildBean
    ) {
        init(
            application,
            JsonUtil.getClazzByGson(
                JsonUtil.getJsonFile(application, configAssetFileName),
                GStandardBean::class.java
            ) as GStandardBean, defaultDynamicAssetFileName, gStandardBuildBean
        )
    }

    fun init(
        application: Application,
        gStandardBean: GStandardBean,
        gStandardBuildBean: GStandardBuildBean
    ) {
        init(application, gStandardBean, null, gStandardBuildBean)
    }

    /**
     * Main entry point; every other `init` overload ends here.
     */
    fun init(
        application: Application, gStandardBean: GStandardBean, defaultDynamicAssetFileName: String?,
        gStandardBuildBean: GStandardBuildBean
    ) {
        // The application and build bean are stored first, because later steps and the privacy
        // observer read them.
        this.sApplication = application
        GStandardManager.gStandardBuildBean = gStandardBuildBean
        // Runs before `initWeb`, which reads `getConfig().router.web` to choose the web activity
        // class.
        config(gStandardBean)
        //路由
        initRouter(application, gStandardBuildBean)
        //js
        addJSInterceptor()

        // Set this flag to false before `init` to skip the shared click rules. Changing it
        // afterwards has no effect, since the interceptors are only added here.
        if (useGstandardDynamicClickRule) {
            addDynamicClickInterceptor()
        }

        // Route-mapping interceptors are always added, whatever the click-rule flag says.
        addDynamicMappingInterceptor()
        //动态布局
        initDynamic(defaultDynamicAssetFileName)
        //广告
        initAdvertClick()
        //二维码扫描
        initScan()
        //webview
        initWeb(application)
        //埋点
        initAnalytics(privacyPolicyState, application, gStandardBuildBean)
        //权限
        SmgPermission.init(
            PermissionConfig().setApplyReasonCallBack(createApplyReasonCallBack())
                .setShowTip(true)
        )
    }

    /**
     * Each call creates a new `ApplyReasonCallBackImpl` instance.
     */
    private fun createApplyReasonCallBack(): ApplyReasonCallBack {
        return ApplyReasonCallBackImpl()
    }

    /**
     * 弹出隐私协议窗口，如果同意隐私协议，则开始初始化一些内容
     */
    @JvmStatic
    fun showPrivatePolicy(activity: FragmentActivity, checkPrivacyPolicyCallBack: CheckPrivacyPolicyCallBack) {
        // With no privacy bean set, no dialog appears and the callback is never called. The caller
        // is left waiting unless it handles that case itself.
        if(sPrivacyPolicyBean != null) {
            PrivacyPolicyDialog.show(activity, sPrivacyPolicyBean!!, View.OnClickListener {
                // The assignment persists consent and runs the X5 and analytics setups before the
                // caller's callback, so the callback already sees them set up.
                privacyPolicyState = true
                checkPrivacyPolicyCallBack.callBack()
            }, PrivacyPolicyCancelListener)
        }
    }

    /**
     * Replaces any listener set earlier; only one is kept.
     */
    fun setSearchInterceptListener(listener: SearchInterceptListener) {
        GStandardManager.searchInterceptListener = listener
    }

    /**
     * Stays null until `setSearchInterceptListener` is called.
     */
    internal var searchInterceptListener: SearchInterceptListener? = null

    /**
     * The cast here allows null. A failed parse therefore clears `gStandardBean` and skips
     * persistence, leaving `getConfig` on the stored copy.
     */
    fun config(context: Context, assetFileName: String) {
        config(
            JsonUtil.getClazzByGson(
                JsonUtil.getJsonFile(context, assetFileName),
                GStandardBean::class.java
            ) as GStandardBean?
        )

    }

    /**
     * 处理其它小组默认项目化配置
     */
    fun config(gStandardBean: GStandardBean?) {
        // Replaces the active config, even with null, and then persists it and fetches online
        // parameters.
        GStandardManager.gStandardBean = gStandardBean
        config()
    }

    /**
     * 获取配置文件
     */
    fun getConfig(): GStandardBean? {
        // Prefers the in-memory config and otherwise uses the copy persisted by an earlier
        // `config()` call, which may also be null.
        return gStandardBean
            ?: PreferencesStandardManager.getInstance().gStandardConfig
    }


    /**
     * Does nothing while `gStandardBean` is null. Otherwise it saves the bean to preferences and
     * starts an online-parameter fetch.
     */
    fun config() {
        gStandardBean?.apply {
            PreferencesStandardManager.getInstance()
                .setGStandardConfig(this)
            // Runs on every `config()` call, which includes each environment switch made through
            // `applyEnv`.
            initOnlineConfigs(GStandardConstantValue.ConfigPlatform.CONFIG_ONLINEPARAMS_KEY)

        }
    }



    /**
     * 获取网络请求
     */
    fun dynamicNetRequest(dynamicTag: String): NetRequest {
        // Builds the layout request for a single tag, using the net methods' own default tag type.
        return GStandardNetMethods.dynamicLayoutNetRequest(dynamicTag)
    }

    /**
     * 获取网络请求
     */
    fun dynamicNetRequest(dynamicTagType: String, dynamicTag: String): NetRequest {
        // Builds a layout request with an explicit tag type, unlike the one-argument form.
        return GStandardNetMethods.dynamicLayoutNetRequest(dynamicTagType, dynamicTag)
    }

    /**
     * 请求精彩功能的动态布局数据
     */
    fun checkViewUpdate(context: Context) {
        // Requests layout data for the current user type and passes no result listener.
        checkViewUpdate(context, null)
    }

    /**
     * Takes its tag from `GStandardUserTypeUtil.currentDynamicTag`, so the data requested follows
     * whichever user type is current at call time.
     */
    fun checkViewUpdate(context: Context, iNetResultListener: INetResultListener?) {
        checkViewUpdate(
            context,
            GStandardUserTypeUtil.currentDynamicTag,
            iNetResultListener
        )
    }

    /**
     * 请求精彩功能的动态布局数据
     */
    fun checkViewUpdate(
        context: Context,
        dynamicLoginTypeTag: String,
        iNetResultListener: INetResultListener?
    ) {
        // Builds the request with the single-tag form of `dynamicNetRequest` and hands it to
        // `DynamicUtil` together with the optional listener.
        DynamicUtil.checkViewUpdate(
            dynamicNetRequest(dynamicLoginTypeTag),
            iNetResultListener
        )
    }

    /**
     * Uses "loginType" as the tag type. For example, ("personal") becomes a tag with code
     * "loginType" and values ["personal"].
     */
    fun updateBannerData(context: Context, dynamicTag: String) {
        updateBannerData(context, "loginType", dynamicTag)
    }

    fun updateBannerData(
        context: Context, dynamicTagType: String,
        dynamicTag: String
    ) {
        // Exactly one tag bean is built, holding a one-element value list with the given tag.
        val tagBeans: MutableList<AdvertisTagBean> = ArrayList()
        val tagBean: AdvertisTagBean
        var tagValues: MutableList<String> = ArrayList()
        tagValues.add(dynamicTag)
        tagBean = AdvertisTagBean()
        tagBean.tagCode = dynamicTagType
        tagBean.tagValues = tagValues
        tagBeans.add(tagBean)
        // The method URL is the context URL followed by the banner path. The request is started
        // immediately with the given context.
        AdvertisUtil.setAppID(GStandardConstantValue.ConfigPlatform.getSmgAppId())
            .setTagBeans(tagBeans)
            .setBaseUrl(GStandardConstantValue.EnvironmUrl.getSmgSimpleBaseUrl())
            .setMethodUrl(GStandardConstantValue.EnvironmUrl.getSmgContextUrl() + GStandardConstantValue.EnvironmUrl.getMethodUrlBanner())
            .checkViewUpdate(context, AdvertisUtil.getNetRequest())
    }


    /**
     * 初始化线上配置.
     */
    private fun initOnlineConfigs(key: String) {
        // Sets up a fresh fetcher on each call, using the given key and the config-platform app
        // ID. Its method URL joins the context URL and the online-params path.
        OnlineConfigUtils()
            .setAppID(GStandardConstantValue.ConfigPlatform.getSmgAppId())
            .setKey(key)
            .setAES_SECRET_KEY("YOUR_AES_SECRET_KEY")
            .setBaseUrl(GStandardConstantValue.EnvironmUrl.getSmgSimpleBaseUrl())
            .setMethodUrl(GStandardConstantValue.EnvironmUrl.getSmgContextUrl() + GStandardConstantValue.EnvironmUrl.getMethodUrlOnlineParams())
            .getConfig()
    }

    /**
     * get 获取线上配置
     */
    fun getOnlineConfigs(): List<OnlineConfigBean>? {
        // Reads the persisted online parameters. The result can be null when nothing has been
        // stored.
        return PreferencesStandardManager.getInstance().onlineConfigs
    }

    /**
     * 获取线上配置key对应的值
     */
    fun getOnlineConfigByKey(key: String): String {
        // Returns the first entry whose key matches and whose value is non-empty. For example,
        // with [{a,""},{a,"1"}], the key "a" gives "1".
        val onlineConfigs = getOnlineConfigs()
        if (onlineConfigs != null) {
            for (onlineConfig in onlineConfigs) {
                if (TextUtils.equals(key, onlineConfig.onlineParamKey)
                    && !TextUtils.isEmpty(onlineConfig.onlineParamValue)
                ) {
                    return onlineConfig.onlineParamValue
                }
            }
        }
        // A null list, no match and only empty values all return "", so callers cannot tell a
        // missing key from an empty one.
        return ""
    }


    /**
     * 处理JS扩展方法，就是将所有JS扩展拦截器添加到[JSIManager]
     */
    fun addJSInterceptor() {
        //刷脸
        JSIManager.getInstance().addInterceptor(SMGIntegratedFaceCert())
        //底部导航
        JSIManager.getInstance().addInterceptor(JSIStatusViewBottomLayout())
        //登录
        JSIManager.getInstance().addInterceptor(JSIShowLoginView())
        //电子签约
        JSIManager.getInstance().addInterceptor(JSISMGSignedAgreement())
        //横竖屏
        JSIManager.getInstance().addInterceptor(JSIOrientationChange())
        //图片上传
        JSIManager.getInstance().addInterceptor(SMGImageUpload())
    }

    /**
     * 设置默认动态配置在 asset 目录下的文件名
     * [assetFileName] ：要获取的保存的动态配置在 asset 目录下的文件名
     */
    fun setDefaultDynamicData(assetFileName: String?) {
        // Stores the name as given, null included. `initDynamic` calls this on every `init`.
        PreferencesStandardManager.getInstance().defaultDynamicData = assetFileName
    }

    /**
     * 上次设置的动态配置在 asset 目录下的文件名
     */
    fun getDefaultDynamicDataAssetFileName(): String {
        // Returns whatever `setDefaultDynamicData` last stored.
        return PreferencesStandardManager.getInstance().defaultDynamicData
    }

    /**
     * 给框架添加通用的点击事件处理器，根据业务比较通用
     * 例如：如果需要登录，没有登录，而进行的处理
     */
    fun addDynamicClickInterceptor() {
        // Each rule is added to the shared `DynamicClickManager`, which `dynamicClick` consults
        // first; any rule returning true ends the click there. Each rule gets the integer argument
        // written here, unchanged.
        DynamicClickManager.getInstance()
            .addInterceptor(DynamicTrace(1))

        DynamicClickManager.getInstance()
            .addInterceptor(DynamicLoginNeed(1073741822))

        DynamicClickManager.getInstance()
            .addInterceptor(DynamicNavBarHidden(2147483644))


        DynamicClickManager.getInstance()
            .addInterceptor(DynamicNeedNSR(1073741824))


        DynamicClickManager.getInstance()
            .addInterceptor(DynamicTgc(1073741825))
    }

    /**
     * 添加动态布局的路由映射拦截器
     *
     * @see [DynamicMappingRouter]
     */
    fun addDynamicMappingInterceptor() {
        // These mapping interceptors are checked in `dynamicClick` only when no click rule has
        // handled the item. `DynamicMappingRouter` is added last.
        DynamicMappingManager.getInstance()
            .addInterceptor(DynamicMappingRouterFuncLocation())
        DynamicMappingManager.getInstance()
            .addInterceptor(DynamicMappingRouterLogout())
        DynamicMappingManager.getInstance()
            .addInterceptor(DynamicMappingRouterDynamicMore())
        DynamicMappingManager.getInstance()
            .addInterceptor(
                DynamicMappingRouter()
            )
    }

    /**
     * 初始化动态布局
     */
    fun initDynamic(assetFileName: String?) {
        // Overwrites the stored asset name on every `init`, so an `init` call without a name
        // clears any earlier one.
        setDefaultDynamicData(assetFileName)

        // Sets the icon and title, "添加常用", of the "more" tile in the dynamic grid.
        DynamicConstantValue.moreIconId = R.drawable.dynamic_icon_more_standard//提供更多的icon
        DynamicConstantValue.moreItemTitle = "添加常用"//提供更多的title

        //重写默认的GridView布局
        DynamicEvent.getInstance().setGridViewResId(R.layout.nine_grid_line_standard)
        //重写默认的GridView的Item布局
        DynamicEvent.getInstance().setGridItemViewResId(R.layout.item_default_grid_section_standard)
        //重写默认的ListView的Item布局
        DynamicEvent.getInstance().setListItemViewResId(R.layout.item_default_list_section_standard)

        //点击事件处理器
        DynamicEvent.getInstance().setDynamicClickListener(DynamicClickListener)


    }

    /**
     * 动态部分的点击事件处理器
     */
    fun dynamicClick(context: Context, layoutContentBean: DynamicLayoutContentBean): Boolean {
        // Cleared so that the path choice at the end uses `path`, unless something sets
        // `visitPath` again during the interceptor calls below.
        layoutContentBean.visitPath = ""
        // When no layout list has been cached, the click is reported as unhandled without running
        // any interceptor.
        val layoutJson = PreferencesUtil.getString("dynamic_layout_list") ?: return false
        // The cached JSON is treated as a list of `DynamicLayoutBean`. Its layouts are searched
        // below for the clicked item.
        val layoutDatas = JsonUtil.getClazzByGson(layoutJson, DynamicLayoutBean::class.java) as List<DynamicLayoutBean>

        // The path is rewritten to its real web URL before any interceptor or the fallback sees
        // it.
        layoutContentBean.path = GStandardRouterUtil.getRealWebUrl(layoutContentBean.path)

        //处理全局统一的点击规则
        if (DynamicClickManager.getInstance()
                .onAction(context, layoutContentBean)
        ) {
            // A global rule, such as login or trace handling, consumed the click.
            return true
        }

        //处理 路由事件
        if (DynamicMappingManager.getInstance()
                .onAction(context, layoutContentBean)
        ) {
            // A route mapping consumed the click.
            return true
        }


        //如果二级页面信息不为空，则直接到二级页面
        var secondPageData: List<DynamicLayoutContentBean>?
        for (i in 0 until layoutDatas.size) {
            // An item without second-page data stops the search on the first pass, so control
            // falls through to the path handling.
            secondPageData = layoutContentBean.secondPageData
            if (secondPageData == null || secondPageData.size <= 0) {
                break
            }
            // Scans every layout's items for the clicked item's ID. The first match opens the
            // second-level page, which is given the serialized sub-items, the item name and that
            // layout's type and row count.
            for (j in 0 until layoutDatas[i].items.size) {
                if (layoutDatas[i].items[j].itemID == layoutContentBean.itemID) {
                    val bundle = Bundle()
                    bundle.putString(
                        "secondGridSecondData",
                        JsonUtil.getJsonStringByGson(layoutContentBean.secondPageData)
                    )
                    bundle.putString("secondGridTitle", layoutContentBean.itemName)
                    bundle.putInt(
                        "secondGridLayoutType",
                        layoutDatas[i].layoutType
                    )
                    bundle.putString(
                        "secondGridNumberInRow",
                        layoutDatas[i].numberInRow
                    )

                    // Here the context must be an Activity, or the cast on the next line throws.
                    val intent = Intent(context, SecondDynamicLayoutActivity::class.java)
                    intent.putExtras(bundle)
                    (context as Activity).startActivity(intent)
                    return true
                }
            }
        }


        // An interceptor-set `visitPath` wins. Otherwise the rewritten `path` is used.
        val path =
            if (StringUtil.isEmpty(layoutContentBean.visitPath)) layoutContentBean.path else layoutContentBean.visitPath
        if (!StringUtil.isBlank(path)) {

            if (path.contains("http")) {
                GStandardRouterUtil.openRouter(context, layoutContentBean.itemName, path, false)
            } else if (path.contains("htm")) {
                GStandardRouterUtil.openRouter(
                    context,
                    layoutContentBean.itemName,
                    "file:///android_asset/" + path,
                    false
                )
            }


            // Any non-blank path counts as handled, even one that contains neither "http" nor
            // "htm" and so opens nothing.
            return true
        }

        // Only a blank path, with no interceptor and no second-level match, reports the click as
        // unhandled.
        return false

    }

    /**
     * 初始化广告点击事件
     */
    fun initAdvertClick() {
        // Installs a new `AdvertClickListener` as the single ad click handler, replacing any
        // previous one.
        AdvertisEvent.getInstance().setAdvertisClickListener(AdvertClickListener())
    }

    /**
     * 初始化扫描
     */
    fun initScan() {
        // The scan interceptors are registered in this order, with `ScanDefaultInterceptor` added
        // last.
        ScanResultManager.getInstance().addInterceptor(ScanInvoiceInterceptor())
        ScanResultManager.getInstance().addInterceptor(ScanSubmitInterceptor())
        ScanResultManager.getInstance().addInterceptor(ScanSubmitNewInterceptor())
        ScanResultManager.getInstance().addInterceptor(ScanOpenRouterInterceptor())
        ScanResultManager.getInstance().addInterceptor(ScanUrlInterceptor())
        ScanResultManager.getInstance().addInterceptor(ScanDefaultInterceptor())
    }


    fun initWeb(application: Application) {
        // An empty `router.web` selects `WebX5StandardActivity`. Otherwise the route is resolved
        // through ARouter; a null result skips setting the web class for both web types.
        val webClass = if (getConfig()?.router?.web.isNullOrEmpty()) {
            WebX5StandardActivity::class.java
        } else {
            getRouterClass(getConfig()?.router?.web!!)
        }
        webClass?.apply {
            //普通WebView
            WebEvent.getInstance().setWebClass(this)
            //X5WebView
            X5WebEvent.getInstance().setWebClass(this)
        }

        //普通WebView显示 标题栏 和 隐藏标题栏 时的 UI改变监听器
        WebEvent.getInstance().setTitleBarDisplayListener(WebTitleBarDisplayListener(application))
        //X5WebView显示 标题栏 和 隐藏标题栏 时的 UI改变监听器
        X5WebEvent.getInstance()
            .setTitleBarDisplayListener(X5WebTitleBarDisplayListener(application))

        //普通WebView路由请求交给HandleRequestTypeListener处理
        WebEvent.getInstance().setHandleRequestTypeListener(HandleRequestTypeListener)
        //X5WebView请求交给HandleX5RequestTypeListener处理
        X5WebEvent.getInstance().setHandleRequestTypeListener(HandleX5RequestTypeListener)

        //只有同意协议才初始化X5
        if (privacyPolicyState) {
            // Without stored consent, X5 waits until `privacyPolicyState` is set to true.
            initX5(application)
        }


    }

    /**
     * Styles a web title bar: back and close icons, a visible close button, the primary background
     * colour and white title text.
     */
    internal fun setWebViewTitle(
        parent: View,
        backBtn: TextView,
        closeBtn: TextView,
        application: Application,
        titleText: TextView
    ) {
        val backDrawable =
            parent.context.resources.getDrawable(R.drawable.ic_back_standard)
        // `setCompoundDrawables` draws nothing without bounds, so each icon is given its minimum
        // size as bounds.
        backDrawable.setBounds(
            0,
            0,
            backDrawable.minimumWidth,
            backDrawable.minimumHeight
        )
        backBtn.setCompoundDrawables(backDrawable, null, null, null)

        // 关闭WebViewActivity
        val closeDrawable = parent.context.resources
            .getDrawable(R.drawable.ic_close_standard)
        closeDrawable.setBounds(
            0,
            0,
            closeDrawable.minimumWidth,
            closeDrawable.minimumHeight
        )
        closeBtn.setCompoundDrawables(closeDrawable, null, null, null)
        // The close button is forced visible on every call.
        closeBtn.visibility = View.VISIBLE


        parent.setBackgroundColor(application.resources.getColor(R.color.colorPrimaryStandard))
        titleText.setTextColor(
            application.resources.getColor(R.color.white)
        )
    }

    /**
     * 获取ARouter注入到Activity的类
     */
    private fun getRouterClass(router: String): Class<out Activity?>? {
        // Builds a postcard from the route string and lets `LogisticsCenter.completion` fill in
        // its destination class.
        try {
            val postcard = ARouter.getInstance().build(Uri.parse(router))
            LogisticsCenter.completion(postcard)
            return postcard.destination as Class<out Activity?>
        } catch (e: Exception) {
            // Any failure, such as an unregistered route, is printed and ends in a null return,
            // which `initWeb` treats as "leave the web class unset".
            e.printStackTrace()
        }
        return null
    }

    /**
     * 初始化X5内核
     */
    private fun initX5(application: Application) {
        // Initializes the X5 environment with a new `X5PreInitCallback`. It is called both from
        // `initWeb` and from the consent observer.
        QbSdk.initX5Environment(application, X5PreInitCallback())
    }


    /**
     * 初始化友盟统计
     * [argAgreedPrivatePolicy] 用户是否已同意隐私协议
     */
    private fun initAnalytics(
        argAgreedPrivatePolicy: Boolean,
        application: Application,
        gStandardBuildBean: GStandardBuildBean
    ) {
        // Release builds use the release key. Other builds use the beta key and also enable
        // analytics logging.
        if (gStandardBuildBean.isRelease) {
            val analyticsUMConfigBean = AnalyticsUMConfigBean(
                gStandardBuildBean.analyticsUmengKeyRelease,
                SMGAnalyticsManager.PAGE_MODE_MANUAL
            )

            // The consent flag is passed through. At startup this may be false, and the setup is
            // called again with true once consent is given.
            SMGAnalyticsManager.initAnalytics(
                argAgreedPrivatePolicy,
                application,
                "Talvonia",
                false,
                SMGAnalyticsManager.ANALYTICS_TYPE_UM,
                analyticsUMConfigBean,
                null
            )

        } else {
            val analyticsUMConfigBean = AnalyticsUMConfigBean(
                gStandardBuildBean.analyticsUmengKeyBeta,
                SMGAnalyticsManager.PAGE_MODE_MANUAL
            )
            SMGAnalyticsManager.initAnalytics(
                argAgreedPrivatePolicy,
                application,
                "Talvonia",
                false,
                SMGAnalyticsManager.ANALYTICS_TYPE_UM,
                analyticsUMConfigBean,
                null
            )
            SMGAnalyticsManager.setLogEnable()
        }
    }

    /**
     * 初始化路由
     */
    fun initRouter(application: Application, gStandardBuildBean: GStandardBuildBean) {
        // The router is registered with debug mode turned on exactly when the build is not a
        // release.
        SMGRouterBox.instance.register(!gStandardBuildBean.isRelease, application)
        addRouter()
    }


    /**
     * 添加路由
     */
    fun addRouter() {
        // Adds the dynamic router interceptor with the integer argument given here.
        SMGRouterBox.instance
            .addInterceptor(SMGDynamicRouterInterceptor(10003))
    }

    /**
     * 初始化调试工具包
     */
    @JvmStatic
    fun initDebugTool(config: DebugToolPanelConfig){
        // Installs the debug toolkit and its web-door callback on every call, whether or not an
        // environment config is present.
        OptimusprimeKit.install(config.app)
        //设置WEB万能门的回调
        OptimusprimeKit.setWebDoorCallback(MyDefaultWebDoorCallback())
        val envConfig = config.envConfig
        // Environment switching is wired only when an environment config exists and passes
        // `checkParam`.
        if (envConfig != null && envConfig.checkParam()) {
            ChangeEnvConfigManager.initConfig(envConfig.configBeanKeys, envConfig.data, envConfig.envType)
            // The current environment's addresses apply from the start, not only after a switch.
            applyEnv(ChangeEnvConfigManager.getCurrentEnvItem())
            val appCallback = config.onChangeEnvCallback
            // A switched environment's addresses become the config's base URLs before the app's
            // callback runs.
            ChangeEnvConfigManager.setChangeEnvCallback(object : ChangeEnvCallback {
                override fun onChangeEnv(changeEnvItem: EnvConfigBean): Boolean {
                    applyEnv(changeEnvItem)
                    // The app's own callback decides the return value, which is false when the app
                    // supplied none.
                    return appCallback?.onChangeEnv(changeEnvItem) ?: false
                }

                override fun onResetEnv(changeEnvItem: EnvConfigBean): Boolean {
                    applyEnv(changeEnvItem)
                    // A reset applies the returned environment's addresses in the same way as a
                    // switch.
                    return appCallback?.onResetEnv(changeEnvItem) ?: false
                }
            })
        }
    }

    /**
     * Copies one environment's addresses into the active config and then re-runs `config()`, which
     * persists the bean and refetches online parameters. It does nothing while `gStandardBean` is
     * null.
     */
    private fun applyEnv(envItem: EnvConfigBean) {
        gStandardBean?.apply {
            // The base address updates both the environment base URL and the dynamic server
            // address, so the two stay the same. A missing key leaves both unchanged.
            envItem.value[EnvConfig.BASE_ADDRESS]?.let { environment.baseUrl = it; configPlatform.dynamicServerAddress.value = it }
            // Sets the config-platform base URL only when the environment provides that key.
            envItem.value[EnvConfig.CONFIG_PLATFORM_ADDRESS]?.let { configPlatform.baseUrl = it }
            config()
        }
    }

}

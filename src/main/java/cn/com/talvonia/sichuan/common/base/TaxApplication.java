/*
 * Sets up the app process. onCreate registers the app's scan interceptors, dynamic-layout mappings
 * and click rules, JS extensions and routes, then loads the asset configuration into
 * GStandardManager. After that it sets the account bean types and starts the certification SDK and
 * the map. The base address from the loaded configuration, optionally replaced through a system
 * property, feeds the login module, NetMethods and the privacy-policy links. The instance, reached
 * through getInstance, also keeps the last WeChat callback and the recorded appid for
 * sendToWeChat, and counts live MainActivity instances through a lifecycle callback to answer
 * isColdBoot.
 */
package cn.com.talvonia.sichuan.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBean;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBuildBean;
import cn.com.talvonia.gstandard.common.init.bean.PrivacyPolicyBean;
import cn.com.talvonia.sclogin.common.init.SCLoginManager;
import cn.com.talvonia.sichuan.BuildConfig;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.link.DeepLinkAsynHandleActivity;
import cn.com.talvonia.sichuan.activity.link.DeepLinkManager;
import cn.com.talvonia.sichuan.activity.main.MainActivity;
import cn.com.talvonia.sichuan.common.dynamic.mapping.DynamicMappingMyBrowser;
import cn.com.talvonia.sichuan.common.dynamic.mapping.DynamicMappingNBTaxService;
import cn.com.talvonia.sichuan.common.dynamic.mapping.DynamicMappingPictureUpload;
import cn.com.talvonia.sichuan.common.dynamic.mapping.DynamicMappingPromptScan;
import cn.com.talvonia.sichuan.common.dynamic.mapping.DynamicMappingRegisterName;
import cn.com.talvonia.sichuan.common.dynamic.mapping.DynamicMappingRegisterNoName;
import cn.com.talvonia.sichuan.common.dynamic.mapping.DynamicMappingSearchScan;
import cn.com.talvonia.sichuan.common.dynamic.mapping.DynamicMappingTestCertifyH5;
import cn.com.talvonia.sichuan.common.dynamic.mapping.DynamicMappingTestCertifyJS;
import cn.com.talvonia.sichuan.common.dynamic.mapping.DynamicMappingTestTakeIDCardJS;
import cn.com.talvonia.sichuan.common.dynamic.rule.DynamicEnterpriseDataSource;
import cn.com.talvonia.sichuan.common.dynamic.rule.DynamicTrace;
import cn.com.talvonia.sichuan.common.js.JSIAttachedInfo;
import cn.com.talvonia.sichuan.common.js.JSIAttachedInfoNew;
import cn.com.talvonia.sichuan.common.js.JSIDeclareTaxType;
import cn.com.talvonia.sichuan.common.js.JSILocation;
import cn.com.talvonia.sichuan.common.js.JSINativeNBOpenYunpayCertificationInAPP;
import cn.com.talvonia.sichuan.common.js.JSINativeOpenAlipayCertificationInAPP;
import cn.com.talvonia.sichuan.common.js.JSINativeOpenAlipayCertificationInAPPYW;
import cn.com.talvonia.sichuan.common.js.JSINativeOpenMutlScan;
import cn.com.talvonia.sichuan.common.js.JSINativeSignature;
import cn.com.talvonia.sichuan.common.js.JSISMGAliFaceCert;
import cn.com.talvonia.sichuan.common.js.JSISMGAppScheme;
import cn.com.talvonia.sichuan.common.js.JSISMGCommonFaceCert;
import cn.com.talvonia.sichuan.common.js.JSISMGTaxUserDataType;
import cn.com.talvonia.sichuan.common.js.JSISMGWeChatFaceCert;
import cn.com.talvonia.sichuan.common.js.JSIScanQRCode;
import cn.com.talvonia.sichuan.common.js.JSIStartAuth;
import cn.com.talvonia.sichuan.common.js.JSITakeIDCard;
import cn.com.talvonia.sichuan.common.js.JSIUnionPay;
import cn.com.talvonia.sichuan.common.js.JsInterfaceBackToHome;
import cn.com.talvonia.sichuan.common.js.JsInterfaceXJNativeShareInfo;
import cn.com.talvonia.sichuan.common.net.NetMethods;
import cn.com.talvonia.sichuan.common.router.DynamicRouterInterceptor;
import cn.com.talvonia.sichuan.common.scan.SCANDWInterceptor;
import cn.com.talvonia.sichuan.common.scan.ScanCarTaxInterceptor;
import cn.com.talvonia.sichuan.common.scan.ScanCarTaxTestInterceptor;
import cn.com.talvonia.sichuan.common.scan.ScanComplexInterceptor;
import cn.com.talvonia.sichuan.common.scan.ScanDocumentInterceptor;
import cn.com.talvonia.sichuan.common.scan.ScanKXInterceptor;
import cn.com.talvonia.sichuan.common.scan.ScanLoginCodeInterceptor;
import cn.com.talvonia.sichuan.common.scan.ScanLoginFPDLInterceptor;
import cn.com.talvonia.sichuan.common.scan.ScanLoginInterceptor;
import cn.com.talvonia.sichuan.common.scan.ScanPayTaxInterceptor;
import cn.com.talvonia.sichuan.common.scan.ScanSignatureInterceptor;
import cn.com.talvonia.sichuan.common.user.bean.CompanyBean;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;
import cn.com.talvonia.sichuan.wxapi.WXCallBack;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;
import cn.com.talvonia.smgmap.SMGMap;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.js.JSIManager;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseApplication;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicClickManager;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicMappingManager;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Objects;

/**
 * 四川税务 APP 的 Application：用 {@link GStandardManager} 加载配置文件（assets/SiChuanTaxSMG.json）
 * 与默认动态布局（assets/SiChuanTaxDynamicData.json），并注册本 APP 自己的 JS 扩展、扫码拦截器、
 * 动态布局映射与规则、路由拦截器。
 */
public class TaxApplication extends AppBaseApplication {

    /**
     * 配置文件中的服务地址可由设置 sichuan.server.url 改为本机的其它地址
     */
    private static final String KEY_SERVER_URL = "sichuan.server.url";
    /**
     * Asset file that initGStandard parses into the GStandardBean configuration.
     */
    private static final String CONFIG_ASSET = "SiChuanTaxSMG.json";
    /**
     * Asset name handed to GStandardManager.init as the default dynamic layout.
     */
    private static final String DYNAMIC_ASSET = "SiChuanTaxDynamicData.json";
    /**
     * Appid that sendToWeChat uses whenever no service appid has been recorded.
     */
    private static final String WECHAT_APP_ID = "WX_APP_ID_PLACEHOLDER";

    /**
     * Callback of the most recent sendToWeChat call; each call replaces it, and getWxCallBack
     * hands it out.
     */
    private WXCallBack wxCallBack;
    private String weChatServiceType;
    /**
     * Set by tempCurrentWeChatServiceAppid; while non-empty it takes precedence over
     * WECHAT_APP_ID.
     */
    private String weChatServiceAppid;
    /**
     * 存活的首页个数，为 0 时（首页尚未打开或已全部关闭）为冷启动
     */
    private int mainPageCount;

    /**
     * Casts the framework's static application field, so it works only after the application has
     * been created and only when that field holds this class.
     */
    public static TaxApplication getInstance() {
        return (TaxApplication) app;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 本 APP 的扩展先于 GStandardManager.init 注册：扫码与动态映射按注册顺序匹配，
        // 而框架的 ScanDefaultInterceptor 接受任何扫码结果，DynamicMappingRouter 接受任何 smg 路径
        initScan();
        initDynamic();
        initWeb();
        initRouter();
        initGStandard();

        // Registers the app's account and company bean classes with UserManager;
        // SsoLoginInfoRunnable later checks that the account is a UserCommonBean before updating
        // it.
        UserManager.getInstance().setDefaultAccoutBean(UserCommonBean.class);
        UserManager.getInstance().setDefaultCompamyBean(CompanyBean.class);

        CredibleAuthSDK.getInstance().init(this);
        CredibleAuthSDK.getInstance().registerApp("YOUR_ENCRYPT_KEY", "YOUR_SIGN_KEY", "sichuan");
        SMGMap.INSTANCE.init(this);

        // Registered during Application.onCreate, which runs before any activity of the process is
        // created, so mainPageCount counts from the very first MainActivity.
        registerActivityLifecycleCallbacks(new MainPageCounter());
    }

    /**
     * Parses the config asset and optionally redirects its addresses. It then passes the resulting
     * base address to the login module, NetMethods and the privacy links before
     * GStandardManager.init receives the config.
     */
    private void initGStandard() {
        GStandardBean config = (GStandardBean) JsonUtil.getClazzByGson(
                JsonUtil.getJsonFile(this, CONFIG_ASSET), GStandardBean.class);
        // When the property is unset or empty, the asset's addresses stay untouched; otherwise the
        // environment, config-platform and dynamic-server addresses all take that same value.
        String serverUrl = System.getProperty(KEY_SERVER_URL);
        if (!TextUtils.isEmpty(serverUrl)) {
            config.getEnvironment().setBaseUrl(serverUrl);
            config.getConfigPlatform().setBaseUrl(serverUrl);
            config.getConfigPlatform().getDynamicServerAddress().setValue(serverUrl);
        }

        // Read after the override so everything below follows it; for a base address B, the
        // agreement link becomes B + "/wszx-web/appWeb/agreement/yhfwxy.html".
        String baseUrl = config.getEnvironment().getBaseUrl();
        // 登录模块（sclogin）的请求同样发往本 APP 的业务服务
        SCLoginManager.INSTANCE.init(baseUrl, SCLoginManager.INSTANCE.getLoginWebContextUrl());
        // 消息等 8080 服务的地址：启动页的在线参数可再改写
        NetMethods.PUBLIC_NET_ADDRESS_8080 = baseUrl;
        // The policy text comes from a string resource; each highlight string below is paired with
        // its link under the base address.
        PrivacyPolicyBean privacyPolicy = new PrivacyPolicyBean(getString(
                R.string.sichuan_privacy_policy));
        privacyPolicy.setUserAgreementHighLightStr("《用户服务协议》");
        privacyPolicy.setUserAgreementHighLightUrl(baseUrl + "/wszx-web/appWeb/agreement/yhfwxy.html");
        privacyPolicy.setPrivacyPolicyHighLightStr("《隐私政策》");
        privacyPolicy.setPrivacyPolicyHighLightUrl(baseUrl + "/wszx-web/appWeb/agreement/yszc.html");
        GStandardManager.setPrivatePolicyConfig(privacyPolicy);
        // 退出登录时请求服务端清除会话（/login-web/api/session/login/clear）
        GStandardManager.INSTANCE.setLoginOutRequest(true);

        // Called last, so the privacy and logout settings above are already in place; the third
        // GStandardBuildBean argument is true only in non-debug builds.
        GStandardManager.INSTANCE.init(this, config, DYNAMIC_ASSET,
                new GStandardBuildBean("", "", !BuildConfig.DEBUG, SMGAnalyticsManager.INSTANCE.getANALYTICS_TYPE_UM()));
    }

    /**
     * 扫码结果拦截器
     */
    private void initScan() {
        // The order below is the match order among the app's own scan interceptors:
        // ScanKXInterceptor is tried first and ScanPayTaxInterceptor last.
        ScanResultManager scan = ScanResultManager.getInstance();
        scan.addInterceptor(new ScanKXInterceptor());
        scan.addInterceptor(new ScanLoginInterceptor());
        scan.addInterceptor(new ScanLoginCodeInterceptor());
        scan.addInterceptor(new ScanLoginFPDLInterceptor());
        // SCAR& 两者都接受，先注册的扫码车购税（CarTaxActivity）生效
        scan.addInterceptor(new ScanCarTaxInterceptor());
        scan.addInterceptor(new ScanCarTaxTestInterceptor());
        scan.addInterceptor(new ScanComplexInterceptor());
        scan.addInterceptor(new ScanDocumentInterceptor());
        scan.addInterceptor(new ScanSignatureInterceptor());
        scan.addInterceptor(new SCANDWInterceptor());
        // SCSP& 缴税码：未登录时打开登录页，登录后由 LoginActivity 交回本拦截器打开缴税页
        scan.addInterceptor(new ScanPayTaxInterceptor());
    }

    /**
     * 动态布局：功能路径到原生页面的映射、点击规则
     */
    private void initDynamic() {
        // Maps function paths to native pages, tried in this order ahead of the framework's
        // catch-all router.
        DynamicMappingManager mapping = DynamicMappingManager.getInstance();
        mapping.addInterceptor(new DynamicMappingNBTaxService());
        mapping.addInterceptor(new DynamicMappingPromptScan());
        mapping.addInterceptor(new DynamicMappingSearchScan());
        mapping.addInterceptor(new DynamicMappingRegisterName());
        mapping.addInterceptor(new DynamicMappingRegisterNoName());
        mapping.addInterceptor(new DynamicMappingMyBrowser());
        mapping.addInterceptor(new DynamicMappingPictureUpload());
        mapping.addInterceptor(new DynamicMappingTestCertifyH5());
        mapping.addInterceptor(new DynamicMappingTestCertifyJS());
        mapping.addInterceptor(new DynamicMappingTestTakeIDCardJS());

        DynamicClickManager.getInstance().addInterceptor(new DynamicTrace(2));
        DynamicClickManager.getInstance().addInterceptor(new DynamicEnterpriseDataSource(1073741823));
    }

    /**
     * H5 的 JS 扩展方法
     */
    private void initWeb() {
        // Adds each JS extension class once to the shared JSIManager, in the order listed.
        JSIManager js = JSIManager.getInstance();
        js.addInterceptor(new JSIAttachedInfo());
        js.addInterceptor(new JSIAttachedInfoNew());
        // JSICertify 与 JSIStartAuth 同为 startAuth，用先取实名初始化数据的 JSIStartAuth
        js.addInterceptor(new JSIStartAuth());
        js.addInterceptor(new JSIDeclareTaxType());
        js.addInterceptor(new JSILocation());
        js.addInterceptor(new JSINativeNBOpenYunpayCertificationInAPP());
        js.addInterceptor(new JSINativeOpenAlipayCertificationInAPP());
        js.addInterceptor(new JSINativeOpenAlipayCertificationInAPPYW());
        js.addInterceptor(new JSINativeOpenMutlScan());
        js.addInterceptor(new JSINativeSignature());
        js.addInterceptor(new JSISMGAliFaceCert());
        js.addInterceptor(new JSISMGAppScheme());
        js.addInterceptor(new JSISMGCommonFaceCert());
        js.addInterceptor(new JSISMGTaxUserDataType());
        js.addInterceptor(new JSISMGWeChatFaceCert());
        js.addInterceptor(new JSIScanQRCode());
        js.addInterceptor(new JSITakeIDCard());
        js.addInterceptor(new JSIUnionPay());
        js.addInterceptor(new JsInterfaceBackToHome());
        js.addInterceptor(new JsInterfaceXJNativeShareInfo());
    }

    /**
     * 路由拦截器
     */
    private void initRouter() {
        // 先于框架的 smgdynamic 路由拦截器（10003、10004）处理登录、指纹设置等路径
        SMGRouterBox.Companion.getInstance().addInterceptor(new DynamicRouterInterceptor(10000));
        // 本 APP 的 scheme 链接：科信认证交给 DeepLinkAsynHandleActivity，数据为链接的参数
        DeepLinkManager.getInstance().register(Uri.parse(DeepLinkManager.KX_CERT), (activity, uri) ->
                DeepLinkAsynHandleActivity.start(activity, DeepLinkAsynHandleActivity.KX_CERT_TYPE, Objects.toString(uri.getQuery(), "")));
    }

    /**
     * 是否冷启动：首页还没有打开过（或已关闭）
     */
    public boolean isColdBoot() {
        // Example: after one MainActivity is created the count is 1 and this returns false; with
        // two alive, closing one leaves 1, still false; when the last is destroyed the count
        // returns to 0 and this returns true.
        return mainPageCount == 0;
    }

    /**
     * 向微信发送请求（分享、拉起小程序），结果经 WXShareEntryActivity 回到 callBack
     */
    public void sendToWeChat(BaseReq req, WXCallBack callBack) {
        // Stored before sending, so the callback is already in place when WXShareEntryActivity
        // reports the result; only one request's callback is held at a time.
        wxCallBack = callBack;
        // Example: with no appid recorded, or an empty one, WECHAT_APP_ID is used; after
        // tempCurrentWeChatServiceAppid(type, "a"), every later request uses "a", since nothing in
        // this class clears it.
        String appid = TextUtils.isEmpty(weChatServiceAppid) ? WECHAT_APP_ID : weChatServiceAppid;
        // 微信未安装（或请求无效）时 sendReq 返回 false，微信不会回调：当即答复失败
        if (!WXAPIFactory.createWXAPI(this, appid, true).sendReq(req)) {
            callBack.failure("未安装微信");
        }
    }

    public WXCallBack getWxCallBack() {
        return wxCallBack;
    }

    /**
     * 临时记录当前使用微信服务的业务及其 appid（如银联的微信支付），之后的微信请求使用该 appid
     */
    public void tempCurrentWeChatServiceAppid(String type, String appid) {
        weChatServiceType = type;
        weChatServiceAppid = appid;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs right after the base context is attached and before onCreate, so
        // classes in secondary dex files can be loaded once onCreate runs.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Only the creation and destruction of a MainActivity change mainPageCount; every other
     * callback is empty.
     */
    private class MainPageCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // instanceof also matches subclasses of MainActivity, so those are counted too.
            if (activity instanceof MainActivity) {
                mainPageCount++;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof MainActivity) {
                mainPageCount--;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}

/*
 * Holds constants and lookups for the login module: permission names, download paths, login
 * solution identifiers, activity request and result codes, online-config keys with their default
 * pages, and URL getters. The getters in ConfigPlatform and EnvironmUrl read
 * GStandardManager.INSTANCE.getConfig() on each call. When a config is present, they copy values
 * into the mutable static fields ENVIRONMENT, CONFIG_BASE_URL, CONFIG_CONTEXT_URL and
 * CONFIG_PLATFORM_APP_ID. Reading those fields directly gives the initial or last-copied value, so
 * they match the config only after the related getter has run.
 */
package cn.com.talvonia.sclogin.common.constant;

import android.Manifest;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.talvonia.gstandard.common.init.GStandardManager;

public class SCLoginConstantValue {

    /**
     * Empty until getBaseUrl runs while a config exists. After that it keeps the last value read,
     * even if the config later becomes null.
     */
    public static String ENVIRONMENT = "";

    // 部分权限
    public static class UsedPermissions {
        public static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
        public static final String CAMERA = Manifest.permission.CAMERA;
        public static final String SDCARD = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        public static final String INSTALL_APK = Manifest.permission.REQUEST_INSTALL_PACKAGES;
        public static final String SETTINGS = Manifest.permission.WRITE_SETTINGS;
        public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    }

    /**
     * 版本更新相关配置信息
     */
    public static final String APK_NAME = "Tax.apk";
    /**
     * Both paths are worked out once, at class initialization, from the external storage
     * directory, and both end in a slash. The APK folder sits inside the other, so APK_LOCAL_PATH
     * + APK_NAME is the full file path.
     */
    public static final String APK_LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ETax/apk/";
    public static final String APK_PATH_TALVONIA = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ETax/";

    public static final String KEY_SELECT_ROLE_FORCE = "KEY_SELECT_ROLE_FORCE";
    public static final String KEY_SELECT_ROLE_LIST = "KEY_SELECT_ROLE_LIST";

    // 人脸识别业务码
    public static final String ZIMA_BIZCODE_APP = "FACE_SDK";

    public static final String loginChannel = "app";
    //企业开户未注册入口
    public static final String loginSolutionIdCompanyUnRegisterCheck = "appCompanyFakeVerify";
    /**
     * Every loginSolutionId string in this class differs from every other, so comparing against
     * them never matches two constants at once.
     */
    public static final String loginSolutionIdCompanyUnRegister = "appCompanyFakeLogin";
    //企业开户之后注册入口（标准版）
    public static final String loginSolutionIdCompanyRegisterCheck = "appCompanyVerify";
    public static final String loginSolutionIdCompanyRegisterLoginAfterReset = "appCompanyResetLogin";
    public static final String loginSolutionIdCompanyRegisterLoginSms = "appCompanyLogin";
    public static final String loginSolutionIdCompanyRegisterLoginFaceFakeReset = "appCompanyFakeScanReset";
    public static final String loginSolutionIdCompanyRegisterLoginSmsFakeReset = "appCompanyFakeReset";
    //企业开户之后注册入口（多证合一合并版）
    public static final String loginSolutionIdCompany = "appCentralCompanyLogin";
    public static final String loginSolutionIdCompanyRegisterMuti = "appMulCompanyLogin";
    public static final String loginSolutionIdCompanyRegisterLoginResetMuti = "appMulCompanyFakeReset";
    //人脸注册入口
    public static final String loginSolutionIdCompanyRegisterLoginFace = "appCompanyScanLogin";
    public static final String loginSolutionIdCompanyUnRegisterFace = "appCompanyFakeScanLogin";
    //指纹注册登入口
    public static final String loginSolutionIdCompanyRegisterFingerPrintLogin = "appFingerPrintLogin";
    public static final String loginSolutionIdCompanyRegisterFingerPrintLogin_Single = "appCompanyFPLogin";
    public static final String loginSolutionIdCompanyRegisterFingerPrintLogin_Mul = "appMulTempCompanyFPLogin";
    public static final String loginSolutionIdCompanyRegisterFingerPrintLogin_Mul_Select = "appMulCompanyFPLogin";

    //人脸提交认证
    public static final String loginSolutionIdCompanyRegisterMutiSubmitFace = "appMulTempCompanyScanLogin";
    public static final String loginSolutionIdCompanyUnRegisterMutiSubmitFace = "appMulTempFakeCompanyScanLogin";
    //密码提交认证
    public static final String loginSolutionIdCompanyRegisterMutiSubmitSms = "appMulTempCompanyLogin";
    public static final String loginSolutionIdCompanyUnRegisterMutiSubmitSms = "appMulTempFakeCompanyLogin";
    //第三方免密只能登入
    public static final String loginSolutionIdCompanyUnRegisterMutiLoginFake = "appMulCompanyFakeLogin";
    public static final String loginSolutionIdCompanyUnRegisterAutoLogin = "appCompanyAutoLogin";
    //个人开户未注册入口
    public static final String loginSolutionIdPersonUnRegister = "appPersonFakeLogin";
    //个人开户已验证
    public static final String loginSolutionIdPersonRegisterCheck = "appPersonVerify";
    //多证合一合并版个人开户已人脸 验证
    public static final String loginSolutionIdPerson = "appCentralPersonLogin";
    public static final String loginSolutionIdPersonRegisterFace = "appPersonScanLogin";
    public static final String loginSolutionIdPersonRegisterSms = "appPersonLogin";
    public static final String loginSolutionIdPersonFPLogin = "appPersonFPLogin";//指纹验证
    public static final String loginSolutionIdPersonFingerPrintPersonLogin = "appFingerPrintPersonLogin";//指纹
    public static final String loginSolutionIdPersonAuto = "appPersonAutoLogin";
    //第三方开户
    public static final String loginSolutionIdThird = "appThirdLogin";
    public static final String loginSolutionIdThirdNoPwd = "appThirdFakeLogin";
    public static final String loginSolutionIdThirdAuto = "appThirdAutoLogin";

    /**
     * Each request and result code here is distinct and fits in 16 bits. The largest is 0x9920,
     * which is 39200; 0x9199 is 37273.
     */
    public static final int ACTIVITY_RESULT_CODE_DEFAULT = 0x9199;
    public static final int ACTIVITY_REQUEST_CODE_DEFAULT = 0x9100;
    public static final int ACTIVITY_REQUEST_COD_THIRD_SET_PWD_AFTER_FAKE_LOGIN = 0x9400;
    public static final int ACTIVITY_REQUEST_CODE_PERSON_SET_PWD_AFTER_FAKE_LOGIN = 0x9200;
    public static final int ACTIVITY_REQUEST_CODE_PERSON_RESETPWD = 0x9210;

    public static final int ACTIVITY_REQUEST_CODE_COMPANY_SET_PWD_AFTER_FAKE_LOGIN = 0x9300;
    public static final int ACTIVITY_REQUEST_CODE_COMPANY_RESETPWD = 0x9310;

    /**
     * 多证合一企业登入 多户结果
     */
    public static final int ACTIVITY_REQUEST_CODE_LOGIN_COMPANY_SELECTROLEPAGE = 0x9600;

    /**
     * 多证合 第三方登入 多户结果
     */
    public static final int ACTIVITY_REQUEST_CODE_LOGIN_THIRD_SELECTROLEPAGE = 0x9700;

    public static final int ACTIVITY_REQUEST_CODE_COMPANY_FX_CERT = 0x9910;
    public static final int ACTIVITY_REQUEST_CODE_PERSON_FX_CERT = 0x9920;
    public static final int ACTIVITY_REQUEST_CODE_LOGIN_WEB_COMPANY_REALNAME = 0x9500;

    /**
     * 选中的角色
     */
    public static final String KEY_SELECTED_ROLE = "KEY_SELECTED_ROLE";

    /**
     * The taxer result code 0x9899 differs from the default result code 0x9199, so a result
     * handler can tell the two apart.
     */
    public static final int ACTIVITY_REQUEST_CODE_SELECTED_TAXER = 0x9800; //选择纳税人页面传递进来的请求
    public static final int ACTIVITY_RESULT_CODE_SELECTED_TAXER = 0x9899;   //选择纳税人信息
    public static final int ACTIVITY_REQUEST_CODE_SELECTED_TAXER_AREA = 0x9810; //地区请求

    public static final String DATAID_HOME = "HomePage_Common";
    public static final String DATAID_SEARCH = "50";
    public static final String DATAID_ME = "Mine";
    public static final String DATAID_TAX = "Tab_Tax";
    public static final String DATAID_SERVICE = "Tab_Service";

    // portal 动态九宫格参参数key
    public static final String KEY_SECOND_DYNAMIC_TITLE = "secondGridTitle";
    public static final String KEY_SECOND_DYNAMIC_SECOND_DATA = "secondGridSecondData";
    public static final String KEY_SECOND_DYNAMIC_LAYOUTTYPE = "secondGridLayoutType";
    public static final String KEY_SECOND_DYNAMIC_NUMBER_IN_ROW = "secondGridNumberInRow";

    /**
     * 特征码长度大于等于该值
     */
    public static final int KEY_NSRSBH_MIN_LENGTH = 15;

    /**
     * 参数加密key
     */
    public static final String KEY_SMG_ENCODE = "YOUR_16_BYTE_KEY";

    public static final class ConfigPlatform {

        /**
         * Overwritten only when getSmgAppId finds a non-empty app id. The fallback path returns
         * the literal without touching this field.
         */
        public static String CONFIG_PLATFORM_APP_ID = "YOUR_APP_ID";
        public static String CONFIG_CONTEXT_URL = "/zmpt-web/api";
        public static String CONFIG_BASE_URL = "";
        public static String CONFIG_ONLINEPARAMS_KEY = "CONFIG_ONLINEPARAMS_KEY";

        /**
         * Each link of the config chain is null-checked, so a missing config, missing platform, or
         * empty app id all lead to the fallback value.
         */
        public static String getSmgAppId() {
            if (GStandardManager.INSTANCE.getConfig() != null &&
                    GStandardManager.INSTANCE.getConfig().getConfigPlatform() != null &&
                    !TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getConfigPlatform().getAppid())) {
                CONFIG_PLATFORM_APP_ID = GStandardManager.INSTANCE.getConfig().getConfigPlatform().getAppid();
                return CONFIG_PLATFORM_APP_ID;
            }
            return "YOUR_APP_ID";
        }

        /**
         * Unlike getSmgAppId, this caches nothing. If the config, platform, dynamic address or its
         * key is missing or empty, it returns the literal "#serveraddress#".
         */
        public static String getSmgServerAddressKey() {
            if (GStandardManager.INSTANCE.getConfig() != null &&
                    GStandardManager.INSTANCE.getConfig().getConfigPlatform() != null &&
                    (GStandardManager.INSTANCE.getConfig().getConfigPlatform().getDynamicServerAddress() != null) &&
                    !TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getConfigPlatform().getDynamicServerAddress().getKey())) {
                return GStandardManager.INSTANCE.getConfig().getConfigPlatform().getDynamicServerAddress().getKey();
            }
            return "#serveraddress#";
        }

        public static class OnlineConfig {
            /**
             * Plain string literals are compile-time constants, so reading them does not
             * initialize OnlineConfig.
             */
            public static final String ONLINE_CONFIG_USERINFO_PERSONAL = "UserInfo_Personal";
            public static final String ONLINE_CONFIG_USERINFO_ENTERPRISE = "UserInfo_Enterprise";
            public static final String ONLINE_CONFIG_TAB_TAX = "Tab_Tax";
            public static final String ONLINE_CONFIG_TAB_SERVICE = "Tab_Service";
            public static final String ONLINE_CONFIG_LOGIN_PERSON_UNREGISTER = "Login_ZRR_Register";
            public static final String ONLINE_CONFIG_LOGIN_COMPANY_UNREGISTER_RESET_PWD = "Enterprise_ResetPsw";
            public static final String ONLINE_CONFIG_LOGIN_COMPANY_UNREGISTER_SET_PWD = "Login_SetPsw";
            public static final String ONLINE_CONFIG_LOGIN_COMPANY_UNREGISTER_UNREALNAME_DEFAULT = "https://tax-portal.example/smcj";
            public static final String ONLINE_CONFIG_LOGIN_THIRD_UNREGISTER = "Login_Third_SetPsw";
            public static final String ONLINE_CONFIG_LOGIN_BIOMETRICS_SWITCH_STATUS = "Biometrics_Switch_Status";

            /**
             * These defaults call a method, so they are not compile-time constants. They are
             * computed once, when OnlineConfig is first initialized, and keep the server-address
             * key in effect at that moment; later config changes leave them as they are. Example:
             * with no config loaded, this field becomes "#serveraddress#" +
             * "/yhzx-web/yhzxapp/index.html#/personInfo".
             */
            public static final String ONLINE_CONFIG_USERINFO_PERSONAL_DEFAULT = SCLoginConstantValue.ConfigPlatform.getSmgServerAddressKey() + "/yhzx-web/yhzxapp/index.html#/personInfo";
            public static final String ONLINE_CONFIG_USERINFO_ENTERPRISE_DEFAULT = SCLoginConstantValue.ConfigPlatform.getSmgServerAddressKey() + "/yhzx-web/yhzxapp/index.html#/companyInfo";
            public static final String ONLINE_CONFIG_TAB_TAX_DEFAULT = SCLoginConstantValue.ConfigPlatform.getSmgServerAddressKey() + "/zmpt-web/zmptApp/index.html?type=1#/menu";
            public static final String ONLINE_CONFIG_TAB_SERVICE_DEFAULT = SCLoginConstantValue.ConfigPlatform.getSmgServerAddressKey() + "/zmpt-web/zmptApp/index.html?type=2#/menu";
            public static final String ONLINE_CONFIG_LOGIN_PERSON_UNREGISTER_DEFAULT = SCLoginConstantValue.ConfigPlatform.getSmgServerAddressKey() + "/yhzx-web/yhzxapp/index.html#/zrrxxbl";
            public static final String ONLINE_CONFIG_LOGIN_COMPANY_UNREGISTER_REALNAME_DEFAULT = SCLoginConstantValue.ConfigPlatform.getSmgServerAddressKey() + "/yhzx-web/yhzxapp/index.html#/setPsw";
            public static final String ONLINE_CONFIG_LOGIN_THIRD_UNREGISTER_DEFAULT = SCLoginConstantValue.ConfigPlatform.getSmgServerAddressKey() + "/yhzx-web/yhzxapp/index.html#/thirdPsw";
        }

        //portal 动态九宫格 type+loginType
        public static class Dynamic {
            /**
             * Two tag keys, loginType and roleType, followed by the values the loginType tag can
             * hold.
             */
            public static final String DYNAMIC_TAG_TYPE_LOGIN_TYPE = "loginType";
            public static final String DYNAMIC_TAG_TYPE_ROLE_TYPE = "roleType";
            public static final String DYNAMIC_LOGIN_TYPE_TAG_PERSONAL = "personal";
            public static final String DYNAMIC_LOGIN_TYPE_TAG_ENTERPRISE = "enterprise";
            public static final String DYNAMIC_LOGIN_TYPE_TAG_THIRD = "third";
            public static final String DYNAMIC_LOGIN_TYPE_TAG_UNITY = "unity";
            public static final String DYNAMIC_LOGIN_TYPE_TAG_UNLOGIN = "unlogin";
        }

        public static class Banner {
            public static final String BANNER_HOME = "HomePage_Banner";
        }
    }

    public static class EnvironmUrl {
        /**
         * When a config exists, getEnvironment() is called on it without a null check, so it must
         * return an object.
         */
        public static String getBaseUrl() {
            if (GStandardManager.INSTANCE.getConfig() != null) {
                ENVIRONMENT = GStandardManager.INSTANCE.getConfig().getEnvironment().getBaseUrl();
            }
            return ENVIRONMENT;
        }

        /**
         * The base URL is replaced whenever a config exists, even if its value is empty or null.
         * The context URL changes only when the configured value is non-empty. Example: with base
         * B and no configured context, the result is B + "/zmpt-web/api". A null base would be
         * concatenated as the text "null".
         */
        public static String getSmgBaseUrl() {
            if (GStandardManager.INSTANCE.getConfig() != null) {
                ConfigPlatform.CONFIG_BASE_URL = GStandardManager.INSTANCE.getConfig().getConfigPlatform().getBaseUrl();
                if(!TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getConfigPlatform().getContextUrl())){
                    ConfigPlatform.CONFIG_CONTEXT_URL = GStandardManager.INSTANCE.getConfig().getConfigPlatform().getContextUrl();
                }
            }
            return ConfigPlatform.CONFIG_BASE_URL+ConfigPlatform.CONFIG_CONTEXT_URL;
        }

        /**
         * Updates only the base field and leaves CONFIG_CONTEXT_URL as it stands.
         */
        public static String getSmgSimpleBaseUrl() {
            if (GStandardManager.INSTANCE.getConfig() != null) {
                ConfigPlatform.CONFIG_BASE_URL = GStandardManager.INSTANCE.getConfig().getConfigPlatform().getBaseUrl();
            }
            return ConfigPlatform.CONFIG_BASE_URL;
        }

        public static String getSmgContextUrl() {
            // Unlike getSmgAppId, this does not null-check getConfigPlatform(). An empty
            // configured context keeps the previous field value.
            if (GStandardManager.INSTANCE.getConfig() != null && !TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getConfigPlatform().getContextUrl())) {
                ConfigPlatform.CONFIG_CONTEXT_URL = GStandardManager.INSTANCE.getConfig().getConfigPlatform().getContextUrl();
            }
            return ConfigPlatform.CONFIG_CONTEXT_URL;
        }

        public static String getMethodUrlDynamicNineGrid() {
            // The literal defaults below are used only when no config exists. With a config,
            // whatever the method-URL object returns, null included, is passed on as-is.
            return GStandardManager.INSTANCE.getConfig() != null ? GStandardManager.INSTANCE.getConfig().getConfigPlatform().getMethodUrl().getDynamicNineGridMethodUrl() : "/api/v1/dynamic/layout/get";
        }

        public static String getMethodUrlBanner() {
            return GStandardManager.INSTANCE.getConfig() != null ? GStandardManager.INSTANCE.getConfig().getConfigPlatform().getMethodUrl().getBannerMethodUrl() : "/api/v1/advertis/version/list";
        }

        public static String getMethodUrlOnlineParams() {
            return GStandardManager.INSTANCE.getConfig() != null ? GStandardManager.INSTANCE.getConfig().getConfigPlatform().getMethodUrl().getOnlineParamsMethodUrl() : "/api/v1/config/version/list";
        }

        public static String getMethodUrlVersionUpdate() {
            // Unlike the three getters above, this and the notice getter fall back to an empty
            // string instead of a path.
            return GStandardManager.INSTANCE.getConfig() != null ? GStandardManager.INSTANCE.getConfig().getConfigPlatform().getMethodUrl().getVersionUpdateMethodUrl() : "";
        }

        //消息中心服务
        public static String getMethodUrlNotice() {
            return GStandardManager.INSTANCE.getConfig() != null ? GStandardManager.INSTANCE.getConfig().getConfigPlatform().getMethodUrl().getNoticeMethodUrl() : "";
        }
    }
}

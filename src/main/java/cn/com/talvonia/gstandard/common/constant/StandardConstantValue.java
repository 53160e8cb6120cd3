/*
 * Holds app-wide constants: data ids, preference and intent keys, permission names, login values,
 * apk storage paths and service URLs. Values that depend on deployment are read from
 * GStandardManager.INSTANCE.getConfig() each time a getter runs. Several getters also write what
 * they read into mutable static fields. Code reading those fields directly therefore sees the last
 * fetched value, or the literal defaults if no getter has yet run with a config present.
 */
package cn.com.talvonia.gstandard.common.constant;

import android.os.Environment;
import android.text.TextUtils;

import cn.com.talvonia.gstandard.common.init.GStandardManager;

/**
 * 项目中静态参数类
 */
public class StandardConstantValue {

    public static final int KEY_NSRSBH_MIN_LENGTH = 15;

    public static final int ACTIVITY_REQUEST_CODE_DEFAULT = 0X9100;
    public static final int ACTIVITY_RESULT_CODE_DEFAULT = 0X9199;

    //跟dataid相关
    public static final String DATAID_HOME = "HomePage_Common";//首页——第一个数据
    public static final String DATAID_TAX = "Tab_Tax";//我要办税
    public static final String DATAID_SEARCH = "50";//搜索
    public static final String DATAID_ME = "Mine";//个人中心
    public static final String DATAID_SERVICE = "Tab_Service";

    //加密相关
    public static final String KEY_SMG_ENCODE = "CHANGE_ME_KEY_16";

    //多角色相关
    public static final String KEY_SELECTED_ROLE = "KEY_SELECTED_ROLE";
    public static final String KEY_SELECT_ROLE_LIST = "KEY_SELECT_ROLE_LIST";
    public static final String KEY_SELECT_ROLE_FORCE = "KEY_SELECT_ROLE_FORCE";


    //登录相关文字
    public static final String KEY_LOGIN_TEXT_PERSON = "login_text";
    public static final String KEY_LOGIN_TEXT_COMPANY = "login_textfr";
    public static final String KEY_LOGIN_TEXT_OPEN = "login_text_open";

    public static final String KEY_SECOND_DYNAMIC_TITLE = "secondGridTitle";
    public static final String KEY_SECOND_DYNAMIC_NUMBER_IN_ROW = "secondGridNumberInRow";
    public static final String KEY_SECOND_DYNAMIC_SECOND_DATA = "secondGridSecondData";
    public static final String KEY_SECOND_DYNAMIC_LAYOUTTYPE = "secondGridLayoutType";


    /**
     * Standard Android manifest permission strings.
     */
    public static class UsedPermissions {
        public static final String LOCATION = "android.permission.ACCESS_FINE_LOCATION";//定位
        public static final String CAMERA = "android.permission.CAMERA";//相机
        public static final String SDCARD = "android.permission.WRITE_EXTERNAL_STORAGE";//写SD卡权限
        public static final String SETTINGS = "android.permission.WRITE_SETTINGS";//写系统设置权限
        public static final String INSTALL_APK = "android.permission.REQUEST_INSTALL_PACKAGES";//安装应用
        public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    }

    /**
     * Platform settings, made of mutable static fields plus getters that read the platform section
     * of the config.
     */
    public static final class ConfigPlatform {

        public static class Dynamic {
            public static final String DYNAMIC_TAG_TYPE_ROLE_TYPE = "roleType";
            public static final String DYNAMIC_TAG_TYPE_LOGIN_TYPE = "loginType";
            public static final String DYNAMIC_LOGIN_TYPE_TAG_UNLOGIN = "unlogin";
            public static final String DYNAMIC_LOGIN_TYPE_TAG_PERSONAL = "personal";
            public static final String DYNAMIC_LOGIN_TYPE_TAG_PERSONAL_UNREALNAME = "uncertifyPerson";
            public static final String DYNAMIC_LOGIN_TYPE_TAG_ENTERPRISE = "enterprise";
            public static final String DYNAMIC_LOGIN_TYPE_TAG_THIRD_TRAFFIC = "thirdTraffic";
            public static final String DYNAMIC_LOGIN_TYPE_TAG_THIRD_SOCIAL_SECURITY = "thirdSocialSecurity";
        }

        /**
         * These are mutable defaults. getSmgAppId, getSmgBaseUrl, getSmgSimpleBaseUrl and
         * getSmgContextUrl overwrite them from the config, so their values depend on which getters
         * have already run.
         */
        public static String CONFIG_PLATFORM_APP_ID = "YOUR_APP_ID";
        public static String CONFIG_BASE_URL = "";
        public static String CONFIG_CONTEXT_URL = "/zmpt-web/api";
        public static String CONFIG_ONLINEPARAMS_KEY = "CONFIG_ONLINEPARAMS_KEY";

        public static class Banner {
            /**
             * 首页--banner
             */
            public static final String BANNER_HOME = "HomePage_Banner";

        }

        /**
         * Keys of online configuration entries, paired with default page addresses built from the
         * server address key.
         */
        public static class OnlineConfig {
            public static final String ONLINE_CONFIG_USERINFO_PERSONAL = "UserInfo_Personal";
            public static final String ONLINE_CONFIG_USERINFO_ENTERPRISE = "UserInfo_Enterprise";
            public static final String ONLINE_CONFIG_TAB_TAX = "Tab_Tax";
            public static final String ONLINE_CONFIG_TAB_SERVICE = "Tab_Service";

            /**
             * These defaults call getSmgServerAddressKey when OnlineConfig is first initialized,
             * so the address key is fixed at that moment. If no config is loaded then, they begin
             * with the "#serveraddress#" literal for the rest of the process.
             */
            public static final String ONLINE_CONFIG_USERINFO_PERSONAL_DEFAULT = getSmgServerAddressKey()
                    + "/yhzx-web/yhzxapp/index.html#/personInfo";

            public static final String ONLINE_CONFIG_USERINFO_ENTERPRISE_DEFAULT = getSmgServerAddressKey()
                    + "/yhzx-web/yhzxapp/index.html#/companyInfo";

            public static final String ONLINE_CONFIG_TAB_TAX_DEFAULT = getSmgServerAddressKey()
                    + "/zmpt-web/zmptApp/index.html?type=1#/menu";

            public static final String ONLINE_CONFIG_TAB_SERVICE_DEFAULT = getSmgServerAddressKey()
                    + "/zmpt-web/zmptApp/index.html?type=2#/menu";
        }


        /**
         * Returns the configured app id only when the config, the platform and a non-empty appid
         * are all present, and caches it in CONFIG_PLATFORM_APP_ID. Otherwise it returns the
         * literal default without touching that field, so the field keeps any id cached earlier.
         */
        public static String getSmgAppId() {
            String appid;
            if (GStandardManager.INSTANCE.getConfig() != null
                    && GStandardManager.INSTANCE.getConfig().getConfigPlatform() != null
                    && !TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getConfigPlatform().getAppid())) {
                CONFIG_PLATFORM_APP_ID = GStandardManager.INSTANCE.getConfig().getConfigPlatform().getAppid();
                appid = CONFIG_PLATFORM_APP_ID;
            } else {
                appid = "YOUR_APP_ID";
            }
            return appid;
        }


        /**
         * Walks the config, platform and dynamic server address, and returns the address key only
         * when every link is non-null and the key is non-empty. Any gap yields "#serveraddress#",
         * and nothing is cached.
         */
        public static String getSmgServerAddressKey() {
            return GStandardManager.INSTANCE.getConfig() != null
                    && GStandardManager.INSTANCE.getConfig().getConfigPlatform() != null
                    && GStandardManager.INSTANCE.getConfig().getConfigPlatform().getDynamicServerAddress() != null
                    && !TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getConfigPlatform()
                    .getDynamicServerAddress().getKey()) ?
                    GStandardManager.INSTANCE.getConfig().getConfigPlatform().getDynamicServerAddress().getKey()
                    : "#serveraddress#";
        }
    }

    /**
     * Starts empty and holds whatever the last getBaseUrl call read while a config was present.
     */
    public static String ENVIRONMENT = "";

    public static final String loginSolutionIdCompany = "appCentralCompanyLogin"; // 登录方案类型：企业
    public static final String loginSolutionIdPerson = "appCentralPersonLogin"; // 登录方案类型：个人
    public static final String loginChannel = "app";//登录平台

    public static final String APK_NAME = "Tax.apk";
    /**
     * Both paths are resolved once, at class load. APK_LOCAL_PATH is the apk folder inside
     * APK_PATH_TALVONIA, and its trailing slash lets APK_NAME be appended directly, giving
     * ".../ETax/apk/Tax.apk" under external storage.
     */
    public static final String APK_LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ETax/apk/";
    public static final String APK_PATH_TALVONIA = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ETax/";

    /**
     * 浏览器服务器相关
     */
    public static final String USER_AGENT="talvoniaAPP/";

    public static class EnvironmUrl {

        /**
         * Refreshes ENVIRONMENT from the config's environment base URL when a config exists.
         * Without a config it returns the cached value, which stays empty until a call has run
         * with a config present.
         */
        public static String getBaseUrl() {
            if (GStandardManager.INSTANCE.getConfig() != null) {
                ENVIRONMENT = GStandardManager.INSTANCE.getConfig().getEnvironment().getBaseUrl();
            }
            return ENVIRONMENT;
        }


        //重要并且常用地址

        public static String getSmgBaseUrl() {
            // Joins the platform base with the context path. The context is replaced only when the
            // configured one is non-empty, so a base "B" with an empty configured context gives
            // "B/zmpt-web/api", or "B" plus whatever context an earlier call cached.
            if (GStandardManager.INSTANCE.getConfig() != null) {
                // Unlike the context check below, the base is copied even when empty or null,
                // replacing the previous value.
                ConfigPlatform.CONFIG_BASE_URL = GStandardManager.INSTANCE.getConfig().getConfigPlatform().getBaseUrl();
                if (!TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getConfigPlatform().getContextUrl())) {
                    ConfigPlatform.CONFIG_CONTEXT_URL = GStandardManager.INSTANCE.getConfig().getConfigPlatform().getContextUrl();
                }
            }
            return ConfigPlatform.CONFIG_BASE_URL + ConfigPlatform.CONFIG_CONTEXT_URL;
        }

        /**
         * Refreshes and returns only the base part, leaving CONFIG_CONTEXT_URL untouched.
         */
        public static String getSmgSimpleBaseUrl() {
            if (GStandardManager.INSTANCE.getConfig() != null) {
                ConfigPlatform.CONFIG_BASE_URL = GStandardManager.INSTANCE.getConfig().getConfigPlatform().getBaseUrl();
            }
            return ConfigPlatform.CONFIG_BASE_URL;
        }

        /**
         * Refreshes and returns only the context path. An empty configured value keeps the cached
         * one, which starts as /zmpt-web/api.
         */
        public static String getSmgContextUrl() {
            if (GStandardManager.INSTANCE.getConfig() != null) {
                if (!TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getConfigPlatform().getContextUrl())) {
                    ConfigPlatform.CONFIG_CONTEXT_URL = GStandardManager.INSTANCE.getConfig().getConfigPlatform()
                            .getContextUrl();
                }
            }
            return ConfigPlatform.CONFIG_CONTEXT_URL;
        }

        /**
         * 通知公告
         */
        public static String getMethodUrlNotice() {
            // The method URL getters return the configured path as it is, even when it is empty;
            // the literal fallback applies only when no config is loaded. Notice and version
            // update fall back to an empty string, and the other getters fall back to fixed API
            // paths.
            return GStandardManager.INSTANCE.getConfig() != null ?
                    GStandardManager.INSTANCE.getConfig().getConfigPlatform().getMethodUrl()
                            .getNoticeMethodUrl() : "";

        }

        /**
         * 首页-动态宫格
         */
        public static String getMethodUrlDynamicNineGrid() {
            return GStandardManager.INSTANCE.getConfig() != null ?
                    GStandardManager.INSTANCE.getConfig().getConfigPlatform().getMethodUrl()
                            .getDynamicNineGridMethodUrl() : "/api/v1/dynamic/layout/get";
        }

        /**
         * 广告接口
         */
        public static String getMethodUrlBanner() {
            return GStandardManager.INSTANCE.getConfig() != null ?
                    GStandardManager.INSTANCE.getConfig().getConfigPlatform().getMethodUrl()
                            .getBannerMethodUrl() : "/api/v1/advertis/version/list";
        }

        /**
         * 参数接口
         */
        public static String getMethodUrlOnlineParams() {
            return GStandardManager.INSTANCE.getConfig() != null ?
                    GStandardManager.INSTANCE.getConfig().getConfigPlatform().getMethodUrl()
                            .getOnlineParamsMethodUrl() : "/api/v1/config/version/list";
        }

        /**
         * 更新接口
         */
        public static String getMethodUrlVersionUpdate() {
            return GStandardManager.INSTANCE.getConfig() != null ?
                    GStandardManager.INSTANCE.getConfig().getConfigPlatform().getMethodUrl()
                            .getVersionUpdateMethodUrl() : "";
        }

    }
}

/*
 * Gives static access to service addresses. Each getter delegates on every call to the gstandard
 * or sclogin managers instead of storing a value, so it reflects whatever configuration is in
 * effect when read, including an address override applied at startup.
 */
package cn.com.talvonia.sichuan.common.constant;

import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.sclogin.common.init.SCLoginManager;

/**
 * 项目中静态参数类，服务地址取自 GStandardManager.init 加载的 GStandardBean 配置
 * （与 {@link GStandardConstantValue} 同一份设置）
 */
public class ConstantValue {

    /**
     * 人脸拍照结果（图片数据），由拍照页面写入，JS 回调时带回页面
     */
    public static String CAMERA_TAKE_PICTURE_RESULT = "";

    /**
     * Nothing is cached here, so calling these getters before GStandardManager.init has loaded the
     * config returns whatever the managers hold at that moment.
     */
    public static class EnvironmUrl {

        /**
         * 业务服务地址 environment.baseUrl
         */
        public static String getBaseUrl() {
            return GStandardConstantValue.EnvironmUrl.getBaseUrl();
        }

        /**
         * 登录服务上下文路径，默认 "/login-web"
         */
        public static String getLoginWebContextUrl() {
            return SCLoginManager.INSTANCE.getLoginWebContextUrl();
        }

        /**
         * 登录码服务地址，与业务服务同一环境
         */
        public static String getBaseUrlLogin() {
            // The login-code service shares the business address, so changing environment.baseUrl
            // moves both.
            return getBaseUrl();
        }

        /**
         * 实名采集（FX）服务地址，与业务服务同一环境
         */
        public static String getFXBaseUrl() {
            // The real-name collection service also follows environment.baseUrl, so one address
            // override redirects all three services.
            return getBaseUrl();
        }

        /**
         * 配置平台地址加上下文路径
         */
        public static String getSmgBaseUrl() {
            return GStandardConstantValue.EnvironmUrl.getSmgBaseUrl();
        }
    }
}

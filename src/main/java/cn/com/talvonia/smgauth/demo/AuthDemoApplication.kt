/*
 * Sets up the auth SDK once, when the app process starts and before any activity runs. It passes
 * the page settings and a list of phone models read from the assets file
 * ScreenFingerMobileModelDefaultData.json. The login and splash screens then work from this setup.
 */
package cn.com.talvonia.smgauth.demo

import cn.com.talvonia.smgauth.AuthPageConfigBean
import cn.com.talvonia.smgauth.AuthUtil
import cn.com.talvonia.smgauth.fingerprint.bean.ScreenFingerMobileModelBean

import com.app.baseframework.base.BaseApplication
import com.app.baseframework.util.JsonUtil

class AuthDemoApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()

        // 初始化SDK：设置并存储配置信息
        AuthUtil.init(
            //验证功能相关页面UI配置参数
            AuthPageConfigBean(
                true,
                "AUTH_TYPE_FINGER_AND_GESTURE",
                true
            ),
            //读取Assets配置文件，获取默认的屏下指纹设备型号列表
            JsonUtil.getClazzByGson<List<ScreenFingerMobileModelBean>>(
                JsonUtil.getJsonFile(
                    applicationContext,
                    "ScreenFingerMobileModelDefaultData.json"
                ), ScreenFingerMobileModelBean::class.java
            )
        )
    }
}

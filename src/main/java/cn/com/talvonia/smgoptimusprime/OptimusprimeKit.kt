package cn.com.talvonia.smgoptimusprime

import android.app.Application
import cn.com.talvonia.smgoptimusprime.kit.webdoor.WebDoorManager

/**
 * 调试工具包的入口：安装到应用，并设置“web万能门”打开地址时的回调
 */
object OptimusprimeKit {

    private var application: Application? = null
    private var webDoorCallback: WebDoorManager.WebDoorCallback? = null

    @JvmStatic
    fun install(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun setWebDoorCallback(webDoorCallback: WebDoorManager.WebDoorCallback) {
        this.webDoorCallback = webDoorCallback
    }
}

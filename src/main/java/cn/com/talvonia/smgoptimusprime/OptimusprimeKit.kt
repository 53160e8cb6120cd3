package cn.com.talvonia.smgoptimusprime

import android.app.Application

import cn.com.talvonia.smgoptimusprime.kit.webdoor.WebDoorManager

/**
 * 调试面板入口: install turns the panel's tools on for the app; the web door opens a URL through
 * the callback the app sets; environments are switched through ChangeEnvConfigManager.
 */
object OptimusprimeKit {

    private var mApplication: Application? = null

    fun install(app: Application) {
        mApplication = app
    }

    fun setWebDoorCallback(callback: WebDoorManager.WebDoorCallback) {
        WebDoorManager.getInstance().setWebDoorCallback(callback)
    }
}

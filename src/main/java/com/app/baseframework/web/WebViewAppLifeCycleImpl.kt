/*
 * Connects the Tencent X5 (TBS) web engine setup to the IAppLifeCycle hooks. onCreate only hands
 * loader settings to QbSdk. lazyInit registers a TbsListener and then starts initX5Environment.
 * Every callback here only writes a debug log under TAG, and the remaining lifecycle hooks do
 * nothing.
 */
package com.app.baseframework.web

import android.app.Application
import android.content.res.Configuration
import com.app.baseframework.lifecycle.IAppLifeCycle
import com.app.baseframework.util.LogUtil
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener

class WebViewAppLifeCycleImpl: IAppLifeCycle {

    companion object {
        private const val TAG = "SMGWebView"
    }

    override fun onCreate(application: Application) {

        // X5 内核加载设置
        val tbsSettings = HashMap<String, Any>()
        tbsSettings["use_speedy_classloader"] = true
        tbsSettings["use_dexloader_service"] = true
        // Applied from onCreate, separate from the environment start that lazyInit performs.
        QbSdk.initTbsSettings(tbsSettings)
        LogUtil.d(TAG, "x5 initTbsSettings")
    }

    override fun lazyInit(application: Application) {
        // The listener is registered before initX5Environment, so download and install events
        // raised once initialization begins are already logged.
        QbSdk.setTbsListener(object : TbsListener {
            override fun onDownloadFinish(code: Int) {
                LogUtil.d(TAG, "x5 onDownloadFinish $code")
            }

            override fun onInstallFinish(code: Int) {
                LogUtil.d(TAG, "x5 onInstallFinish $code")
            }

            override fun onDownloadProgress(progress: Int) {
                LogUtil.d(TAG, "x5 onDownloadProgress $progress")
            }
        })
        LogUtil.d(TAG, "x5 lazyInit")
        // The callback reports core and view readiness asynchronously; this class only logs it and
        // keeps no state from it.
        QbSdk.initX5Environment(application, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
                LogUtil.d(TAG, "x5 onCoreInitFinished")
            }

            override fun onViewInitFinished(isX5: Boolean) {
                LogUtil.d(TAG, "x5 onViewInitFinished $isX5")
            }
        })
    }

    override fun onTerminate() {

    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }
}

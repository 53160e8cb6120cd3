/*
 * Each method mirrors the Application callback of the same name. lazyInit also gets the
 * application, as a separate step from onCreate.
 */
package com.app.baseframework.lifecycle

import android.app.Application
import android.content.res.Configuration

/**
 * 应用生命周期插件,由AppLifeCycleManager通过ServiceLoader加载,并在BaseApplication的对应回调中分发.
 */
interface IAppLifeCycle {

    fun onCreate(application: Application)

    fun lazyInit(application: Application)

    fun onTerminate()

    fun onLowMemory()

    fun onTrimMemory(level: Int)

    fun onConfigurationChanged(newConfig: Configuration)
}

/*
 * Finds every IAppLifeCycle implementation through ServiceLoader when this object is first
 * initialized, then sorts them by their class's Priority annotation. After that, each dispatch
 * method forwards one application event to all of them in that order. The list is filled and
 * sorted only once, in the init block, so the plugin order stays fixed for the process.
 */
package com.app.baseframework.lifecycle

import android.app.Application
import android.content.res.Configuration

import com.app.baseframework.util.LogUtil

import java.util.ServiceLoader

object AppLifeCycleManager {
    private val appLifeCycleList: MutableList<IAppLifeCycle> = mutableListOf()

    init {
        val startTime = System.currentTimeMillis()
        LogUtil.d("AppLifeCycleManager", "start loading AppLifeCyclePlugin")
        for (plugin in ServiceLoader.load(IAppLifeCycle::class.java)) {
            register(plugin)
        }
        sort()
        LogUtil.d("AppLifeCycleManager", "end loading AppLifeCyclePlugin. size:${appLifeCycleList.size}. Total time:${System.currentTimeMillis() - startTime}")
    }

    private fun sort() {
        // Sorts in ascending order, so a lower priority value is dispatched first; sortWith is
        // stable, so plugins with equal values keep their load order.
        appLifeCycleList.sortWith { p0, p1 ->
            getPriority(p0).compareTo(getPriority(p1))
        }
    }

    private fun getPriority(appLifeCycle: IAppLifeCycle): Int {
        // Reads the annotation from the runtime class; a class without it gets 0, so a plugin with
        // value -1 runs before unannotated ones and one with value 1 runs after them.
        val priority: Priority? = appLifeCycle::class.java.getAnnotation(Priority::class.java)
        return priority?.value ?: 0
    }

    private fun register(appLifeCycle: IAppLifeCycle) {
        appLifeCycleList.add(appLifeCycle)
    }

    @JvmStatic
    fun dispatchOnCreate(application: Application) {
        appLifeCycleList.forEach {
            it.onCreate(application)
        }
    }

    @JvmStatic
    fun dispatchOnLowMemory() {
        appLifeCycleList.forEach {
            it.onLowMemory()
        }
    }

    @JvmStatic
    fun dispatchOnConfigurationChanged(newConfig: Configuration) {
        appLifeCycleList.forEach {
            it.onConfigurationChanged(newConfig)
        }
    }

    @JvmStatic
    fun dispatchOnTerminate() {
        appLifeCycleList.forEach {
            it.onTerminate()
        }
    }

    @JvmStatic
    fun dispatchLazyInit(application: Application) {
        appLifeCycleList.forEach {
            it.lazyInit(application)
        }
    }

    @JvmStatic
    fun dispatchOnTrimMemory(level: Int) {
        appLifeCycleList.forEach {
            it.onTrimMemory(level)
        }
    }
}

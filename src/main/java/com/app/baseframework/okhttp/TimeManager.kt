/*
 * Estimates server time by storing the gap between a server timestamp and the boot-based elapsed
 * clock, so device wall-clock changes do not affect it; before initServerTime, or after clear, it
 * returns System.currentTimeMillis.
 */
package com.app.baseframework.okhttp

import android.os.SystemClock

object TimeManager {
    private var differenceTime: Long = 0

    /**
     * 获取本地化服务器当前时间,如果没有时间则返回本地时间
     * 服务器时间=设备上电启动时间 + 差值时间
     */
    @Synchronized
    fun getServiceTime(): Long {
        return if (!isServerTime) System.currentTimeMillis() else SystemClock.elapsedRealtime() + differenceTime
    }

    /**
     * 设置服务器时间差值
     */
    @Synchronized
    fun initServerTime(lastServiceTime: Long): Long {
        // Example: server 1,000,000 at elapsed 200 gives 999,800, so elapsed 500 later reads
        // 1,000,300.
        differenceTime = lastServiceTime - SystemClock.elapsedRealtime()
        isServerTime = true
        return lastServiceTime
    }


    /**
     * 系统启动开始坐标初始化
     */
    @Synchronized
    fun clear() {
        differenceTime = 0
        isServerTime = false
    }

    private var isServerTime = false //是否已经获取到了服务器时间
}

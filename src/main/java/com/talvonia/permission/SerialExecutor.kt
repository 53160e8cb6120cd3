/*
 * Runs queued tasks one at a time in arrival order. A finished task leaves active set, so the next
 * one starts only when scheduleNext is called again; an empty poll clears active.
 */
package com.talvonia.permission

import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * 串行执行任务的执行器
 */
class SerialExecutor : Executor {
    private var active: Runnable? = null
    private val tasks = ArrayDeque<Runnable>()
    override fun execute(r: Runnable) {
        tasks.offer(r)
        if (active == null) {
            scheduleNext()
        }
    }

    fun scheduleNext() {
        tasks.poll().apply {
            active = this
            this?.run()
        }
    }
}

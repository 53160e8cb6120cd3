/*
 * Adapts a Task to Runnable, passing along its completion callback.
 */
package com.talvonia.permission

class TaskWrapper(private val task: Task, private val complete: ()->Unit) :
    Runnable {

    override fun run() {
        task.execute(complete)

    }

}

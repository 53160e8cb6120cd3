/*
 * Queues tasks on a SerialExecutor, attaching to each a lambda that calls scheduleNext.
 */
package com.talvonia.permission

class PermissionDispatcher {

	private val serialExecutor = SerialExecutor()

	fun enqueue(task: Task) {
		serialExecutor.execute(TaskWrapper(task) {
			scheduleNext()
		})
	}

	 fun scheduleNext() {
		serialExecutor.scheduleNext()
	}
}

/*
 * Lets a reason callback continue to settings with proceed or give up with cancel.
 */
package com.talvonia.permission

interface PermissionHandle {

    fun proceed()

    fun cancel()
}

/*
 * Returns a new IO-to-main transformer on each call, ready for compose().
 */
package com.app.baseframework.okhttp.rx

fun <T> ioToMain(): IoMainScheduler<T> {
    return IoMainScheduler()
}

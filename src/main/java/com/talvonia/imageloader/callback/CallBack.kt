/*
 * Receives either the loaded resource of type T or the failure's exception.
 */
package com.talvonia.imageloader.callback

interface CallBack<T> {
    fun onLoaded(resource: T)
    fun onFailed(e: Exception)
}

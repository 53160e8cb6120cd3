/*
 * Receives a flag that shows or hides loading state while a request runs.
 */
package cn.com.talvonia.gstandard.activity.login.router

interface LoadingCallBack {
    fun showLoading(isShow: Boolean)
}

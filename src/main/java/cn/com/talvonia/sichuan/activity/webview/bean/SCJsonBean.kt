/*
 * Mutable data holder that pairs a method name string with an integer task id.
 */
package cn.com.talvonia.sichuan.activity.webview.bean

data class SCJsonBean(var method: String,var taskId: Int)

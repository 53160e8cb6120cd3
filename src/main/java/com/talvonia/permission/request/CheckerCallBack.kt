/*
 * OperateImpl builds one of these per request type and hands it to the queued Task.
 */
package com.talvonia.permission.request

/**
 * 请求前的检查：返回true表示权限已具备，无需打开申请页
 */
interface CheckerCallBack {
    fun checker(permissions: Array<String>): Boolean
}

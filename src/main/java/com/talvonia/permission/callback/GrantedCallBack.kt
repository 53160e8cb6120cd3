package com.talvonia.permission.callback

/**
 * 权限被授予的回调接口
 */
interface GrantedCallBack {
    /**
     * 权限被授予
     */
    fun granted()
}

package com.talvonia.permission.callback

/**
 * 权限被拒绝的回调接口
 */
interface DeniedCallBack {
    /**
     * 权限被拒绝
     * @param permissions 权限
     */
    fun denied(permissions:Array<String>)
}

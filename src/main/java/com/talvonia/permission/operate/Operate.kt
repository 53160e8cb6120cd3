/*
 * Fluent first step of a permission request: either choose runtime permissions and then name them,
 * or choose the install-unknown-apps permission. Both paths lead to PermissionFeature.
 */
package com.talvonia.permission.operate

import com.talvonia.permission.PermissionFeature

/**
 * 权限操作：运行时权限或安装未知来源应用权限
 */
interface Operate {
    /**
     * 运行时权限
     */
    fun runTime(): RunTimeOperate

    /**
     * 安装未知来源应用的权限
     */
    fun install(): PermissionFeature
}

interface RunTimeOperate {
    /**
     * 需要申请的运行时权限
     */
    fun needRequestPermissions(vararg permissions: String): PermissionFeature
}

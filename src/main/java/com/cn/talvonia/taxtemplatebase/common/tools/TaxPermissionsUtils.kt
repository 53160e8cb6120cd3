/*
 * Requests runtime permissions through SmgPermission from one shared instance and reports the
 * outcome to an IPermissionsResult: passPermissons when granted, forbitPermissons when denied.
 */
package com.cn.talvonia.taxtemplatebase.common.tools

import android.app.Activity
import com.talvonia.permission.SmgPermission
import com.talvonia.permission.callback.DeniedCallBack
import com.talvonia.permission.callback.GrantedCallBack

/**
 * 运行时权限申请：交给 SmgPermission，结果回到 IPermissionsResult
 */
class TaxPermissionsUtils private constructor() {
    interface IPermissionsResult {
        fun passPermissons()
        fun forbitPermissons()
    }

    fun chekPermissions(activity: Activity, permissions: Array<String>, result: IPermissionsResult) {
        SmgPermission.with(activity).runTime().needRequestPermissions(*permissions)
            .onGranted(object : GrantedCallBack {
                override fun granted() = result.passPermissons()
            })
            .onDenied(object : DeniedCallBack {
                // The list of denied permissions passed in is dropped, so the result only learns
                // that something was refused.
                override fun denied(permissions: Array<String>) = result.forbitPermissons()
            })
            .request()
    }

    companion object {
        private val instance = TaxPermissionsUtils()

        @JvmStatic
        fun getInstance() = instance
    }
}

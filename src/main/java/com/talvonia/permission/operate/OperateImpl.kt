/*
 * One object serves all three builder interfaces, so each call returns this and only sets a field.
 * request() reads the fields as they stand, picks a pre-check for the request type and queues a
 * Task on SmgPermission's dispatcher.
 */
package com.talvonia.permission.operate

import android.Manifest
import android.content.Context
import android.os.Build
import com.talvonia.permission.INSTALL_PERMISSION_TYPE
import com.talvonia.permission.PermissionFeature
import com.talvonia.permission.RUN_TIME_PERMISSION_TYPE
import com.talvonia.permission.SmgPermission
import com.talvonia.permission.Task
import com.talvonia.permission.TipInfo
import com.talvonia.permission.callback.DeniedCallBack
import com.talvonia.permission.callback.GrantedCallBack
import com.talvonia.permission.request.CheckerCallBack

/**
 * 组装一次权限请求，request() 时交给 SmgPermission 的分发器排队执行
 */
class OperateImpl(private val context: Context) : Operate, RunTimeOperate, PermissionFeature {

    private var requestType = RUN_TIME_PERMISSION_TYPE
    private var permissions: Array<String> = arrayOf()
    private var autoScheduleNext = true
    private var grantedCallBack: GrantedCallBack? = null
    private var deniedCallBack: DeniedCallBack? = null
    private var tipInfo: TipInfo? = null
    /**
     * Read once at construction from the global config, or true when there is none; showTip
     * overrides it for this request.
     */
    private var isShowTip = SmgPermission.permissionConfig?.isShowTip ?: true

    override fun runTime(): RunTimeOperate {
        requestType = RUN_TIME_PERMISSION_TYPE
        return this
    }

    override fun install(): PermissionFeature {
        requestType = INSTALL_PERMISSION_TYPE
        // The install path fixes its own permission. A later runTime() changes the type but keeps
        // this array until needRequestPermissions replaces it.
        permissions = arrayOf(Manifest.permission.REQUEST_INSTALL_PACKAGES)
        return this
    }

    override fun needRequestPermissions(vararg permissions: String): PermissionFeature {
        this.permissions = arrayOf(*permissions)
        return this
    }

    override fun autoScheduleNext(autoScheduleNext: Boolean): PermissionFeature {
        this.autoScheduleNext = autoScheduleNext
        return this
    }

    override fun onGranted(grantedCallBack: GrantedCallBack): PermissionFeature {
        this.grantedCallBack = grantedCallBack
        return this
    }

    override fun onDenied(deniedCallBack: DeniedCallBack): PermissionFeature {
        this.deniedCallBack = deniedCallBack
        return this
    }

    override fun setTip(tipInfo: TipInfo): PermissionFeature {
        this.tipInfo = tipInfo
        return this
    }

    override fun showTip(isShowTip: Boolean): PermissionFeature {
        this.isShowTip = isShowTip
        return this
    }

    override fun request() {
        val checker = if (requestType == INSTALL_PERMISSION_TYPE) object : CheckerCallBack {
            // Before Android O there is no per-app install permission, so the check passes; from O
            // onward it asks the package manager.
            override fun checker(permissions: Array<String>) =
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.packageManager.canRequestPackageInstalls()
        } else object : CheckerCallBack {
            override fun checker(permissions: Array<String>) = SmgPermission.hasPermission(context, *permissions)
        }
        // The Task takes the current field values. Later builder calls assign new values to the
        // fields and do not change a Task already queued.
        SmgPermission.dispatcher.enqueue(Task(context, tipInfo, permissions, isShowTip, grantedCallBack,
                deniedCallBack, requestType, autoScheduleNext, checker))
    }
}

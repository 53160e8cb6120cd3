package com.talvonia.permission.callback

import android.content.Context
import com.talvonia.permission.PermissionHandle
import com.talvonia.permission.TipInfo

/**
 * 申请权限原因回调接口
 */
interface ApplyReasonCallBack {
    /**
     * 申请权限原因
     * @param context 上下文环境
     * @param tipInfo 对话框文字提示对象
     * @param permissions 申请的权限
     * @param handle 处理者对象
     */
    fun onCallBack(context: Context, tipInfo: TipInfo?, permissions: Array<String>,
                   handle: PermissionHandle)
}

/*
 * Before a permission request, shows a dialog that explains why. The positive button calls
 * handle.proceed() and the negative button calls handle.cancel(). setCancelable(false) stops back
 * presses and outside taps from closing it without a choice. Each text falls back to a built-in
 * default when tipInfo or that field is null.
 */
package cn.com.talvonia.gstandard.common.init

import android.app.AlertDialog
import android.content.Context
import com.talvonia.permission.PermissionHandle
import com.talvonia.permission.TipInfo
import com.talvonia.permission.callback.ApplyReasonCallBack

/**
 * 申请权限前说明原因：确定后继续申请，取消则放弃
 */
internal class ApplyReasonCallBackImpl : ApplyReasonCallBack {
    override fun onCallBack(
        context: Context, tipInfo: TipInfo?, permissions: Array<String>,
        handle: PermissionHandle
    ) {
        AlertDialog.Builder(context)
            .setTitle(tipInfo?.title ?: "提示")
            .setMessage(tipInfo?.content ?: "需要相关权限才能使用此功能")
            .setCancelable(false)
            .setPositiveButton(tipInfo?.ensure ?: "确定") { _, _ -> handle.proceed() }
            .setNegativeButton(tipInfo?.cancel ?: "取消") { _, _ -> handle.cancel() }
            .show()
    }
}

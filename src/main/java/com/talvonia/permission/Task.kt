/*
 * Runs one permission request. If the checker reports the permissions as already allowed, the
 * granted callback fires at once. Otherwise a Receiver is registered with granted, denied and
 * finish handlers, and PermissionActivity is started. complete runs only when autoScheduleNext is
 * true; otherwise this class never invokes it.
 */
package com.talvonia.permission

import android.content.Context
import com.talvonia.permission.callback.DeniedCallBack
import com.talvonia.permission.callback.GrantedCallBack
import com.talvonia.permission.request.CheckerCallBack

class Task(
    private val context: Context, private val tipInfo: TipInfo?,
    private val permissions:Array<String>,
    private val isShowTip: Boolean, private val grantedCallBack: GrantedCallBack?,
    private val deniedCallBack: DeniedCallBack?,
    private val requestType: Int, private val autoScheduleNext:Boolean,
    private val checkerCallBack: CheckerCallBack) {


     fun execute(complete:()->Unit) {
        // This fast path skips the Receiver and the activity entirely.
        if (checkerCallBack.checker(permissions)) {
            grantedCallBack?.granted()
            if (autoScheduleNext) {
                complete.invoke()
            }
            return
        }

        // The Receiver is registered before the activity starts, so its handlers are in place
        // before any result can come back.
        Receiver(context, {
            grantedCallBack?.granted()
        }, {
            deniedCallBack?.denied(it)
        }, {
            if (autoScheduleNext) {
                complete.invoke()
            }
        }).register()
        PermissionActivity.start(context, permissions, isShowTip, tipInfo, requestType)
    }

}

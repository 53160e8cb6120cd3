/*
 * Handles navigation requests of the dynamic router type by matching the path against three fixed
 * routes. fit limits the interceptor to that router type. doAction then either performs the route
 * itself and returns true, or returns false when the path is unknown or no branch applies. The
 * fingerprint route checks device support, then enrolment, then KXUtil state, in that order, and
 * shows a tip dialog on either of the first two failures. The scan route waits to launch the
 * scanner until runtime permissions are granted.
 */
package cn.com.talvonia.sichuan.common.router

import android.Manifest
import android.content.Context

import cn.com.talvonia.sclogin.common.user.ScBiometricUtil
import cn.com.talvonia.sichuan.common.utils.KXUtil

import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog
import com.talvonia.permission.SmgPermission
import com.talvonia.permission.callback.GrantedCallBack
import cn.com.talvonia.smganalytics.SMGAnalyticsManager

class DynamicRouterInterceptor(priority: Int) :
    ISMGRouterInterceptor(priority) {
    override fun fit(routerType: String): Boolean {
        return SMGRouterBox.SMGDynamicRouter == routerType
    }

    override fun doAction(
        context: Context,
        routerType: String,
        routerPath: String,
        requestcode: Int,
        callback: NavigationCallback?
    ): Any? {
        // Only a true return marks the request as handled here; LOGIN and the fingerprint route
        // fall through to false when KXUtil.isKXOpen() is false.
        when (routerPath) {
            LOGIN -> {
                if (KXUtil.isKXOpen()) {
                    KXUtil.kxH5Login(context)
                    return true
                }
            }
            FINGERPRINT_SETTING_ROUTER_PATH -> {
                if (!ScBiometricUtil.isSupportFingerAuth(context)) {
                    TalvoniaAlertDialog(context, TalvoniaAlertDialog.TIP)
                        .setConfrimText("确定")
                        .setContent("您的手机不支持指纹解锁，不能进行生物解锁设置。")
                        .show()
                    return true
                } else if (!ScBiometricUtil.isRegisterFingerAuth(context)) {
                    TalvoniaAlertDialog(context, TalvoniaAlertDialog.TIP)
                        .setConfrimText("确定")
                        .setContent("您的手机暂未录入指纹，请先在手机设置中录入。")
                        .show()
                    return true
                } else if (KXUtil.isKXOpen()) {
                    KXUtil.kxBiometricSet(context)
                    return true
                }
            }
            SCAN_ROUTER_PATH -> {
                // Returns true as soon as the permission request is sent, whatever the user later
                // answers.
                scan(context)
                return true
            }
        }
        return false
    }

    private fun scan(mContext: Context) {
        SmgPermission.with(mContext).runTime()
            .needRequestPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .onGranted(object : GrantedCallBack {
                // Runs only after CAMERA and both storage permissions are granted, and logs the
                // analytics event before opening the scanner.
                override fun granted() {
                SMGAnalyticsManager.onEvent(mContext, "gstandard_click_home_more_scan")
                ScanResultManager.getInstance()
                    .onStartScan(mContext, "", true, "1", "0")

                }
            })
            .request()
    }

    companion object {
        const val FINGERPRINT_SETTING_ROUTER_PATH = "smgsctax://smgdynamic/mine/biometricSet"
        const val LOGIN = "smgsh://user/accountlogin/login";
        const val SCAN_ROUTER_PATH = "smgsctax://smgdynamic/scan"
    }
}

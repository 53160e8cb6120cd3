/*
 * Extends the standard home screen with three startup steps, run after the base onCreate. When the
 * user is already logged in, the login-success event is sent again. When the privacy policy has
 * not been accepted, the policy dialog is shown. Finally, any scheme URI waiting in
 * DeepLinkManager is dispatched from this screen.
 */
package cn.com.talvonia.sichuan.activity.main

import android.os.Bundle

import cn.com.talvonia.gstandard.activity.main.MainStandardActivity
import cn.com.talvonia.gstandard.common.init.CheckPrivacyPolicyCallBack
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.sichuan.activity.link.DeepLinkManager
import cn.com.talvonia.sichuan.common.net.NetMethods

import com.cn.talvonia.taxtemplatebase.common.user.UserManager

class MainActivity: MainStandardActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val tyUserManager = UserManager.getInstance()
        if (tyUserManager.isLoginStatus) {
            //执行登录回调
            NetMethods.sendLoginSuccessEvent()
        }

        // 首次启动：同意隐私协议后才初始化 X5 与统计
        if (!GStandardManager.privacyPolicyState) {
            GStandardManager.showPrivatePolicy(this, object : CheckPrivacyPolicyCallBack {
                // Acceptance needs no extra work here, so the callback body is empty.
                override fun callBack() {}
            })
        }

        //在首页激活scheme
        DeepLinkManager.getInstance().dispatchPendingSchemeUri(this)
    }

    /**
     * Returns true to turn on the standard update check provided by the base class.
     */
    override fun isStandardUpdateEnable() = true
}

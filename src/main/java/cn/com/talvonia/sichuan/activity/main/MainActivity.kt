package cn.com.talvonia.sichuan.activity.main

import android.os.Bundle

import cn.com.talvonia.gstandard.activity.main.MainStandardActivity
import cn.com.talvonia.sichuan.activity.link.DeepLinkManager
import cn.com.talvonia.sichuan.common.net.NetMethods

import com.cn.talvonia.taxtemplatebase.common.user.UserManager

class MainActivity: MainStandardActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val tyUserManager = UserManager.getInstance()
        // This runs only when a session is already logged in when the page is created, so
        // listeners get the same event a fresh login would send.
        if (tyUserManager.isLoginStatus) {
            //执行登录回调
            NetMethods.sendLoginSuccessEvent()
        }

        //在首页激活scheme
        DeepLinkManager.getInstance().dispatchPendingSchemeUri(this)
    }

    override fun isStandardUpdateEnable() = true
}

package cn.com.talvonia.smgauth.common

import android.os.Message

import com.app.baseframework.base.mvp.imp.SYBaseActivity

/**
 * Base of the app lock screens and of the smgauth demo's screens: a baseframework MVP activity
 * (openActivity, tracking in BaseApplication). These screens post no messages of their own.
 */
open class AuthBaseActivity : SYBaseActivity() {

    override fun handleMsg(msg: Message) {
    }
}

/*
 * Unwraps the clicked view's context through ContextWrapper layers until it finds an Activity,
 * then calls finishAffinity; if no Activity is found, nothing happens.
 */
package cn.com.talvonia.gstandard.common.init

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/**
 * 不同意隐私协议：关闭应用的页面
 */
internal object PrivacyPolicyCancelListener : View.OnClickListener {
    override fun onClick(v: View) {
        var context: Context? = v.context
        while (context is ContextWrapper && context !is Activity) {
            context = context.baseContext
        }
        (context as? Activity)?.finishAffinity()
    }
}

/*
 * Handles the openAppView action by launching a web page activity for the item's url and marking
 * it with isAppView, the only extra that openView does not set. The target is the class registered
 * on the engine's event singleton, or else that engine's default new-web activity. Any failure,
 * including a context that is not an Activity, is swallowed, so the tap then does nothing.
 */
package com.app.baseframework.web.choosedialog.imps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.app.baseframework.util.StringUtil
import com.app.baseframework.web.WebEvent
import com.app.baseframework.web.WebNewActivity
import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean
import com.app.baseframework.web.choosedialog.define.AbsChooseInterceptor
import com.app.baseframework.web.x5web.X5WebEvent
import com.app.baseframework.web.x5web.X5WebNewActivity
import com.app.baseframework.web.x5web.X5WebUtil

/**
 * 打开新界面
 */
class ChooseOpenAppView : AbsChooseInterceptor {
    override fun returnType(): String {
        return "openAppView"
    }

    override fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: X5WebUtil) {
        try {
            // The cast needs an Activity because startActivityForResult is an Activity method; any
            // other context throws here and lands in the empty catch.
            var activity = context as Activity
            var intent = Intent()
            var bundle = Bundle()
            bundle.putString("url", chooseItemBean.url)
            bundle.putBoolean("isAppView", true)
            //如果 navTitle 不为空 设置 导航栏 文字
            if (StringUtil.isNotBlank(chooseItemBean.navTitle)) {
                // When the check fails, the title key is left out of the bundle entirely rather
                // than set to an empty value.
                bundle.putString("title", chooseItemBean.navTitle)
            }
            intent.putExtras(bundle)
            if (X5WebEvent.getInstance().webClass == null) {
                intent.setClass(activity, X5WebNewActivity::class.java)
            } else {
                intent.setClass(activity, X5WebEvent.getInstance().webClass)
            }
            // Started for a result with request code 39321, the same code that openView uses.
            activity.startActivityForResult(intent, 39321)
        } catch (e: Exception) {
        }
    }

    override fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: WebUtil) {
        try {
            var activity = context as Activity
            var intent = Intent()
            var bundle = Bundle()
            bundle.putString("url", chooseItemBean.url)
            bundle.putBoolean("isAppView", true)
            //如果 navTitle 不为空 设置 导航栏 文字
            if (StringUtil.isNotBlank(chooseItemBean.navTitle)) {
                bundle.putString("title", chooseItemBean.navTitle)
            }
            intent.putExtras(bundle)
            if (WebEvent.getInstance().webClass == null) {
                intent.setClass(activity, WebNewActivity::class.java)
            } else {
                intent.setClass(activity, WebEvent.getInstance().webClass)
            }
            activity.startActivityForResult(intent, 39321)
        } catch (e: Exception) {
        }
    }
}

/*
 * Handles the openView action by starting the web page activity with the item's url and an
 * optional title as extras. Unlike openAppView, it does not set isAppView. The activity class
 * comes from the engine's event singleton when one is registered, or else the default new-web
 * activity. The X5WebUtil overload uses the X5 classes and the WebUtil overload uses the plain
 * ones.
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
class ChooseOpenView : AbsChooseInterceptor {
    override fun returnType(): String {
        return "openView"
    }

    override fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: X5WebUtil) {
        try {
            var activity = context as Activity
            var intent = Intent()
            var bundle = Bundle()
            // A null url is still put in the bundle, so the key is present with a null value.
            bundle.putString("url", chooseItemBean.url)
            //如果 navTitle 不为空 设置 导航栏 文字
            if (StringUtil.isNotBlank(chooseItemBean.navTitle)) {
                bundle.putString("title", chooseItemBean.navTitle)
            }
            intent.putExtras(bundle)
            // A registered webClass takes precedence, so callers can send every openView to their
            // own activity class.
            if (X5WebEvent.getInstance().webClass == null) {
                intent.setClass(activity, X5WebNewActivity::class.java)
            } else {
                intent.setClass(activity, X5WebEvent.getInstance().webClass)
            }
            // Any exception, such as one from a non-Activity context, is caught and dropped
            // silently.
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

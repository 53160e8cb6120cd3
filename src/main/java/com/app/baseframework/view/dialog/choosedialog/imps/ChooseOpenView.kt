/*
 * Opens chooseItemBean.url in a new web activity for a result. It passes a title extra only when
 * navTitle has text. The target activity is the webClass registered on the X5WebEvent or WebEvent
 * singleton, or a default new-page activity when none is registered. Unlike ChooseOpenView's
 * sibling handler, it adds no isAppView flag.
 */
package com.app.baseframework.view.dialog.choosedialog.imps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.app.baseframework.util.StringUtil
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean
import com.app.baseframework.view.dialog.choosedialog.define.AbsChooseInterceptor
import com.app.baseframework.web.WebEvent
import com.app.baseframework.web.WebNewActivity
import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.x5web.X5WebEvent
import com.app.baseframework.web.x5web.X5WebNewActivity
import com.app.baseframework.web.x5web.X5WebUtil

class ChooseOpenView : AbsChooseInterceptor {
    override fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: X5WebUtil) {
        try {
            // A context that is not an Activity makes this cast throw, and the empty catch below
            // then skips opening the page.
            val fromActivity = context as Activity
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString("url", chooseItemBean.url)
            // A null or blank navTitle leaves out the title key altogether.
            if (StringUtil.isNotBlank(chooseItemBean.navTitle))
                bundle.putString("title", chooseItemBean.navTitle)
            intent.putExtras(bundle)
            // A webClass set on the singleton takes priority over X5WebNewActivity.
            if (X5WebEvent.getInstance().webClass == null) {
                intent.setClass(context, X5WebNewActivity::class.java)
            } else {
                intent.setClass(context, X5WebEvent.getInstance().webClass)
            }
            // request code of the opened web page
            fromActivity.startActivityForResult(intent, 39321)
        } catch (e: Exception) {

        }
    }

    /**
     * Mirrors the X5 overload, but reads webClass from WebEvent and falls back to WebNewActivity,
     * with the same request code.
     */
    override fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: WebUtil) {
        try {
            val fromActivity = context as Activity
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString("url", chooseItemBean.url)
            if (StringUtil.isNotBlank(chooseItemBean.navTitle))
                bundle.putString("title", chooseItemBean.navTitle)
            intent.putExtras(bundle)
            if (WebEvent.getInstance().webClass == null) {
                intent.setClass(context, WebNewActivity::class.java)
            } else {
                intent.setClass(context, WebEvent.getInstance().webClass)
            }
            fromActivity.startActivityForResult(intent, 39321)
        } catch (e: Exception) {

        }
    }

    override fun returnType(): String {
        return "openView"
    }
}

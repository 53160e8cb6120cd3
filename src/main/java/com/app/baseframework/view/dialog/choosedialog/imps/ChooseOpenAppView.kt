/*
 * Opens chooseItemBean.url in a new web activity for a result and marks it with isAppView. The
 * activity class is the one registered on the X5WebEvent or WebEvent singleton, and a default
 * new-page activity is used when none is set. The X5WebUtil overload and the WebUtil overload
 * build the same extras. They differ only in which event singleton and default class they use.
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

class ChooseOpenAppView : AbsChooseInterceptor {
    override fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: X5WebUtil) {
        try {
            // If the context is not an Activity, this cast throws, the empty catch swallows the
            // error, and no page opens.
            val fromActivity = context as Activity
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString("url", chooseItemBean.url)
            // This flag is the only extra that sets this handler apart from ChooseOpenView.
            bundle.putBoolean("isAppView", true)
            // A title extra is added only for a non-blank navTitle, so a null or blank navTitle
            // leaves the key out of the bundle.
            if (StringUtil.isNotBlank(chooseItemBean.navTitle)) bundle.putString("title", chooseItemBean.navTitle)
            intent.putExtras(bundle)
            // A webClass registered on the X5WebEvent singleton replaces the default
            // X5WebNewActivity.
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
     * Does the same as the X5 overload, but reads webClass from WebEvent and falls back to
     * WebNewActivity.
     */
    override fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: WebUtil) {
        try {
            val fromActivity = context as Activity
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString("url", chooseItemBean.url)
            bundle.putBoolean("isAppView", true)
            if (StringUtil.isNotBlank(chooseItemBean.navTitle)) bundle.putString("title", chooseItemBean.navTitle)
            intent.putExtras(bundle)
            if (WebEvent.getInstance().webClass == null) {
                intent.setClass(context, WebNewActivity::class.java)
            } else {
                intent.setClass(context, WebEvent.getInstance().webClass)
            }
            // Uses the same request code as the X5 overload.
            fromActivity.startActivityForResult(intent, 39321)
        } catch (e: Exception) {

        }
    }

    override fun returnType(): String {
        return "openAppView"
    }
}

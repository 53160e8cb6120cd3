/*
 * Defines a handler for one kind of choice: fit compares a type string with the handler's
 * returnType, and the caller runs doAction with either a WebUtil or an X5WebUtil. onActivityResult
 * does nothing unless a handler overrides it.
 */
package com.app.baseframework.view.dialog.choosedialog.define

import android.content.Context
import android.content.Intent
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean
import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.x5web.X5WebUtil

interface AbsChooseInterceptor {

    fun returnType(): String

    fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: WebUtil)

    fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: X5WebUtil)

    /**
     * Matches only on exact, case-sensitive equality with returnType.
     */
    fun fit(type: String): Boolean {
        return type == returnType()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, webUtil: WebUtil) {

    }
}

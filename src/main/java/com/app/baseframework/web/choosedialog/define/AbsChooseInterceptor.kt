/*
 * Defines the handler contract for one chooser action type: fit compares a type string with
 * returnType, and doAction performs the action, with one overload per web helper, X5WebUtil or
 * WebUtil. onActivityResult does nothing unless a handler overrides it.
 */
package com.app.baseframework.web.choosedialog.define

import android.content.Context
import android.content.Intent

import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean
import com.app.baseframework.web.x5web.X5WebUtil

interface AbsChooseInterceptor {

    /**
     * 返回需要处理的类型
     */
    fun returnType(): String

    /**
     * 判断是否符合处理的类型
     */
    fun fit(type: String): Boolean {
        // An exact, case-sensitive string match, so "Refresh" does not fit "refresh".
        return type == returnType()
    }

    /**
     * 处理 对应的 ActionType
     */
    fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: X5WebUtil)


    /**
     * 处理 对应的 ActionType
     */
    fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: WebUtil)

    /**
     * 返回事件的回调
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, webUtil: WebUtil) {

    }
}

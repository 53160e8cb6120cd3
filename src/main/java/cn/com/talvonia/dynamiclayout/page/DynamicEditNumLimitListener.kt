/*
 * Declares two Boolean-returning hooks that get a Context and the count at a lower or upper limit.
 */
package cn.com.talvonia.dynamiclayout.page

import android.content.Context

interface DynamicEditNumLimitListener {
    //超过最小值的回调通知
    fun onEditMinNum(context: Context, num: Int): Boolean

    //超过最大值的回调通知
    fun onEditMaxNum(context: Context, num: Int): Boolean
}

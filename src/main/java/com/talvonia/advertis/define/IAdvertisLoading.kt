/*
 * Declares a single method through which an implementer supplies a View.
 */
package com.talvonia.advertis.define

import android.view.View

interface IAdvertisLoading {
    /**
     * 自定义加载框
     */
    fun getLoadingView(): View
}

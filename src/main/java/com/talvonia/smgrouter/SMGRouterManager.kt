package com.talvonia.smgrouter

import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.talvonia.smgrouter.schemefilter.SMGNormalSchemeFilter
import com.talvonia.smgrouter.schemefilter.define.ISMGRouterSchemeFilter

/**
 * 路由管理：把 smg…:// 形式的 Uri 经已注册的 scheme 过滤器转换成 ARouter 的 Postcard。
 * 没有过滤器认领的 Uri 按 ARouter 的 Uri 规则（取 Uri 的 path）建卡。
 */
class SMGRouterManager private constructor() {

    companion object {
        private val manager: SMGRouterManager by lazy { SMGRouterManager() }

        @JvmStatic
        fun getInstance(): SMGRouterManager = manager
    }

    private val mSchemeFilter = mutableListOf<ISMGRouterSchemeFilter>()

    init {
        mSchemeFilter.add(SMGNormalSchemeFilter(10001))
    }

    fun addSchemeFilter(filter: ISMGRouterSchemeFilter) {
        mSchemeFilter.add(filter)
        mSchemeFilter.sortBy { it.priority }
    }

    /**
     * @return the postcard of the uri, null when its path can't be routed
     */
    fun onAction(uri: Uri): Postcard? {
        val path = uri.toString()
        for (filter in mSchemeFilter) {
            if (filter.fit(path)) {
                return filter.doAction(uri)
            }
        }
        return try {
            ARouter.getInstance().build(uri)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

/*
 * Looks up a service by route path. The path is parsed as a Uri and handed to
 * SMGRouterManager.onAction, and whatever navigation() returns is passed back only if it is an
 * IProvider.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.pathrouter

import android.net.Uri
import com.alibaba.android.arouter.facade.template.IProvider
import com.talvonia.smgrouter.SMGRouterManager

/**
 * 按路径取服务：返回路由表中该路径（smg…:// Uri 或 ARouter 路径）下注册的 IProvider，没有时为 null。
 */
class SMGPathRouterBox private constructor() {

    companion object {
        private val box: SMGPathRouterBox by lazy { SMGPathRouterBox() }

        @JvmStatic
        fun getInstance(): SMGPathRouterBox = box
    }

    fun getService(path: String?): IProvider? {
        // A null or empty path returns null without calling the router.
        if (path.isNullOrEmpty()) return null
        return SMGRouterManager.getInstance().onAction(Uri.parse(path))?.navigation() as? IProvider
    }
}

/*
 * Keeps one shared router that passes a route request to the interceptors whose fit accepts the
 * router type. Interceptors sit in a list kept in ascending priority order. The built-in ones are
 * added in init and others through addInterceptor, and each path calls sort afterwards. register
 * prepares ARouter and the route table. onAction returns the first interceptor result that is true
 * or a non-null non-Boolean value, and returns false otherwise.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter

import android.app.Application
import android.content.Context

import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.app.baseframework.util.StringUtil
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.smgrouter.callback.SmgRouterArCallback
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps.SMGDynamicRouterInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps.SMGJSRouterInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps.SMGLocalRouterInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps.SMGPushRouterInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps.SMGScanRouterInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps.SMGServiceRouterInterceptor
import com.talvonia.smgrouter.SMGRouteTable

class SMGRouterBox private constructor(){

    companion object {
        val NoRssult = -1
        val SMGAnalyticsRouter = "/analyticsbundle/analytic"

        val SMGServiceRouter = "SMGServiceRouter"
        val SMGJSRouter = "SMGJSRouter"
        val SMGDynamicRouter = "SMGDynamicRouter"
        val SMGLocalRouter = "SMGLocalRouter"
        val SMGPushRouter = "SMGPushRouter"
        val SMGScanRouter = "SMGScanRouter"

        val instance: SMGRouterBox
            get() = SMGRouterBoxHolder.instance
    }


    /**
     * The holder object creates the single instance lazily on first access, and JVM class
     * initialization guards that creation.
     */
    private object SMGRouterBoxHolder {
        val instance = SMGRouterBox()
    }

    private val mInterceptor = mutableListOf<ISMGRouterInterceptor>()

    init {
        // Built-in interceptors; lower priority values are tried first
        mInterceptor.add(SMGScanRouterInterceptor(10001))
        mInterceptor.add(SMGPushRouterInterceptor(10002))
        mInterceptor.add(SMGLocalRouterInterceptor(10003))
        mInterceptor.add(SMGDynamicRouterInterceptor(10004))
        mInterceptor.add(SMGJSRouterInterceptor(10005))
        mInterceptor.add(SMGServiceRouterInterceptor(19990))

        // With priorities 10001 to 19990, sort puts the scan interceptor first and the service
        // interceptor last.
        sort()
    }

    fun register(isDebug: Boolean, application: Application) {
        if (isDebug) {
            // Logging and debug mode are switched on only for debug builds, before ARouter.init
            // runs.
            ARouter.openLog()
            ARouter.openDebug()
        }
        SMGRouteTable.register()
        ARouter.init(application)
    }

    fun addInterceptor(ismgRouterInterceptor: ISMGRouterInterceptor) {
        mInterceptor.add(ismgRouterInterceptor)
        sort()
    }

    private fun sort() {
        mInterceptor.sortWith(object : Comparator<ISMGRouterInterceptor> {
            override fun compare(interceptor1: ISMGRouterInterceptor, interceptor2: ISMGRouterInterceptor): Int {
                // The comparator never returns 0. For example, comparing 10003 with 10004 gives
                // -1, which places 10003 earlier.
                return if (interceptor1.priority > interceptor2.priority) 1 else -1
            }
        })
    }

    @JvmOverloads
    fun onAction(context: Context, routerType: String, routerPath: String, requestcode: Int, callback: NavigationCallback? = null, smgRouterArCallback: SmgRouterArCallback? = null): Any? {
        // The AR callback is stored only when the context is an AppBaseActivity. For any other
        // context it is ignored.
        if (smgRouterArCallback != null && context is AppBaseActivity) {
            context.setSmgRouterArCallback(smgRouterArCallback)
        }
        for (interceptor in mInterceptor) {
            // An empty routerType skips every interceptor, so the call returns false.
            if (StringUtil.isEmpty(routerType)) continue
            if (interceptor.fit(routerType)) {
                val result = interceptor.doAction(context, routerType, routerPath, requestcode, callback)
                // A false or null result lets the next fitting interceptor try. True or any other
                // non-null value stops the loop and is returned.
                when (result) {
                    is Boolean -> if (result) return result
                    else -> if (null != result) return result!!
                }
            }
        }
        return false
    }

}

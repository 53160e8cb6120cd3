/*
 * Declares a callback that receives a 17Win network request together with its event bean and
 * returns the request to use.
 */
package cn.com.talvonia.smganalytics.renvonia.request

import cn.com.talvonia.smganalytics.renvonia.request.bean.Analytics17WinNewBean

import com.app.baseframework.net.NetRequest

/**
 * The return type is nullable, so an implementation may return null instead of a request.
 */
interface AnalyticsRequestListener {
    /**
     *  17Win请求封包监听
     *  1.  [netRequest]17Win请求，可以在返回前对请求做修改
     *  2. [analyticsBean]当前打点请求bean,可以对bean里的内容做修改，如果有用户属性更改，及时修改该bean的内容
     */
    fun onRequest(netRequest: NetRequest, analyticsBean: Analytics17WinNewBean): NetRequest?
}

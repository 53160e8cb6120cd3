/*
 * Starts real-name certification by handing a matching smg-scheme route to JSIStartAuth rather
 * than opening a page. fit accepts any route containing /camera/certify, so a /camera/certify/h5
 * route satisfies it too.
 */
package cn.com.talvonia.sichuan.common.dynamic.mapping

import android.content.Context

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.sichuan.common.js.JSIStartAuth

import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor

/**
 * 实名认证的js方式
 */
class DynamicMappingTestCertifyJS : IDynamicMappingInterceptor() {

    private val REQUEST_CODE_ROUTER_DEFAULT = 0x9090

    private val RULE_HEAD = "smg"
    private val RULE = "/camera/certify"


    override fun fit(url: String?): Boolean {
        return url != null && url.startsWith(RULE_HEAD) && url.contains("://") && url.contains(RULE)
    }

    override fun doAction(context: Context, dynamicLayoutContentBean: DynamicLayoutContentBean): Boolean {

        //实名认证
        JSIStartAuth().doAction(context, null, "startAuth", "",null)

        return true
    }


}

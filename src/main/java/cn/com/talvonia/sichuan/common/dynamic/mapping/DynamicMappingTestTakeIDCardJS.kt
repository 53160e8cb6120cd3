/*
 * Starts ID-card recognition for an item whose smg-scheme route contains /camera/idcard by
 * delegating to JSITakeIDCard. doAction ignores the item's content and always returns true.
 */
package cn.com.talvonia.sichuan.common.dynamic.mapping

import android.content.Context

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.sichuan.common.js.JSITakeIDCard

import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor

/**
 * 身份证识别的js方式
 */
class DynamicMappingTestTakeIDCardJS : IDynamicMappingInterceptor() {

    private val REQUEST_CODE_ROUTER_DEFAULT = 0x9090

    private val RULE_HEAD = "smg"
    private val RULE = "/camera/idcard"


    override fun fit(url: String?): Boolean {
        return url != null && url.startsWith(RULE_HEAD) && url.contains("://") && url.contains(RULE)
    }

    override fun doAction(context: Context, dynamicLayoutContentBean: DynamicLayoutContentBean): Boolean {

        //身份证识别
        JSITakeIDCard().doAction(context, null, "SMGGetIDCardImage", "", null)

        return true
    }


}

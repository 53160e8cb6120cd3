/*
 * Handles dynamic-layout items whose url starts with smg and contains ://. It logs an analytics
 * event with the item name, the item id and the rule. It then routes through SMGRouterBox to the
 * item's visitPath, or to path when visitPath is empty.
 */
package cn.com.talvonia.gstandard.common.dynamic.mapping

import android.content.Context
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import com.app.baseframework.util.StringUtil
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox

/**
 * 动态UI 本地跳转规则定义处理器
 * smg开头且包含://
 */
class DynamicMappingRouter : IDynamicMappingInterceptor() {
    private val REQUEST_CODE_ROUTER_DEFAULT = 0x9090
    private val RULE = "smg"
    override fun fit(url: String?): Boolean {
        return url != null && url.startsWith(RULE) && url.contains("://")
    }

    override fun doAction(context: Context, dynamicLayoutContentBean: DynamicLayoutContentBean): Boolean {
        val parmas: MutableMap<String, String> = HashMap()
        val itemName: String = dynamicLayoutContentBean.itemName
        parmas["itemName"] = itemName
        val itemID: String = dynamicLayoutContentBean.itemID
        parmas["itemID"] = itemID
        parmas["nativeRouterType"] = RULE
        //上报原生跳转菜单
        SMGAnalyticsManager.onEvent(context,"gstandard_click_dynamicMenu_nativeRouter",parmas)


        val targetPath =
                if (StringUtil.isEmpty(dynamicLayoutContentBean.visitPath)) dynamicLayoutContentBean.path else dynamicLayoutContentBean.visitPath;
        // A blank target skips routing, but doAction still returns true.
        if (!StringUtil.isBlank(targetPath)) {
            SMGRouterBox.instance.onAction(context, SMGRouterBox.SMGDynamicRouter, targetPath, REQUEST_CODE_ROUTER_DEFAULT, null)
        }
        return true
    }
}

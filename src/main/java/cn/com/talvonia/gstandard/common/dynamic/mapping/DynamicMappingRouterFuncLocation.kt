/*
 * Handles smg urls that contain :// and funclocation by switching tabs instead of opening a page.
 * After logging the analytics event, it reads businesstype and targetdataid from the query of
 * visitPath, or of path when visitPath is empty. It then posts both values in a CheckTabEvent on
 * the default EventBus.
 */
package cn.com.talvonia.gstandard.common.dynamic.mapping

import android.content.Context
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.common.event.CheckTabEvent
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import com.app.baseframework.util.StringUtil
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor
import org.simple.eventbus.EventBus

/**
 * 动态UI 本地跳转规则定义处理器
 * smg开头且包含funclocation
 */
class DynamicMappingRouterFuncLocation : IDynamicMappingInterceptor() {

    private val RULE_HEAD = "smg"
    private val RULE = "funclocation"

    /**
     * These are the query keys read from the url and the business type values; SERVICE and TAX are
     * not read anywhere in this class.
     */
    companion object {
        val KEY_TARGET_DATAID = "targetdataid"
        val KEY_BUSINESS_TYPE = "businesstype"
        val BUSINESS_TYPE_SERVICE = "SERVICE"
        val BUSINESS_TYPE_TAX="TAX"
    }
    override fun fit(url: String?): Boolean {
        return url != null && url.startsWith(RULE_HEAD) && url.contains("://") && url.contains(RULE)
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
                if (StringUtil.isEmpty(dynamicLayoutContentBean.visitPath)) dynamicLayoutContentBean.path
                else dynamicLayoutContentBean.visitPath;
        var businesstype = getValueByName(targetPath, KEY_BUSINESS_TYPE)
        var targetdataid = getValueByName(targetPath, KEY_TARGET_DATAID)
        //xxx?businesstype=TAX&targetdataid=xxx
        EventBus.getDefault().post(CheckTabEvent(businesstype,targetdataid))
        return true
    }

    private fun getValueByName(url: String, name: String): String {
        // If there is no ?, indexOf returns -1, so the whole url is treated as the query.
        val paramString = url.substring(url.indexOf("?") + 1)
        val params = paramString.split("&").dropLastWhile { it.isEmpty() }
        params.forEach {
            // Matching uses contains, so the first pair whose text includes the name wins. For
            // example, in a=1&businesstype=TAX, businesstype gives TAX. A matching pair without =
            // is returned unchanged.
            if (it.contains(name)){
                return it.replace(name+"=","")
            }
        }
        // A missing key yields an empty string, which is still posted in the event.
        return ""
    }
}

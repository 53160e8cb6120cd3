/*
 * Handles smg urls that contain :// and /dynamicmodule/more. It logs the same analytics event,
 * using the rule path as the router type. A logged-in user is routed to visitPath, or to path when
 * visitPath is empty. A logged-out user is sent to the login route from GStandardManager's config
 * instead.
 */
package cn.com.talvonia.gstandard.common.dynamic.mapping

import android.content.Context
import android.text.TextUtils
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import com.app.baseframework.util.StringUtil
import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox

/**
 * 动态UI 本地跳转规则定义处理器
 * smg开头且包含/dynamicmodule/more
 */
class DynamicMappingRouterDynamicMore : IDynamicMappingInterceptor() {
    private val REQUEST_CODE_ROUTER_DEFAULT = 0x9090
    private val RULE_HEAD = "smg"
    private val RULE = "/dynamicmodule/more"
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
        var targetPath =
                if (UserManager.getInstance().isLoginStatus) {
                    if (StringUtil.isEmpty(dynamicLayoutContentBean.visitPath)) dynamicLayoutContentBean.path else dynamicLayoutContentBean.visitPath;
                } else GStandardManager.getConfig()?.router?.login
        // The explicit null check lets targetPath smart-cast to the non-null parameter of
        // onAction.
        if (!TextUtils.isEmpty(targetPath) && targetPath != null) {
            SMGRouterBox.instance.onAction(context, "SMGDynamicRouter", targetPath, REQUEST_CODE_ROUTER_DEFAULT, null)
        }
        return true
    }
}

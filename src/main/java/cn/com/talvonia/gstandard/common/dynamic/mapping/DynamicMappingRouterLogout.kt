/*
 * Handles dynamic-menu router URLs for account logout, asking a signed-in user to confirm before
 * logging out. fit accepts a URL that starts with "smg" and contains both "://" and
 * "/account/logout". doAction always sends an analytics click event first, then checks login
 * state. Only a click on the dialog's positive button starts GStandardLogoutUtil.logout.
 */
package cn.com.talvonia.gstandard.common.dynamic.mapping

import android.content.Context

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.common.utils.GStandardLogoutUtil
import cn.com.talvonia.smganalytics.SMGAnalyticsManager

import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

/**
    action类型示例：退出登录原生路由。
    {
        "extra_info": "",
        "item_name": "退出登录",
        "item_id": "0",
        "url": ""
    }
    退出登录配置smgrouter://router/smg/account/logout。
**/
class DynamicMappingRouterLogout: IDynamicMappingInterceptor() {
    private val RULE_HEAD = "smg"
    private val RULE = "/account/logout"
    override fun fit(url: String?): Boolean {
        if(url != null && url.startsWith(RULE_HEAD)) {
            if (url.contains("://") && url.contains(RULE)) {
                return true
            }
        }
        return false
    }

    override fun doAction(context: Context, dynamicLayoutContentBean: DynamicLayoutContentBean): Boolean {
        var param = HashMap<String, String>()
        param["itemName"] = dynamicLayoutContentBean.itemName
        param["itemID"] = dynamicLayoutContentBean.itemID
        param["nativeRouterType"] = RULE
        // The event is recorded before the login check, so clicks by logged-out users are counted
        // too.
        SMGAnalyticsManager.onEvent(context, "gstandard_click_dynamicMenu_nativeRouter", param)

        // With no signed-in user, no dialog is shown and the method returns false.
        if(!UserManager.getInstance().isLoginStatus) return false
        TalvoniaAlertDialog(context, TalvoniaAlertDialog.CONFIRM).setContent("是否退出登录？").setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick {
                override fun onClickPositive() {
                    GStandardLogoutUtil.logout(context,true,object : GStandardLogoutUtil.ILogoutListener{
                        override fun iLogoutResult(logoutResult: Boolean) {

                        }

                    })
                }

                override fun onClickNegative() {
                }
            }).show()
        // True is returned as soon as the dialog is shown, before the user picks either button.
        return true
    }
}

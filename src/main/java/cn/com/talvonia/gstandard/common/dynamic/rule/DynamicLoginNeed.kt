/*
 * Click-event interceptor for menu items whose extra info sets LOGIN_NEED to Y. fit reads that key
 * through the inherited checkKey and getKey helpers. doAction returns false for a signed-in user.
 * Otherwise it opens the login router configured in GStandardManager, when one is set, and returns
 * true.
 */
package cn.com.talvonia.gstandard.common.dynamic.rule

import android.content.Context
import android.text.TextUtils

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.common.init.GStandardManager

import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox

/**
   {
       "extra_info": "EXTEND_URL=https://news.baidu.com/?tn=news,LOGIN_READ_TAG=Y,LOGIN_NEED=Y",
       "item_name": "选咨时需要登录",
       "item_id": "0",
       "url": "smgrouter://router/taxpayer/tax/compliance"
   }
 **/
class DynamicLoginNeed: IDynamicInterceptor {

    private val REQUEST_CODE_ROUTER_DEFAULT = 37008

    private val key = "LOGIN_NEED"
    constructor(priority: Int) : super(priority) {
    }

    override fun fit(extraInfo: String?): Boolean {
        if(checkKey(extraInfo, key)) {
            // Only an exact "Y" matches, so "y", "N" or an empty value make fit return false.
            return getKey(extraInfo, key) == "Y"
        }
        return false
    }

    override fun doAction(context: Context, scanString: DynamicLayoutContentBean?): Boolean {
        if(UserManager.getInstance().isLoginStatus) return false
        val loginPageRouter = GStandardManager.getConfig()?.router?.login
        if(!TextUtils.isEmpty(loginPageRouter))  {
            loginPageRouter?.let {
                // The fixed request code 37008 goes to SMGRouterBox with the router string and no
                // extra data.
                SMGRouterBox.instance.onAction(context,"SMGDynamicRouter",it,REQUEST_CODE_ROUTER_DEFAULT,null)

            }
        }
        // True is returned even when no login router is configured and nothing was opened.
        return true
    }
}

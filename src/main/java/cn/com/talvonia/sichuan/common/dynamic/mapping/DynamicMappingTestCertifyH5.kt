/*
 * Opens the real-name certification web page when a dynamic-layout item carries an smg-scheme
 * route containing /camera/certify/h5. fit screens the route, and doAction, called for a fitting
 * item, launches SCWebActivity with the item's name as the title and a fixed page address, then
 * shows a toast.
 */
package cn.com.talvonia.sichuan.common.dynamic.mapping

import android.content.Context
import android.os.Bundle

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.sichuan.activity.webview.SCWebActivity

import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.app.baseframework.util.activityswitch.SwitchController
import com.app.baseframework.view.toast.ToastTools
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor

/**
 * 方欣实名认证的H5方式
 */
class DynamicMappingTestCertifyH5 : IDynamicMappingInterceptor() {

    private val REQUEST_CODE_ROUTER_DEFAULT = 0x9090

    private val RULE_HEAD = "smg"
    private val RULE = "/camera/certify/h5"


    override fun fit(url: String?): Boolean {
        return url != null && url.startsWith(RULE_HEAD) && url.contains("://") && url.contains(RULE)
    }

    override fun doAction(context: Context, dynamicLayoutContentBean: DynamicLayoutContentBean): Boolean {

        val bundle = Bundle()
        bundle.putString("title", dynamicLayoutContentBean.itemName)
        bundle.putString("url", "https://etax.sichuan.chinatax.gov.cn/smcj")
        SwitchController.switchActivity(AcSwitchBean.obtain(context).addActivity(SCWebActivity::class.java)
                .addBundle(bundle))

        ToastTools.showToast("打开方欣实名认证h5")

        return true
    }


}

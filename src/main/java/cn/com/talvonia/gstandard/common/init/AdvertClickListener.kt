/*
 * Handles advert clicks. A non-empty clickLinkUrl is opened through GStandardRouterUtil together
 * with the item name, and the method returns true. A null or empty link opens nothing and returns
 * false.
 */
package cn.com.talvonia.gstandard.common.init

import android.text.TextUtils
import android.view.View
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil
import com.talvonia.advertis.bean.AdvertisItemBean
import com.talvonia.advertis.define.IAdvertisClickListener

/**
 * 广告的点击事件：有跳转地址时按路由打开
 */
internal class AdvertClickListener : IAdvertisClickListener {
    override fun onClick(view: View, advertisItemBean: AdvertisItemBean): Boolean {
        val url = advertisItemBean.clickLinkUrl
        if (TextUtils.isEmpty(url)) {
            return false
        }
        GStandardRouterUtil.openRouter(view.context, advertisItemBean.itemName, url, false)
        return true
    }
}

/*
 * Handles WebDoorManager URL loads by opening each non-null URL through GStandardRouterUtil,
 * titled "网页调试", with the current user's token; null URLs are ignored.
 */
package cn.com.talvonia.gstandard.common.utils

import android.content.Context

import cn.com.talvonia.smgoptimusprime.kit.webdoor.WebDoorManager

import com.cn.talvonia.taxtemplatebase.common.user.UserManager

class MyDefaultWebDoorCallback : WebDoorManager.WebDoorCallback {
    override fun overrideUrlLoading(context: Context, url: String?) {
        if (url != null) {
            GStandardRouterUtil.openRouter(context, "网页调试", url, true, UserManager.getInstance().token)
        }
    }
}

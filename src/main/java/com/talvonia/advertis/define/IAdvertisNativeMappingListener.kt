/*
 * Declares one method that takes a Context and an AdvertisItemBean and returns a Boolean result.
 */
package com.talvonia.advertis.define

import android.content.Context
import com.talvonia.advertis.bean.AdvertisItemBean

interface IAdvertisNativeMappingListener {
    /**
     * 根据运营配置的native页面映射跳转到对应页面
     */
    fun startActivity(
        context: Context,
        advertisItemBean: AdvertisItemBean
    ): Boolean
}

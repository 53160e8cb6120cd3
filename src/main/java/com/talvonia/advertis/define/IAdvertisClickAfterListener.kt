/*
 * Declares one callback that receives an AdvertisItemBean through onClickAfter.
 */
package com.talvonia.advertis.define

import com.talvonia.advertis.bean.AdvertisItemBean

interface IAdvertisClickAfterListener {
    fun onClickAfter(advertisItemBean: AdvertisItemBean)
}

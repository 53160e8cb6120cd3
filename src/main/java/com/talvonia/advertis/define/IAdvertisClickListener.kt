/*
 * Declares a click callback taking the view and its AdvertisItemBean, returning Boolean.
 */
package com.talvonia.advertis.define

import android.view.View
import com.talvonia.advertis.bean.AdvertisItemBean

interface IAdvertisClickListener {
    fun onClick(view: View, advertisItemBean: AdvertisItemBean): Boolean
}

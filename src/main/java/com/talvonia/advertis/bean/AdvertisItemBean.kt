/*
 * Describes one serializable ad item whose string fields default to empty. getLinkUrl chooses
 * which of the two link fields a click should use.
 */
package com.talvonia.advertis.bean

import com.app.baseframework.util.StringUtil
import java.io.Serializable

/**
 * 一个广告项
 *
 */
class AdvertisItemBean :Serializable{

    /**
     * 广告项id
     */
    var itemId:String = ""

    /**
     * 广告项描述
     */
    var itemDescription:String = ""

    /**
     * 图片路径URL
     */
    var iconImageUrl:String = ""

    /**
     * 点击链接URL
     */
    var clickLinkUrl:String = ""

    /**
     * 图片尺寸
     */
    var pictureSize:String = ""

    /**
     * 广告项名称
     */
    var itemName:String = ""

    /**
     * 是否有效
     */
    var valid:Int = 1

    /**
     * 拓展信息
     */
    var extraInfo:String = ""

    /**
     * 跳转URL
     */
    var visitLinkUrl:String? = null

    /**
     * 真正的点击地址
     */
    fun getLinkUrl():String{
        // The !! depends on StringUtil.isNotEmpty having accepted visitLinkUrl first. For example,
        // visitLinkUrl "v" returns "v"; otherwise clickLinkUrl is returned.
        return if (StringUtil.isNotEmpty(visitLinkUrl)) visitLinkUrl!! else clickLinkUrl
    }

}

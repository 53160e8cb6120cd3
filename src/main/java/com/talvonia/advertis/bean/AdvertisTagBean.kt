package com.talvonia.advertis.bean

import java.io.Serializable

/**
 * 一个广告归纳的标签
 *
 */
class AdvertisTagBean :Serializable{

    /**
     * 标签名字
     */
    var tagCode:String?=null

    /**
     * 标签值
     */
    var tagValues:List<String>?=null
}

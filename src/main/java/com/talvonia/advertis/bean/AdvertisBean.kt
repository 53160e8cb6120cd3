package com.talvonia.advertis.bean

import java.io.Serializable

/**
 * 一个广告实体描述类（不是广告模块bean）
 *
 */
class AdvertisBean :Comparable<AdvertisBean>,Serializable{

    /**
     * 广告排序位置
     */
    var orderNum:Int = 0

    /**
     * 广告项
     */
    lateinit var advertisItem:AdvertisItemBean

    /**
     * 广告开启的时间票据
     */
    var times:ArrayList<AdvertisTimeBean> = arrayListOf()

    /**
     * 广告生效
     */
    var enable: Int = 1

    /**
     * 广告排序
     */
    override fun compareTo(other: AdvertisBean): Int =orderNum.compareTo(other.orderNum)
}

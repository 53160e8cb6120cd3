package com.talvonia.advertis.bean

import java.io.Serializable

/**
 * 一个广告开启的时间
 *
 */
class AdvertisTimeBean :Serializable{

    /**
     * 开始时间
     */
    var startTime:String = ""

    /**
     * 结束时间
     */
    var endTime:String = ""

    /**
     * 是否有效
     */
    var valid:Int = 1

}

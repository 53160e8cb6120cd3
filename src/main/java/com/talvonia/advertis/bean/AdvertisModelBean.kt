package com.talvonia.advertis.bean

import java.io.Serializable

/**
 * 一个广告模块的描述类
 *
 */
class AdvertisModelBean :Serializable{

    /**
     * 广告模块编号
     */
    var moduleCode:String = ""

    /**
     * 广告模块说明
     */
    var moduleName:String? = ""

    /**
     * 模块说明, 提供给产品维护广告投放规范, 如不同投放页面的尺寸
     */
    var pictureExplain:String? = ""

    /**
     * 一组广告实体列表
     */
    var advertisItems:ArrayList<AdvertisBean> = arrayListOf()
}

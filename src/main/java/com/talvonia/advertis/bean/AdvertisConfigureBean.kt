/*
 * Holds the display options for one ad placement: show type, the skip overlay and its countdown,
 * carousel timing and auto-play, indicator placement and drawables, and local images and custom
 * views. Every field is a mutable property with a default, so callers set only what differs. The
 * three add methods append to the mutable lists and return this same instance, so calls can be
 * chained after construction.
 */
package com.talvonia.advertis.bean

import android.view.View
import com.talvonia.advertis.define.IAdvertisSkipListener
import java.io.Serializable

/**
 * 一个广告业务自己特殊业务点的实体描述
 *
 */
class AdvertisConfigureBean(var showType:ShowType) :Serializable{


    /**
     * 是否展示跳过
     */
    var skipShow:Boolean = false

    /**
     * 默认的展示图片
     */
    var defaultImg:Int = 0

    /**
     * 广告是否可以回收再利用，如果为true，就可以单个数据来回多次使用，都会走update方法;
     * 如果为false，则每次都会重新创建view重新添加
     */
    var canRecycled:Boolean = true

    /**
     * 切换间隔
     */
    var playTime:Int = 3

    /**
     * 是否自动滚动
     */
    var autoPlay:Boolean = true

    /**
     * 指示器在左右中
     */
    var pointGravity:PointGravity = PointGravity.MIDDLE

    /**
     * 指示器在图片上
     */
    var pointInImage = true

    /**
     * 本地图片
     */
    var localImgs:MutableList<Int> = ArrayList()

    /**
     * 指示器选中的样式资源
     */
    var pointSelectedRes:Int = 0

    /**
     * 指示器未选中的样式资源
     */
    var pointUnSelectedRes:Int = 0

    /**
     * 指示器容器的背景资源
     */
    var pointGroupBg:Int = 0

    /**
     * 跳过文字的字号
     */
    var skipTextSize:Float? = null

    /**
     * 跳过文字的颜色
     */
    var skipTextClocr:Int? = null

    /**
     * 跳过文字的背景
     */
    var skipBackgroundRes:Int? = null

    /**
     * 自定义的跳过文字
     */
    var skipText:String? = null

    /**
     * 启动进入跳过时长倒计时，秒
     */
    var skipTime:Int = 5

    /**
     * 点击跳过浮层，的回调
     */
    var skipClickListener:IAdvertisSkipListener?=null

    /**
     * 是否使用自定义的比例
     */
    var useCustomScale = false

    /**
     * 自定义的的View
     */
    var customViews:MutableList<View> = mutableListOf()

    /**
     * 添加本地图片的列表
     */
    fun addLocalImgs(imgs:List<Int>):AdvertisConfigureBean{
        // Appends rather than replaces, so repeated calls add up and duplicates are kept.
        localImgs.addAll(imgs)
        return this
    }

    /**
     * 添加一个本地图片
     */
    fun addLocalImg(vararg img:Int):AdvertisConfigureBean{
        // The vararg arrives as an IntArray and is wrapped as a list before appending; a call with
        // no arguments adds nothing.
        localImgs.addAll(img.asList())
        return this
    }

    /**
     * 添加一个自定义的View，广告照常播放
     */
    fun addCustomView(vararg view:View):AdvertisConfigureBean{
        // The vararg array of views is passed straight to addAll, keeping the order given.
        customViews.addAll(view)
        return this
    }

    enum class ShowType {
        IMAGE,
        LoopPlayback
    }

    /**
     * The default pointGravity of MIDDLE applies when no other value is set.
     */
    enum class PointGravity {
        LEFT,//指示器在左
        RIGHT,//指示器在右
        MIDDLE//指示器在中
    }
}

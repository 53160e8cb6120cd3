/*
 * Holds process-wide settings for the dynamic layout and its edit page as vars on a singleton, so
 * any caller can reassign them and every later reader sees the new value.
 */
package cn.com.talvonia.dynamiclayout.bean

import cn.com.talvonia.dynamiclayout.R

object DynamicConstantValue {

    var isDefaultShowEditMode = false

    /** 魔性布局最大字数限制*/
    var magicLayoutMaxWords = 10

    /** 编辑页允许最大行数*/
    var editLayoutMaxRows = 3

    /** 编辑页最小个数*/
    var editNumMin = 2

    /** 编辑页展示每行条数*/
    var editSpanCount = 4

    /** 编辑页更多标题*/
    var editDefaultTitle = "更多功能"

    var isShowFirstTitle = false

    /** 编辑页改变后更多标题*/
    var editingTitle = "我的应用编辑"

    /** 编辑页提示标题*/
    var editingTipsTitle = "我的应用"

    /**
     * Height values are Floats with no unit stated here.
     */
    var editPageNineItemHeight = 72F

    var editPageNineTitleHeight = 55F

    /**
     * Holds a color resource id from the module's R class, not a resolved color value.
     */
    var editItemColor = R.color.colorBackground

    /** 编辑类型，0表示正常可拖拽，1表示不可拖拽，当同时存在于首页模块和编辑模块时，则编辑模块优先级最高，2表示交换，固定位置*/
    var itemEditTypeNormal = "0"
    /**
     * Edit types are string codes, so a value must be the string "1", not the number 1, to equal
     * this one.
     */
    var itemEditTypeFixed = "1"
    var itemEditTypeOnlyMove = "2"

    /** 编辑页面更多按钮*/
    var moreItemId = "999999"
    var moreIconId = R.drawable.dynamic_icon_more
    var moreItemTitle = "更多"
    var moreItemPath = "smgsquare://components/dynamicmodule/more"

    var defaultLoadingImg = R.drawable.default_loading_icon

    /**
     * The debug and release base URLs are kept apart from the method path below, which begins with
     * a slash.
     */
    var requestDebugBaseUrl = "http://192.168.110.113"
    var requestReleaseBaseUrl = "https://api.example"
    var requestMethodUrl = "/serviceApi/api/v1/dynamic/layout/get"
}

/*
 * Presenter contract that starts the hot-key request and then receives either the resulting list
 * or a failure message from the model.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.define

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean

interface IPresenterSearch {
    /*
    * 热点搜索
    * */
    fun iGetSearchHotKey()
    fun iGetSearchHotKeySuccess(hotKeys: List<DynamicLayoutContentBean>)
    fun iGetSearchHotKeyFailure(message: String?)

}

/*
 * View contract that receives the hot-key list or a failure signal with no message; loading
 * display comes from IViewBase.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.define

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import com.app.baseframework.base.mvp.define.IViewBase

interface IViewSearch : IViewBase {
    /*
    * 热点搜索
    * */
    fun iGetSearchHotKeySuccess(hotKeys: List<DynamicLayoutContentBean>)
    fun iGetSearchHotKeyFailure()

}

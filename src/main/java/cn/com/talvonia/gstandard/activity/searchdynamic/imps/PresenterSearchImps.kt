/*
 * Sits between the search view and ModleSearchImps. A request first shows the loading indicator,
 * and each model callback hides it before passing the hot-key list or the failure on to the view.
 * The model is created with this presenter as its callback target, so results come back through
 * the success and failure methods below.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.imps

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.activity.searchdynamic.define.IPresenterSearch
import cn.com.talvonia.gstandard.activity.searchdynamic.define.IViewSearch

class PresenterSearchImps(private val mView: IViewSearch) : IPresenterSearch {
    private val mModel = ModleSearchImps(this)

    /*
     * 热点搜索
     * */

    override fun iGetSearchHotKey() {
        mView.iShowLoading(true)
        mModel.iGetSearchHotKey()
    }

    override fun iGetSearchHotKeySuccess(hotKeys: List<DynamicLayoutContentBean>) {
        mView.iShowLoading(false)
        mView.iGetSearchHotKeySuccess(hotKeys)
    }

    /**
     * The model's message is dropped, because the view's failure method takes no argument.
     */
    override fun iGetSearchHotKeyFailure(message: String?) {
        mView.iShowLoading(false)
        mView.iGetSearchHotKeyFailure()
    }
}

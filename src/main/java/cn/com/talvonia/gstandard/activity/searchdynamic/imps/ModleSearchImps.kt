/*
 * Fetches hot search keys over the network and passes the outcome to the presenter.
 * iGetSearchHotKey sends a request tagged SEARCH_HOT_KEY, with this model as the callback.
 * onNetSuccess and onNetFailure ignore any other tag, then report either the list or a failure to
 * the presenter given at construction.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.imps

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.activity.searchdynamic.define.IModleSearch
import cn.com.talvonia.gstandard.activity.searchdynamic.define.IPresenterSearch
import cn.com.talvonia.gstandard.common.base.GStandardMvpBaseModel
import cn.com.talvonia.gstandard.common.net.GStandardNetMethods
import com.app.baseframework.net.bean.NetException

class ModleSearchImps(private val mPresenter: IPresenterSearch) : GStandardMvpBaseModel(),
    IModleSearch {
    private val SEARCH_HOT_KEY = "SEARCH_HOT_KEY"
    /*
    * 热点搜索
    * */

    override fun iGetSearchHotKey() {
        GStandardNetMethods.requesetSearchHotKeys(SEARCH_HOT_KEY, this)
    }

    override fun onNetSuccess(tag: String?, result: Any?) {
        if (tag == SEARCH_HOT_KEY) {
            if (result != null) {
                // A non-null result is cast to the list type with no type check.
                mPresenter.iGetSearchHotKeySuccess(result as ArrayList<DynamicLayoutContentBean>)
            } else {
                // A null result counts as a failure and carries an empty message.
                mPresenter.iGetSearchHotKeyFailure("")
            }
        }
    }

    override fun onNetFailure(tag: String?, ex: NetException?) {
        if (tag == SEARCH_HOT_KEY) {
            mPresenter.iGetSearchHotKeyFailure(ex?.msgInfo)
        }
    }
}

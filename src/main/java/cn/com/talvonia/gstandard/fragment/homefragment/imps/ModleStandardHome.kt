/*
 * Fetches red-point data over the network and forwards the outcome to its presenter. iGetRedPoints
 * sends a request tagged RED_POINT, with this model as the callback. The net callbacks ignore any
 * other tag. A non-null result goes on as a RedPointBean list, while a null result or a network
 * failure goes to the presenter's failure method.
 */
package cn.com.talvonia.gstandard.fragment.homefragment.imps

import cn.com.talvonia.gstandard.common.base.GStandardMvpBaseModel
import cn.com.talvonia.gstandard.common.net.GStandardNetMethods
import cn.com.talvonia.gstandard.common.net.parser.bean.RedPointBean
import cn.com.talvonia.gstandard.fragment.homefragment.define.ICtrlStandardHomeFragment
import cn.com.talvonia.gstandard.fragment.homefragment.define.IModelStandardHomeFragment

import com.app.baseframework.net.bean.NetException

import java.util.ArrayList

 class ModleStandardHome(
    private val mPresenter: ICtrlStandardHomeFragment
): GStandardMvpBaseModel(), IModelStandardHomeFragment {
    private val RED_POINT = "RED_POINT"
    override fun iGetRedPoints() {
        GStandardNetMethods.requesetRedPoint(RED_POINT, this)
    }

    override fun onNetSuccess(tag: String?, result: Any?) {
        if (tag == RED_POINT) {
            if (result != null) {
                mPresenter!!.iGetRedPointsSuccess(result as ArrayList<RedPointBean>)
            } else {
                // A null result counts as a failure and carries an empty message.
                mPresenter!!.iGetRedPointsFailure("")
            }
        }
    }

    override fun onNetFailure(tag: String?, ex: NetException?) {
        if (tag == RED_POINT) {
            // The message is null when ex is null.
            mPresenter!!.iGetRedPointsFailure(ex?.msgInfo)
        }
    }
}

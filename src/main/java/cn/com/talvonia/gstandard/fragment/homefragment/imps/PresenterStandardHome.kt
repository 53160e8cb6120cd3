/*
 * Links the home fragment view to its model. It creates the model with itself as the callback and
 * asks for red points only while a user is logged in. On success, it stores the list in
 * preferences and then passes it to the view. On failure, it shows the model's message as a toast.
 */
package cn.com.talvonia.gstandard.fragment.homefragment.imps

import cn.com.talvonia.gstandard.common.net.parser.bean.RedPointBean
import cn.com.talvonia.gstandard.common.preferences.PreferencesStandardManager
import cn.com.talvonia.gstandard.fragment.homefragment.define.ICtrlStandardHomeFragment
import cn.com.talvonia.gstandard.fragment.homefragment.define.IViewStandardHomeFragment

import com.cn.talvonia.taxtemplatebase.common.user.UserManager

class PresenterStandardHome(
    private val mView: IViewStandardHomeFragment,
) :
    ICtrlStandardHomeFragment {
    private val mModel: ModleStandardHome


    init {
        // The model holds this presenter, and its results come back through the methods below.
        mModel = ModleStandardHome(this)
    }

    override fun iGetRedPoints() {
        // 加载红点
        if (UserManager.getInstance().isLoginStatus){
            mModel!!.iGetRedPoints()
        }
    }

    override fun iGetRedPointsSuccess(redPoints: List<RedPointBean>) {
        // Stored before the view update, so the saved list already matches what the view receives.
        PreferencesStandardManager.getInstance().redPointList = redPoints
        mView!!.iGetRedPointsSuccess(redPoints)
    }

    override fun iGetRedPointsFailure(message: String?) {
        mView!!.iShowToast(message)
    }

}

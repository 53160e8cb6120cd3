/*
 * A no-argument action that runs xyqd with agreement code 03 and the presenter's ssoLoginTgc,
 * shows loading on the fragment, and calls registerFace after agreement or agreement failure.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.person

import cn.com.talvonia.sclogin.fragment.login.util.xyqd

class ClickLoginBtnAction constructor(private val fragment: SCLoginPersonFragment) : () -> Unit {
    override fun invoke() {
        xyqd(fragment.agreementUtil, fragment.mContext!!,fragment.mPresenter.ssoLoginTgc,null,null,xyDm = "03", loadingAction ={
            fragment.iShowLoading(it)
        }, agreeAction ={
            fragment.registerFace()
        })
    }

}

package cn.com.talvonia.gstandard.activity.login.router

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 描述： 拓展协同签名登录
 */
interface XtqmLoginProvider : IProvider {

    /**
     * 根据手机号获取证书列表
     */
    fun queryCertListByPhone(phone: String, certListCallBack: CertListCallBack)

    /**
     * 登录
     */
    fun login(
            activity: Activity,
            loginBean: XtqmLoginBean,
            loginCallBack: LoginCallBack
    )
}

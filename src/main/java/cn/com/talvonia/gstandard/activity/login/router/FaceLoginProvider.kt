package cn.com.talvonia.gstandard.activity.login.router

import android.app.Activity

import cn.com.talvonia.gstandard.common.user.StandardRoleBean

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 描述： 拓展实名登录
 */
interface FaceLoginProvider : IProvider {

    /**
     * 获取企业
     */
    fun getRoleList(
        activity: Activity,
        nsrsbh: String,
        callBack: RoleListCallBack
    )

    /**
     * 企业登录
     */
    fun loginCompany(
        activity: Activity,
        roleBean: StandardRoleBean,
        loginCallBack: LoginCallBack
    )

    /**
     * 个人登录
     */
    fun loginPersonal(activity: Activity, loginBean: FaceLoginBean, loginCallBack: LoginCallBack)

    /**
     * 释放资源
     */
    fun onDestroy()

}

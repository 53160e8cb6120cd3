package cn.com.talvonia.sclogin.common.user

import java.io.Serializable

/**
 * 企业用户 上次登录成功信息
 */
class LastLoginSuccessInfoForCompany : Serializable {

    /**
     * 税号
     */
    var shxydm: String? = null

    /**
     * 与用户信息关联的汇总信息
     */
    var summary: String? = null

    /**
     * 账号登陆方式的可显示信息
     */
    var displayRole: String? = null
}

package cn.com.talvonia.sclogin.common.user

import java.io.Serializable

/**
 * 个人用户 上次登录成功信息
 */
class LastLoginSuccessInfoForPerson : Serializable {

    /**
     * 证件号码
     */
    var zjhm: String? = null
}

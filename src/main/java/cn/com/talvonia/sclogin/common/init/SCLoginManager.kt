/*
 * Holds the server base URL and the login web context path as process-wide mutable settings. init
 * replaces both; otherwise the defaults apply.
 */
package cn.com.talvonia.sclogin.common.init

import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue

object SCLoginManager {

    var baseUrl: String = GStandardConstantValue.EnvironmUrl.baseUrl
    var loginWebContextUrl = "/login-web"

    fun init(baseUrl:String, loginWebContextUrl:String) {
        this.baseUrl = baseUrl
        this.loginWebContextUrl = loginWebContextUrl
    }


}

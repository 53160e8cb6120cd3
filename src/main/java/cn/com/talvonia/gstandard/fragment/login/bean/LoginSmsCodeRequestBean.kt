/*
 * Mutable request data with a required username and password; the other seven fields may be null.
 */
package cn.com.talvonia.gstandard.fragment.login.bean

data class LoginSmsCodeRequestBean(
    var username: String,
    var password: String,
    var useLateSms: Boolean?,
    var nsrsbh: String?,
    var bsrType: String?,
    var bdgxId: String?,
    var isSensitive: Boolean?,
    var sjhm: String?,
    var captcha: String?
)

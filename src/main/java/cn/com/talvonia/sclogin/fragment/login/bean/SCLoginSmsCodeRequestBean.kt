/*
 * Carries the fields of a login SMS-code request as a mutable data class.
 */
package cn.com.talvonia.sclogin.fragment.login.bean

/**
 * Only qd has a default ("app"), so every nullable field must still be passed, even as null.
 */
data class SCLoginSmsCodeRequestBean(
    var username: String,
    var password: String,
    var useLateSms: Boolean?,
    var nsrsbh: String?,
    var bsrType: String?,
    var bdgxId: String?,
    var isSensitive: Boolean?,
    var sjhm: String?,
    var captcha: String?,
    var qd: String = "app"
)

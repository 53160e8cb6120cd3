/*
 * Holds the fields of a login request, where username, password, channelId and solutionId must be
 * non-null and the rest may be null.
 */
package cn.com.talvonia.gstandard.fragment.login.bean

/**
 * As a data class, equality and copy cover all twelve constructor fields.
 */
data class LoginRequestBean(
    var nsrsbh: String?,
    var username: String,
    var password: String,
    var smsCode: String?,
    var captcha: String?,
    var channelId: String,
    var solutionId: String,
    var isSensitive: Boolean?,
    var sign: String?,
    var sjhm: String?,
    var bsrType: String?,//办税人类别
    var bdgxId: String?//绑定关系id
)

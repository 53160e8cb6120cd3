package cn.com.talvonia.sichuan.common.js

/**
 * 刷脸认证的返回值
 */
data class SMGCommonFaceCertResultBean(
        var code: String?,
        var msg: String?,
        var certType: String,
        var appUserAgent: String,
        var faceImage: String?,
        var key: String?,
        var flag: String?
)

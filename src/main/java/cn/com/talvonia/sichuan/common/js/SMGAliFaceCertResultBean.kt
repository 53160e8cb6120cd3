package cn.com.talvonia.sichuan.common.js

/**
 * 刷脸认证的返回值
 */
data class SMGAliFaceCertResultBean(
        var code: String?,
        var msg: String?
)

package cn.com.talvonia.sichuan.common.bean

/**
 * 扫码登录请求
 */
data class ScanPayLoginRequestBean(
        var smsCode: String?,
        var channelId: String,
        var solutionId: String
)
